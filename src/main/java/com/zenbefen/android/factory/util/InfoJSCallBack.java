/*
 * Declares the action names a web page's script can use and the methods a host object implements
 * to carry them out. The string constants are the action names themselves. The methods cover
 * sharing, calls, SMS and mail, login and user info, navigation, maps and location, opening or
 * installing apps, payments, and picking or viewing images and video. Each method takes its data
 * as plain strings or a flag.
 */
package com.zenbefen.android.factory.util;

public interface InfoJSCallBack {

    /**
     * Each value is the literal action name; Java names and values differ in case and wording, for
     * example JS_SCAN_QR holds scanQRCode and JS_BINDING_WECAT holds bindingWeChat.
     */
    public final static String JS_GoRoot = "goRoot";
    public final static String JS_ClearHistory = "clearHistory";
    public final static String JS_HideTopView = "hideTopView";
    public final static String JS_PlayVoice = "playVoice";
    public final static String JS_ChooseImage = "chooseImage";
    public final static String JS_ClickImage = "clickImage";
    public final static String JS_LinkTo = "linkTo";

    public final static String JS_StartRecord = "startRecord";
    public final static String JS_StopRecord = "stopRecord";
    public final static String JS_VoiceTimeObserver = "voiceTimeObserver";
    public final static String JS_PauseVoice = "pauseVoice";
    public final static String JS_OpenHardwareSpeed = "openHardwareSpeed";

    public final static String JS_ShareTo = "shareTo";
    public final static String JS_SCAN_QR = "scanQRCode";
    public final static String JS_GetUserInfo = "getUserInfo";

    public final static String JS_GoBind = "goBind";
    public final static String JS_GoLogin = "goLogin";
    public final static String JS_GoBack = "goBack";
    public final static String JS_GoUcenter = "goUcenter";
    public final static String JS_GoMap = "goMap";
    public final static String JS_GetLocation = "getLocation";
    public final static String JS_SendMail = "sendMail";

    public final static String JS_MakeCall = "makeCall";
    public final static String JS_SendSMS = "sendSMS";
    public final static String JS_GetSystemInfo = "getSystemInfo";
    public final static String JS_ShowShareBtn = "showShareBtn";
    public final static String JS_FullScreenPlay = "fullScreenPlay";
    public final static String JS_GetRequestHeader = "getRequestHeader";


    public final static String JS_OpenApp = "openApp";
    public final static String JS_AppUnionPay = "appUnionPay";
    public final static String JS_AppALiPay = "appALiPay";//支付宝支付
    public final static String JS_AppCommonPay = "appCommonPay";
    public final static String JS_BINDING_WECAT = "bindingWeChat";//微信授权绑定

    /**
     * The final modifiers on these parameters bind no implementation, since final on an interface
     * parameter is not part of the method signature.
     */
    public void showShareBtn(final String title, final String content, final String url, final String picAddress);

    /**
     * All three inputs, including the JSON payload, arrive as raw strings, so the implementer does
     * any parsing.
     */
    public void sharePlatsAction(String jsonstr, String typeStr, String callBack);


    public void installApp(String link);

    public void makeTel(String phone);

    public void makeMsm(String phone);

    public void makeMail(String mailbox);

    public void getUserInfo();

    public void goBack();

    public void showPhotoActionSheet();

    public void onRefresh();

    public void goLogin();

    public void checkLoginAction();

    public void goHome();

    public void goUcenter();

    /**
     * Latitude and longitude come as strings, not numbers, alongside a place name and address.
     */
    public void goToMap(String lat, String lon, String mName, String mAddress);

    public void callSystemInfo();

    public void callLocation();

    public void callUserInfo();

    public void goOutlink(String data);

    /**
     * Takes a flag rather than an action string, so one method covers both states.
     */
    public void hideTopView(boolean e);

    /**
     * Present alongside makeTel with the same parameter, so implementers must supply both.
     */
    public void makeTelephone(String phone);

    public void showVideoActionSheet();

    /**
     * Two openApp overloads: this one returns a boolean, the two-argument one below returns
     * nothing.
     */
    public boolean openApp(String title, String appName, String url);

    public void openApp(String title, String appName);

    /**
     * Returns a boolean for one app name.
     */
    public boolean getAppState(String appName);

    public void appALiPay(String appali);

    public void appCommonPay(String paydata);

    /**
     * Receives the image list as one string.
     */
    public void clickImage(String pics);


}
