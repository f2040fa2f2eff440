/*
 * Mutable static holders for share configuration. The platform keys start as empty strings,
 * SHARE_PLATS, APP_NAME and SHARE_URL_DEFAULT start null, and the numeric fields start at 0 until
 * assigned.
 */
package com.zenbefen.android.factory.constants;

public class ShareVariable {
    public static String SHARE_PLATS;
    public static String SINA_SUNSUMER_KEY = "";
    public static String SINA_REDIRECT_URL = "";
    public static String SINA_APP_SECRET = "";
    public static String WEIXIN_APP_ID = "";
    public static String WEIXIN_SECRET = "";
    public static String TENCENT_ZONE_APP_ID = "";
    public static String TENCENT_ZONE_APP_KEY = "";

    public static int APP_LOGO;
    public static String APP_NAME;
    public static int WIDTH;
    public static int HEIGHT;
    public static float DENSITY;

    public static String SHARE_URL_DEFAULT;
    public static boolean SHARE_PREIX_CONMENT=true;
}
