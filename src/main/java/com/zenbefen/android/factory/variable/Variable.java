/*
 * Holds the app's process-wide state as public static fields: configuration and keys, screen
 * metrics, the signed-in user, location, ad, share and module settings. Any class can read or
 * write these fields directly, and they start at the defaults shown here. MARKET_ID and INDEX are
 * the only final fields. initDefaultModule is the only method: it orders the modules from
 * mCusAppList into a new list and records in MODULE_FIXED how many of them are fixed.
 */
package com.zenbefen.android.factory.variable;

import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.YoudaoAdBean;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Variable {

    public static boolean initSuccess = false;
    public static String UNIQUEID = "";
    public static String OPENSHOWQUICKENTRY = "";
    /**
     * Most String fields start as empty strings, but user_name and pwd start null, as do
     * IS_EXIST_PASSWORD and PUSH_TYPE, so readers of these four must handle null.
     */
    public static String user_name;
    public static String pwd;
    public static String API_KEY = "";
    public static String APP_SECRIET = "";
    public static String APP_ID = "";
    public static String ANDROID_ID = "";
    public static String ANDROID_KEY = "";
    public static String MODULE_API_KEY = "";
    public static String MainModuleSign = "";

    public static String MULTI_APP_ID = "";
    public static String DEVICE_TOKEN = "";
    public static String DATABASE_NAME = "";
    public static int DATABASE_VERSION = 1;
    public static final String MARKET_ID = "4";
    public static int SDK_VERSION = 0;
    /**
     * The switches start with IS_DEBUG and CRASH_2_FILE on and CLEAR_CACHE and CLEAR_DB off until
     * something reassigns them.
     */
    public static boolean IS_DEBUG = true;
    public static boolean IS_MXU_DEBUG = false;
    public static boolean IS_APK_CONFIG = true;
    public static boolean CRASH_2_FILE = true;
    public static boolean CLEAR_CACHE = false;
    public static boolean CLEAR_DB = false;
    public static String RELEASE_CONFIGURE_URL = "";

    public static String DEFAULT_LOG_TAG = "appplant";
    public static String APP_NAME = "";
    /**
     * The version names start as "0.0.0" and APP_VERSION_CODE as "0", all held as strings rather
     * than numbers.
     */
    public static String APP_VERSION_NAME = "0.0.0";
    public static String APP_CONFIG_VERSION_NAME = "0.0.0";
    public static String APP_PROPERT = "";
    public static String APP_USER_AGENT = "";
    public static String APP_NAME_EN = "";
    public static String CUSTOMER_ID = "";
    public static String CHILD_CUSTOMER_ID = "";
    public static String YOUZAN_USER_AGENT = "";
    public static String YOUZAN_APPID = "";
    public static String YOUZAN_APPSECRET = "";
    public static String YOUZAN_ACCESS_TOKEN = "";
    public static String YOUZAN_COOKIE_VALUE = "";
    public static String YOUZAN_OPEN_USER_ID = "";
    public static String YOUZAN_COOKIE_KEY = "";
    public static String MAGENT_SPOT_TAG = "";
    public static String MAGENT_RECOMMENT_ID = "";
    public static String APP_VERSION_CODE = "0";
    public static String FILE_PATH = "";
    public static String LOG_PATH = "";
    public static String LOG_PATH_DEBUG = "";
    public static int ACTIONBAR_ALPHA = 229;
    public static String PACKAGE_NAME = "";
    public static int MAIN_TYPE = 1;
    public static int OPEN_TIME = 0;
    public static float DESITY = 1f;
    /**
     * WIDTH, HEIGHT and VIRTUAL_HEIGHT stay 0 until assigned, so any size computed from them
     * before then comes out as 0.
     */
    public static int WIDTH = 0;
    public static int HEIGHT = 0;
    public static int VIRTUAL_HEIGHT = 0;
    public static String SETTING_USER_NAME = "";
    public static String REGIST_PASSWORD = "";
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_TYPE = "";//0:游客,1:新浪,2:QQ,3:手机注册
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_AVATAR = "";
    public static String SETTING_USER_MOBILE = "";
    public static String SETTING_USER_EMAIL = "";
    public static String SOCKETSTATISTICURL = "";
    public static String CLOUDSTATISTICURL = "";
    public static String GID = "";

    public static String IDENTITY_VERIFICATION_ISVERIFY = "";
    public static String GOLD_OR_JIFEN = "0";//0:金币，1：积分
    public static String MEMBER_GOLD = "0";//虚拟积分

    public static String ANONYMITY_SETTING_USER_ID = "0";
    public static boolean HAS_INVITATIONCODE = false;
    public static final String INDEX = "index";
    public static int CONTENT_TEXT_SIZE_LEVEL = 1;//正文内容文字字体大小，1，2，3级
    public static int DEFAULT_COUNT = 20;
    public static String CITY_NAME = "";
    public static String LOCATION_COUNTRY = "";
    public static String LOCATION_PROVINCE_NAME = "";
    public static String LOCATION_CITY_NAME = "";
    public static String LOCATION_DISTRICT_NAME = "";
    public static String LOCATION_STREET = "";
    public static String LOCATION_SHORT_ADDRESS = "";
    public static String LOCATION_ADDRESS = "";
    public static String LAT = "";
    public static String LNG = "";
    public static boolean IS_FIRST_OPEN = true;
    public static boolean IS_FIRST_INSTAL = false;

    public static String adimg = "";
    public static String adforce = "";
    public static String adtime = "";
    public static String is_over = "";
    public static String forceShowAdImage = "";
    public static CustomAdBean adBean = null;
    public static String AD_NAME = "ad.png";
    public static String PULL_DOWN_AD = "";
    public static boolean HAS_REFRESH_AD = false;


    public static boolean IS_RECEIVE_NOTIFY = true;
    /**
     * Because this is a set, marking the same item id as read twice keeps a single entry; it
     * starts empty each time the class is loaded.
     */
    public static Set<String> READED_ITEM_IDS = new HashSet<>();
    public static boolean RECOMMENDAPPS_OPEN = false;
    public static boolean COMMENT_RESULT = false;
    public static String IS_EXIST_PASSWORD = null;
    public static String SHARE_URL_DEFAULT = "";
    public static String SHARE_Default_Link = "";
    public static String RECOMMEND_USER_URL = "";//默认推荐用户接口地址，凡是单列表有的模块都需要
    public static String ERRORCODE = "ErrorCode";
    public static String ERRORTEXT = "ErrorText";
    public static int LEFT_RIGHT_DISTANCE = 200;
    public static String MODULE_DATE = "moduledata";
    public static String BOOKSTACK_BOOKCARDID = "";
    public static boolean HAS_BOOKSTACK_BOOKCARDID = false;

    public static String SINA_SUNSUMER_KEY = "";
    public static String SINA_REDIRECT_URL = "";
    public static String SINA_APP_SECRET = "";
    public static String TENCENT_SUNSUMER_KEY = "";//腾讯微博
    public static String TENCENT_REDIRECT_URL = "";
    public static String TENCENT_APP_SECRET = "";
    public static String WEIXIN_APP_ID = "";
    public static String WEIXIN_SECRET = "";
    public static String TENCENT_ZONE_APP_ID = "";
    public static String TENCENT_ZONE_APP_KEY = "";
    public static String DINGTALK_APP_ID = "";

    public static String ADHUB_APPID = "";
    public static String ADHUB_AD_ID_SETS = "";
    public static boolean IS_OPEN_ADHUB = false;


    public static String GENERAL_PACKAGE_NAME = "com.zenbefen.android.factory.";
    /**
     * Built from GENERAL_PACKAGE_NAME once, during class initialization:
     * "com.zenbefen.android.factory." + "bean." gives "com.zenbefen.android.factory.bean.". Later
     * changes to GENERAL_PACKAGE_NAME do not update this name or the next two. The base must stay
     * declared above them, or the concatenation would see null.
     */
    public static String BEAN_PACKAGE_NAME = GENERAL_PACKAGE_NAME + "bean.";
    public static String COMP_PACKAGE_NAME = GENERAL_PACKAGE_NAME + "comp.";
    public static String PLAYER_PACKAGE_NAME = GENERAL_PACKAGE_NAME + "player.";
    public static boolean BROWSEHISTORY_SHOW_CURRENTTIME = false;

    /**
     * Starts as an empty list, and since it is a List, the same name can appear more than once.
     */
    public static List<String> SERVICE_NAMES = new ArrayList<>();

    public static boolean NO_WIFI_NO_PIC = false;
    public static boolean VIDEO_CAN_GESTURE = true;

    public static boolean STATUSBAR_ALLOCHROMASIA = false;//状态栏文字是否为白色

    public static boolean NEWS_CAN_CHECKREFRESH = false;
    /**
     * 30 * 60 * 1000 evaluates to 1,800,000, which is thirty minutes when read as milliseconds.
     */
    public static int NEWS_CHECKREFRESH_TIME = 30 * 60 * 1000;

    public static int Card_Vertical_Space = 10;


    public static int Card_Horizontal_Space = 0;

    /**
     * Card_Color and DividerColor hold colours as #rrggbb strings, so they need parsing before use
     * as Android colour ints.
     */
    public static String Card_Color = "#ffffff";

    public static String DividerColor = "#cbcbcb";

    public static boolean APISECRET = false;

    public static String GETUI_INSTALLATIONID = "";


    /**
     * DIY_IDS and NAV_IDS have no initializer and stay null until assigned, unlike the module
     * collections below, which start empty.
     */
    public static ArrayList<String> DIY_IDS;
    public static ArrayList<String> NAV_IDS;
    /**
     * mCusAppList is the input of initDefaultModule; mCusAppMap is kept alongside it and is not
     * touched by that method.
     */
    public static ArrayList<ModuleBean> mCusAppList = new ArrayList<ModuleBean>();
    public static Map<String, ModuleBean> mCusAppMap = new HashMap<String, ModuleBean>();

    /**
     * Returns a new list with the modules whose is_open is "1" first, in list order, then those
     * with "2". Any other value, including null, leaves a module out, and MODULE_FIXED becomes the
     * count of "1" entries. Example: is_open values "2", "1", "0", "1" for beans b0 to b3 give
     * [b1, b3, b0] and MODULE_FIXED = 2.
     */
    public static ArrayList<ModuleBean> initDefaultModule() {
        ArrayList<ModuleBean> modulelist = new ArrayList<ModuleBean>();
        // A null mCusAppList yields an empty list and leaves MODULE_FIXED unchanged.
        if (mCusAppList != null) {
            for (ModuleBean bean : mCusAppList) {
                if ("1".equals(bean.getIs_open())) {
                    modulelist.add(bean);
                }
            }
            // Set between the two passes so that it counts only the "1" modules; after the second
            // loop it would count both groups.
            MODULE_FIXED = modulelist.size();
            for (ModuleBean bean : mCusAppList) {
                if ("2".equals(bean.getIs_open())) {
                    modulelist.add(bean);
                }
            }
        }
        return modulelist;
    }

    public static ArrayList<String> mFixedAppIconList = new ArrayList<String>();

    /**
     * Stays 4 until initDefaultModule runs on a non-null list, which then overwrites it, possibly
     * with 0.
     */
    public static int MODULE_FIXED = 4;

    public static boolean HAS_NEW_FONT = false;
    public static String APP_LANGUAGE = "Chinese";

    public static String PUSH_TYPE = null;
    public static boolean LOADIMG_BY_M2OPLUS = false;

    public static int DYNAMIC_TAB_DELAY = 500;

    public static String BEECLOUD_APPID = "";
    public static String BEECLOUD_APPSECRET = "";

    public static YoudaoAdBean YD_AD_BEAN = null;

    public static int HASDANMU = 0;
    public static int DANMUDEFAULTSTATE = 0;
    public static boolean VIDEOCACHE = false;

    public static MediaProjectionManager mMediaProjectionManager;
    public static int REQUEST_MEDIA_PROJECTION = 1234;
    public static Intent CAPTUREINTENT;
    public static int CAPTURERESULT;
    public static boolean IS_BIND_MOBILE = false;

    public static String TUWENOL_SORT_ID = "";

    public static String IS_FORCE_MOBILE_BIND = "0";
    public static boolean EMU_MAC = false;
    public static boolean EMU_SIZE = false;

    /**
     * Holds slider views for the life of the process; entries stay referenced until they are
     * removed from the list.
     */
    public static List<SliderImageViewBase> COMP_SLIDE_LAYOUT_LIST = new ArrayList<>();//轮播 标识

    public static String IMAGE_EDIT = "";
    public static String VIDEO_EDIT = "";

    //Moduleized variable
    public static String MOD_XX_USER_NAME = "";
    public static String MOD_XX_USER_ID = "";
    public static String MOD_XX_USER_AVATAR = "";
    public static String MOD_XX_USER_MOBILE = "";

    public static String MOD_XX_IM_TOKEN = "";
    public static int MOD_XX_USER_SEX = 0;
    public static int MOD_XX_USER_RECEIVE = 0;
    public static boolean MOD_XX_IS_LOGIN = false;
    public static String MOD_XX_SECRET = "";
    public static String MOD_XX_SALT = "";
    public static String MOD_XX_CURRENCY_NAME = ""; //币种  json里的nickname
    public static String MOD_XX_CURRENCY_ICON = ""; //币种  json里的icon_url

    //分享内容是否加前缀
    public static boolean SharePrefixforContent = true;
    public static boolean IsSingleUploading = false;
    public static boolean UploadOpen = false;


    public static String HGRefreshStyle = "0";
    /**
     * VIEW_PARENT likewise keeps its ViewGroup referenced until it is set back to null.
     */
    public static ViewGroup VIEW_PARENT = null;

    public static String SETTING_AUTH_ID = "";
    public static String InterceptSystemBackSign = "";//是否拦截系统返回按钮
    public static boolean InterceptSystemBackAction = false;//不可返回按钮
    /**
     * selectedPosition and currentHomePosition start at -1, which is outside any valid list index.
     */
    public static int selectedPosition = -1;
    public static int currentHomePosition = -1;

}
