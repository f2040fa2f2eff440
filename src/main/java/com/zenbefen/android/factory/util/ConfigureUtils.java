/*
 * Loads the app's configuration (main.json plus per-module and per-nav JSON files, each decrypted
 * with DES3) from the APK assets or from a config directory on storage, and parses it into static
 * string maps and a module list. init must run first, because it sets the context and preferences
 * that almost every other method reads, and it fills config_map, api_map and the module list that
 * the lookups depend on. initVariable then copies many settings into static fields of Variable and
 * AlipayKeys. getMultiValue resolves slash-separated paths by re-parsing the JSON text stored as
 * map values. The remaining helpers build request URLs with app and device parameters, pick the
 * main Activity and module Fragments by reflection, make colour state lists, and save a few
 * preferences.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CheckInBean;
import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.AlipayKeys;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.file.FileHelper;
import com.zenbefen.android.util.security.DES3;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.zenbefen.android.factory.variable.Variable.*;
import static com.zenbefen.android.util.ConvertUtils.toBoolean;
import static com.zenbefen.android.util.ConvertUtils.toFloat;
import static com.zenbefen.android.util.ConvertUtils.toInt;

/**
 * Holds only static state and static methods, so every caller shares one copy of the loaded
 * configuration.
 */
public class ConfigureUtils {

    /**
     * Folder prefix inside the APK assets, used only when IS_APK_CONFIG selects the bundled
     * configuration.
     */
    public final static String ACCESS_FILENAME = "android/";

    /**
     * 获取模块列表
     */
    public static List<ModuleBean> mAppList = new ArrayList<>();
    /**
     * Keyed by module_id and rebuilt together with mAppList in getAppModule, so the two
     * collections always describe the same modules.
     */
    public static Map<String, ModuleBean> mAppMap = new HashMap<>();

    /**
     * 主界面UI
     */
    public static MainUI mainUI = MainUI.tabbed;

    /**
     * 获取全文、扩展参数
     */
    public static Map<String, String> config_map, api_map, baseset_map, systemset_map, module_go_map, list_style_map;

    public static List<ModuleBean> mAppFloatList = new ArrayList<>();
    public static List<String> mauthorityList = new ArrayList<>();

    /**
     * Application context assigned in init(); file reads and the device token in getUrl go through
     * it, so they need init to have run.
     */
    private static Context mContext;

    /**
     * The private "module" preferences file, assigned in init(); the preference getters and
     * setters below dereference it and throw NullPointerException if called before init.
     */
    private static SharedPreferences preferences;

    /**
     * Receives null after a successful load and "failed" after any exception, in both cases on the
     * UI thread.
     */
    public static interface InItCallBack {
        public void onFinish(String err);
    }

    /**
     * Runs the blocking load on a cached pool thread. The context must be an Activity, because
     * both outcomes are posted back through runOnUiThread; the static mContext is still taken from
     * the application, not from this argument.
     */
    public static void init(final Context mContext, final InItCallBack inItCallBack) {

        ThreadPoolUtil.executeCachedThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Any exception inside the load ends here. For example, when main.json is
                    // absent or cannot be decrypted, config_map becomes null, the next get throws
                    // NullPointerException, and the callback receives "failed".
                    init();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inItCallBack.onFinish(null);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inItCallBack.onFinish("failed");
                        }
                    });
                }
            }
        });
    }

    /**
     * The context and preferences must be set before initConfigData, because every config read
     * resolves its directory through mContext.
     */
    public static void init() throws Exception {
        mContext = BaseApplication.getInstance().getApplicationContext();
        preferences = mContext.getSharedPreferences("module", Context.MODE_PRIVATE);
        initConfigData();
    }

    /**
     * In multi-app mode, reads from that app's own directory on storage; otherwise
     * getOriginConfigString picks assets or storage. The result is null when the file is empty,
     * missing or undecryptable.
     */
    private static String getConfigString(String fileName) {
        String configStr;
        if (isMultiAppModle()) {
            configStr = decodeJosn(FileHelper.readFromSDCard(MultiAppsConfigureUtil.getAppConfigDir(mContext) + fileName));
        } else {
            configStr = getOriginConfigString(fileName);
        }
        return configStr;
    }

    /**
     * IS_APK_CONFIG is set by checkAndInitConfig, so assets are read only when storage holds no
     * main.json.
     */
    private static String getOriginConfigString(String fileName) {
        String configStr;
        if (IS_APK_CONFIG) {
            configStr = decodeJosn(FileHelper.readAssetFile(mContext, ACCESS_FILENAME + fileName));
        } else {
            configStr = decodeJosn(FileHelper.readFromSDCard(WriteConfigures.getConfigDir(mContext) + fileName));
        }
        return configStr;
    }

    /**
     * The order matters: checkAndInitConfig must set IS_APK_CONFIG before the first read, and
     * api_map must exist before systemset_map, which is nested inside "api". A main.json without
     * an "api" object makes api_map null, and the NullPointerException propagates out of init.
     */
    public static void initConfigData() throws Exception {
        LogUtil.d("开始解析");

        checkAndInitConfig();
        long start = System.currentTimeMillis();
        config_map = toMap(readConfig(mContext));
        api_map = toMap(config_map.get("api"));
        baseset_map = toMap(config_map.get("baseset"));
        systemset_map = toMap(api_map.get("systemset"));
        module_go_map = toMap(config_map.get("module_go"));
        list_style_map = toMap(getMultiValue(config_map, "attrs/_listStyleSet", ""));
        // The module list is filled here, before initMultiApp, which reads its first element.
        getAppModule(config_map.get("module_list"));

        // initVariable reads config_map, baseset_map and systemset_map, so it can only run after
        // they are parsed.
        initVariable();
        initMultiApp();

        long end = System.currentTimeMillis();
        LogUtil.d("解析完毕,耗时:" + (end - start) + "ms");
    }

    /**
     * A non-empty MULTI_APP_ID switches every config read to that app's own directory.
     */
    public static boolean isMultiAppModle() {
        return !TextUtils.isEmpty(MULTI_APP_ID);
    }

    /**
     * Runs only for the top-level app: it hands config_map to MultiAppsConfigureUtil as the origin
     * config and reads the first module's navigate_right_action. An empty module list makes get(0)
     * throw, and the exception fails init.
     */
    private static void initMultiApp() {
        if (!isMultiAppModle()) {
            MultiAppsConfigureUtil.origin_config_map = config_map;
            MultiAppsConfigureUtil.getOriginConfigData(mContext);
            //设置聚合APP的列表页标签的actionBar action
            String actionBarRightOutlink = getMultiValue(getModuleData(mAppList.get(0).getModule_id()), "attrs/navigate_right_action", "");
            LogUtil.d("actionBarRightOutlink>>>>>>" + actionBarRightOutlink);
            MultiAppsConfigureUtil.setActionBarRightOutlink(actionBarRightOutlink);
        }

    }

    /**
     * IS_APK_CONFIG is true only when the chosen directory has no main.json. A downloaded
     * main.json therefore makes every file (main, module and nav) come from that directory instead
     * of the APK.
     */
    private static void checkAndInitConfig() {
        String configDir;
        if (isMultiAppModle()) {
            configDir = MultiAppsConfigureUtil.getAppConfigDir(mContext);
        } else {
            configDir = WriteConfigures.getConfigDir(mContext);
        }
        File configFile = new File(configDir, "main.json");
        IS_APK_CONFIG = !configFile.exists();
        LogUtil.d("App配置来源：" + (IS_APK_CONFIG ? "apk内部配置" : configDir));
    }

    /**
     * Parses the app-data response, stores the nav, template and release identifiers and the cache
     * and database flags, then chooses the module list from three sources in turn: the response's
     * menus.list, the first stored DBAppBean, and finally module_list from the loaded config.
     */
    public static void initAppData(String response) {
        JsonUtil.parseAppData(response);
        String listjson = null;
        try {
            JSONObject dObj = new JSONObject(response);
            getNavigators(JsonUtil.parseJsonBykey(dObj, "navigators"));
            getDiyTpls(JsonUtil.parseJsonBykey(dObj, "diy_tpls"));
            getReleaseCinfigs(JsonUtil.parseJsonBykey(dObj, "m_configs"));
            CLEAR_CACHE = toBoolean(JsonUtil.parseJsonBykey(dObj, "ca_hoge_che"));
            CLEAR_DB = toBoolean(JsonUtil.parseJsonBykey(dObj, "d_hoge_b"));

            // If anything in this block throws, the later steps are skipped and listjson stays
            // null, which sends the code to the database fallback.
            JSONObject menuObj = new JSONObject(JsonUtil.parseJsonBykey(dObj, "menus"));
            listjson = JsonUtil.parseJsonBykey(menuObj, "list");

        } catch (Exception e) {
            LogUtil.e("应用接口数据解析出错" + e.getMessage());
        }
        // The fallback is used whenever ValidateHelper.isHogeValidData rejects the list from the
        // response.
        if (!ValidateHelper.isHogeValidData(mContext, listjson, false)) {
            // Only the first stored row is consulted.
            List<DBAppBean> appDatas = Util.getFinalDb().findAll(DBAppBean.class);
            if (appDatas != null && appDatas.size() > 0) {
                DBAppBean bean = appDatas.get(0);
                if (bean != null && !TextUtils.isEmpty(bean.getData())) {
                    try {
                        JSONObject dObj = new JSONObject(bean.getData());
                        JSONObject menuObj = new JSONObject(JsonUtil.parseJsonBykey(dObj, "menus"));
                        listjson = JsonUtil.parseJsonBykey(menuObj, "list");
                        LogUtil.d("从数据库中获取模块列表数据");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // This last source exists only after initConfigData; if config_map is still null, listjson
        // stays as it was and getAppModule keeps the current modules.
        if (!ValidateHelper.isHogeValidData(mContext, listjson, false)) {
            //都获取不到，赶紧用之前的配置文件吧。
            if (config_map != null) {
                listjson = config_map.get("module_list");
                LogUtil.d("模块列表数据来源：" + (IS_APK_CONFIG ? "apk内部配置" : "SD卡最新配置"));
            }
        }
        getAppModule(listjson);
    }

    /**
     * Stores the release uniqueid in preferences under "module_up_uniqueid" and sets
     * RELEASE_CONFIGURE_URL. A JSONException from the constructor leaves both unchanged.
     */
    private static void getReleaseCinfigs(String m_configs) {
        try {
            JSONObject navObj = new JSONObject(m_configs);
            SharedPreferenceService.getInstance(mContext).put("module_up_uniqueid", JsonUtil.parseJsonBykey(navObj, "uniqueid"));
            RELEASE_CONFIGURE_URL = JsonUtil.parseJsonBykey(navObj, "url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as the release configs: the uniqueid goes to "nav_uniqueid" and the nav_ids
     * array becomes NAV_IDS.
     */
    private static void getNavigators(String navigators) {
        try {
            JSONObject navObj = new JSONObject(navigators);
            SharedPreferenceService.getInstance(mContext).put("nav_uniqueid", JsonUtil.parseJsonBykey(navObj, "uniqueid"));
            NAV_IDS = JsonUtil.getJsonList(JsonUtil.parseJsonBykey(navObj, "nav_ids"), String.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "diy_tpls" object even though the parameter is named navigators: its uniqueid goes
     * to "diy_up_uniqueid" and tpl_ids becomes DIY_IDS.
     */
    private static void getDiyTpls(String navigators) {
        try {
            JSONObject navObj = new JSONObject(navigators);
            SharedPreferenceService.getInstance(mContext).put("diy_up_uniqueid", JsonUtil.parseJsonBykey(navObj, "uniqueid"));
            DIY_IDS = JsonUtil.getJsonList(JsonUtil.parseJsonBykey(navObj, "tpl_ids"), String.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces both collections only when the text parses to a non-empty list. Null, malformed or
     * empty-array input keeps the previous modules. If two beans share a module_id, the later one
     * wins in mAppMap while both stay in mAppList.
     */
    public static void getAppModule(String moduledata) {
        List<ModuleBean> appList = null;
        try {
            JSONArray dObj = new JSONArray(moduledata);
            appList = JsonUtil.parseModuleList(dObj);
        } catch (Exception e) {
            LogUtil.e("getAppModule:" + e.getMessage());
        }
        if (appList != null && appList.size() != 0) {
            mAppList.clear();
            mAppMap.clear();
            mAppList.addAll(appList);
            for (ModuleBean bean : mAppList) {
                mAppMap.put(bean.getModule_id(), bean);
            }
        }
    }

    /**
     * Also updates the mainUI field. MainUI.valueOf throws IllegalArgumentException when
     * ui_uniqueid is missing (the default here is "") or names no constant. Every constant other
     * than tabbed, drawerList and drawerRight falls through to MainSlideActivity.
     */
    public static Class<? extends Activity> getMainActivity() {
        mainUI = MainUI.valueOf(getMultiValue(config_map, "ui_uniqueid", ""));
        switch (mainUI) {
            case tabbed:
                if (isMultiAppModle()) {
                    return (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.main.MultiTabActivity");
                } else {
                    return (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.main.MainTabActivity");
                }
            case drawerList:
                return (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.main.MainDrawerActivity");
            case drawerRight:
                return (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.main.MainSlideOnlyRightActivity");
            default:
                return (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.main.MainSlideActivity");
        }
    }

    /**
     * Unlike getMainActivity, this does not update mainUI, and a missing key passes null to
     * valueOf, which throws NullPointerException.
     */
    public static MainUI getMainUI() {
        return MainUI.valueOf(config_map.get("ui_uniqueid"));
    }

    public static int getMenuStyle() {
        return readMenuStyle();
    }

    /**
     * Each getMultiValue call falls back to its default when the key is missing or its value is an
     * empty string, so an empty config value behaves like an absent one.
     */
    public static void initVariable() {
        APISECRET = toBoolean(getMultiValue(systemset_map, "apiSecret", "0"));
        String myInvittc = getMultiValue(config_map, "attrs/hasInvitationCode", "0");
        // Only the exact string "1" enables the invitation code.
        HAS_INVITATIONCODE = myInvittc != null && myInvittc.equals("1");
        APP_NAME_EN = getMultiValue(baseset_map, "useragent_username", "");
        APP_NAME = ConfigureUtils.getMultiValue(config_map, "app_name", Util.getString(R.string.app_name));
        if (TextUtils.isEmpty(APP_NAME_EN)) {
            //assets目录下面的配置文件中，useragent_username字段为app的英文名。目前没有该字段则使用package name的最后一个单词作为app的英文名
            try {
                // Takes the last segment of the package name, so a package "com.example.news"
                // gives "news".
                APP_NAME_EN = mContext.getPackageName().substring(mContext.getPackageName().lastIndexOf(".") + 1, mContext.getPackageName().length());
            } catch (Exception e) {
                APP_NAME_EN = "appname_en";
            }
        }
        APP_ID = getMultiValue(config_map, "app_id", "");
        APP_CONFIG_VERSION_NAME = getMultiValue(config_map, "version", "");
        ANDROID_ID = getMultiValue(config_map, "thirdparty/m2oApiKey/android_appid", "");
        ANDROID_KEY = getMultiValue(config_map, "thirdparty/m2oApiKey/android_appkey", "");
        CUSTOMER_ID = getMultiValue(config_map, "customer_id", "");
        CHILD_CUSTOMER_ID = getMultiValue(config_map, "child_customer_id", "");
        IS_MXU_DEBUG = toBoolean(getMultiValue(config_map, "attrs/debug", "0"));
        APP_LANGUAGE = getMultiValue(config_map, "attrs/appLanguage", "Chinese");
        // Any language other than exactly "Chinese" turns on the new font; with the default
        // "Chinese" it stays off.
        HAS_NEW_FONT = !TextUtils.equals("Chinese", APP_LANGUAGE);
        // Defaults to "1", unlike the neighbouring flags, which default to "0".
        SharePrefixforContent = toBoolean(getMultiValue(config_map, "attrs/addSharePrefixforContent", "1"));
        HASDANMU = toInt(getMultiValue(config_map, "attrs/movieHasBarrage", "0"));
        DANMUDEFAULTSTATE = toInt(getMultiValue(config_map, "attrs/danmuDefaultState", "0"));
        API_KEY = getMultiValue(config_map, "appkey", "");
        APP_SECRIET = getMultiValue(config_map, "appsecret", "");
        // Falls back to CUSTOMER_ID, which is why CUSTOMER_ID is assigned a few lines above.
        APP_USER_AGENT = getMultiValue(config_map, "useragent", CUSTOMER_ID);
        SHARE_URL_DEFAULT = getMultiValue(baseset_map, "shareUrlDefault", "");
        SHARE_Default_Link = getMultiValue(baseset_map, "shareDefaultLink", "");
        // Latitude and longitude are filled from the config city only when nothing has set them
        // yet, so a location already stored is kept.
        if (Util.isEmpty(LAT)) {
            LAT = getMultiValue(config_map, "baseset/city_latitude", "");
        }
        if (Util.isEmpty(LNG)) {
            LNG = getMultiValue(config_map, "baseset/city_longitude", "");
        }
        CITY_NAME = getMultiValue(config_map, "baseset/city", "");

        // Any non-empty statusbar_color enables this, whatever colour it names.
        STATUSBAR_ALLOCHROMASIA = !TextUtils.isEmpty(getMultiValue(config_map, "attrs/statusbar_color", ""));
        HAS_REFRESH_AD = toBoolean(getMultiValue(config_map, "attrs/hasRefreshAdvertisement", "0"));

        PUSH_TYPE = getMultiValue(config_map, "attrs/push_type", "getui");

        //SHARE
        SINA_SUNSUMER_KEY = getMultiValue(config_map, "thirdparty/CompShare/sina_key", "");
        // All share-platform keys come from the thirdparty/CompShare object; a missing key leaves
        // the field as an empty string.
        SINA_APP_SECRET = getMultiValue(config_map, "thirdparty/CompShare/sina_secret", "");
        SINA_REDIRECT_URL = getMultiValue(config_map, "thirdparty/CompShare/sina_redirecturi", "");
        WEIXIN_APP_ID = getMultiValue(config_map, "thirdparty/CompShare/weixin_key", "");
        WEIXIN_SECRET = getMultiValue(config_map, "thirdparty/CompShare/weixin_secret", "");
        TENCENT_ZONE_APP_ID = getMultiValue(config_map, "thirdparty/CompShare/qq_android_key", "");
        TENCENT_ZONE_APP_KEY = getMultiValue(config_map, "thirdparty/CompShare/qq_android_secret", "");
        DINGTALK_APP_ID = getMultiValue(config_map, "thirdparty/CompDDShareSDK/Android_DingTalk_AppId", "");

        //有赞
        YOUZAN_USER_AGENT = getMultiValue(config_map, "thirdparty/CompYouZan/youzan_ua", "");
        YOUZAN_APPID = getMultiValue(config_map, "thirdparty/CompYouZan/youzan_appid", "");
        YOUZAN_APPSECRET = getMultiValue(config_map, "thirdparty/CompYouZan/youzan_appsecret", "");

        //MAgent
        MAGENT_SPOT_TAG = getMultiValue(config_map, "thirdparty/CompMAgent/spotTag", "");
        MAGENT_RECOMMENT_ID = getMultiValue(config_map, "thirdparty/CompMAgent/recommend_id", "");
        //beecloud
        BEECLOUD_APPID = getMultiValue(config_map, "thirdparty/CompPayUnion/beacloud_id", "");
        BEECLOUD_APPSECRET = getMultiValue(config_map, "thirdparty/CompPayUnion/becloud_secret", "");

        //支付宝
        AlipayKeys.DEFAULT_PARTNER = getMultiValue(config_map, "thirdparty/CompPayUnion/alipay_pid", "");
        AlipayKeys.DEFAULT_SELLER = getMultiValue(config_map, "thirdparty/CompPayUnion/alipay_pid", "");
        AlipayKeys.PRIVATE = getMultiValue(config_map, "thirdparty/CompPayUnion/alipay_private_key", "");
        AlipayKeys.PUBLIC = getMultiValue(config_map, "thirdparty/CompPayUnion/alipay_public_key", "");

        //AdHub
        ADHUB_APPID = getMultiValue(config_map, "thirdparty/CompAdHub/android_adhub_appid", "");
        ADHUB_AD_ID_SETS = getMultiValue(config_map, "thirdparty/CompAdHub/android_ad_id_sets", "");
        IS_OPEN_ADHUB = toBoolean(getMultiValue(config_map, "attrs/isOpenAdHub", "0"));

        //浏览历史是否显示当前时间
        BROWSEHISTORY_SHOW_CURRENTTIME = toBoolean(getMultiValue(config_map, "attrs/browseHistoryShowCurrentTime", "0"));

        //默认关闭
        UploadOpen = false;

        //长连接统计地址
        SOCKETSTATISTICURL = getMultiValue(config_map, "baseset/socketStatisticsUrl", "");

        // Kept as a raw string, so the code that reads it has to interpret the value.
        HGRefreshStyle = getMultiValue(config_map, "attrs/HGRefreshStyle", "0");

        // Only the exact value "1" enables video caching.
        VIDEOCACHE = TextUtils.equals(getMultiValue(config_map, "attrs/openVideoCache", "0"), "1");

        // The collector is the config's baseset/cloudStatisticsUrl, by default the given one.
        CLOUDSTATISTICURL = getMultiValue(config_map, "baseset/cloudStatisticsUrl", "wss://stats.example/produce/pcontent/android/") + CUSTOMER_ID + "/" + Util.getDeviceToken(mContext) + "?secret=YOUR_STATISTICS_SECRET";

        //是否通过m2oplus加载图片
        LOADIMG_BY_M2OPLUS = TextUtils.equals("1", getMultiValue(config_map, "attrs/loadimg_by_m2oplus", "0"));

        // Called last, so the share utility's init sees every key assigned above.
        ShareCommonUtilInit();
    }

    /**
     * Looks up the share utility by name and calls its static no-argument init. Any failure,
     * including the class being absent from the build, is swallowed, so the app runs without it.
     */
    public static void ShareCommonUtilInit() {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.utils.ShareCommonUtil");
            Method m = clazz.getMethod("init");
            m.invoke(null);
        } catch (Exception e) {
        }
    }

    /**
     * Splits attrs/solidify on commas. An empty setting still gives a one-element list containing
     * "", so the size check always passes and the invitationCode rule always applies. For example,
     * "a,b" with hasInvitationCode "1" gives [a, b, invitationCode]. Returns null only if a step
     * throws.
     */
    public static List<String> readModuleSolidify(Map<String, String> module_data) {
        List<String> isLoadThirdPart;
        try {
            String isLoadThirdPart_str = getMultiValue(module_data, "attrs/solidify", "");
            String[] isLoadThirdPart_s = isLoadThirdPart_str.split(",");
            isLoadThirdPart = new ArrayList<>();
            for (String solidify : isLoadThirdPart_s) {
                isLoadThirdPart.add(solidify);
            }
            String myInvittc = ConfigureUtils.getMultiValue(config_map, "attrs/hasInvitationCode", "");
            if (isLoadThirdPart.size() > 0) {
                if (TextUtils.equals(myInvittc, "1")) {
                    if (!isLoadThirdPart.contains("invitationCode")) {
                        isLoadThirdPart.add("invitationCode");
                    }
                } else {
                    if (isLoadThirdPart.contains("invitationCode")) {
                        isLoadThirdPart.remove("invitationCode");
                    }
                }
            }

        } catch (Exception e) {
            isLoadThirdPart = null;
        }
        return isLoadThirdPart;
    }

    /**
     * Sets mainUI as a side effect. tabbed reads attrs/tabStyle with default 1, drawer reads it
     * with default 2, and every other layout returns 0. A missing or unknown ui_uniqueid throws
     * from valueOf.
     */
    private static int readMenuStyle() {
        int style;
        mainUI = MainUI.valueOf(config_map.get("ui_uniqueid"));
        switch (mainUI) {
            case tabbed:
                style = toInt(getMultiValue(config_map, "attrs/tabStyle", "1"));
                break;
            case drawer:
                style = toInt(getMultiValue(config_map, "attrs/tabStyle", "2"));
                break;
            default:
                style = 0;
                break;
        }
        return style;
    }

    /**
     * Linear search that returns the first bean whose module_id equals sign, or null for an empty
     * sign or no match.
     */
    public static ModuleBean getModuleBeanBySign(String sign) {
        if (mAppList == null || TextUtils.isEmpty(sign)) {
            return null;
        }
        for (ModuleBean bean : mAppList) {
            if (sign.equals(bean.getModule_id())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Signs that are not in mAppMap count as "more" modules. For known ones, the module's file is
     * read and decrypted on every call to get attrs/tabar_navi.
     */
    public static boolean isMoreModule(String sign) {
        if (!mAppMap.containsKey(sign)) {
            return true;
        } else {
            return toBoolean(getMultiValue(getModuleData(sign), "attrs/tabar_navi", "0"));
        }
    }

    /**
     * Returns null for empty input or when DES3 decryption throws, and callers treat that null as
     * a missing file.
     */
    public static String decodeJosn(String json) {
        String decodeStr = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                decodeStr = DES3.decode(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decodeStr;
    }

    /**
     * The counterpart of decodeJosn: empty input or a failed encryption gives null.
     */
    public static String encode(String json) {
        String encodeStr = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                encodeStr = DES3.encode(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encodeStr;
    }

    /**
     * Synchronized on the class so that concurrent readers do not interleave reads of main.json;
     * it uses the same source selection as the module files.
     */
    public static synchronized String readConfig(Context c) throws Exception {
        return getConfigString("main.json");
    }

    /**
     * Builds the file name from the id, so "news" reads module_news.json. Nothing is cached: every
     * call hits storage or assets and decrypts again, and it returns null when the file is missing
     * or is not a JSON object.
     */
    public static Map<String, String> getModuleData(String module_id) {
        final String fileName = "module_" + module_id + ".json";
        return toMap(getConfigString(fileName));
    }

    /**
     * Returns the decrypted text of nav_<id>.json without parsing it, or null when unavailable.
     */
    public static String getNavData(String nav_id) {
        return getConfigString("nav_" + nav_id + ".json");
    }

    /**
     * 获取扩展参数,先从模块里获取值，如果模块里没有值，再从总参数中获取值，如:colunm
     * 图标的间距，图标的大小
     *
     * @param modulemap(模块的)
     * @param mainmap   （总参数的）
     * @param key
     * @param defaultstr
     * @return
     */
    public static String getMultiValueByMain(Map<String, String> modulemap, Map<String, String> mainmap,
                                             String key, String defaultstr) {
        // Uses the same key for the module map and the main map.
        return getMultiValueByMain(modulemap, mainmap, key, key, defaultstr);

    }

    /**
     * An empty string counts as missing at each level. With a module value of "", a main value of
     * "10" and default "5", the result is "10"; only when both are empty is defaultstr returned.
     */
    public static String getMultiValueByMain(Map<String, String> modulemap, Map<String, String> mainmap,
                                             String modulekey, String mainkey, String defaultstr) {
        String str = getMultiValue(modulemap, modulekey, "");
        if (TextUtils.isEmpty(str)) {
            str = getMultiValue(mainmap, mainkey, "");
            if (TextUtils.isEmpty(str)) {
                str = defaultstr;
            }
        }
        return str;
    }

    public static int getMultiColorByMain(Map<String, String> modulemap, Map<String, String> mainmap,
                                           String modulekey, String mainkey, String defaultstr) {
        return ColorUtil.getColor(getMultiValueByMain( modulemap, mainmap, modulekey, mainkey, defaultstr));
    }

    /**
     * @param modulemap(模块的)
     * @param mainmap    （总参数的）
     * @param modulekey  模块的字段
     * @param mainkey    总参数的字段，如:这两个字段不同(colunm处设置的是样式图标的间距，图标的大小，这些在总参数中已经设定好的)
     * @param defaultstr
     * @return
     */
    public static int getMultiNumByMain(Map<String, String> modulemap, Map<String, String> mainmap,
                                         String modulekey, String mainkey, int defaultstr) {
        // The lookup passes "" as its default so that an absent value reaches toInt, which then
        // receives defaultstr as its fallback.
        int result = Color.BLACK;
        try {
            String str = getMultiValueByMain( modulemap, mainmap, modulekey, mainkey, "");
            result = toInt(str, defaultstr);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 读取多层的取值，如扩展参数中的tabbar_navi，使用"attrs/tabbar_navi"
     *
     * @param map
     * @param key        中间要用/分割
     * @param defaultStr
     * @return
     */
    public static String getMultiValue(Map<String, String> map, String key, String defaultStr) {
        // A key with "/" is a path. The first segment is looked up in the map, and its string
        // value is parsed as JSON. Middle segments walk nested objects, and the last segment is
        // read as a string. For "thirdparty/CompShare/sina_key", map "thirdparty" is parsed, then
        // getJSONObject("CompShare"), then getString("sina_key"). A null key throws at contains.
        String value;
        String firstValue;
        if (map != null && key.contains("/")) {
            String[] keysmap = key.split("/");
            int len = keysmap.length;
            // If the first segment is missing, the default itself is parsed as JSON; an empty or
            // non-JSON default throws JSONException, and the default is returned.
            firstValue = getSingleValue(map, keysmap[0], defaultStr);
            try {
                int i = 1;
                JSONObject obj = new JSONObject(firstValue);
                while (i < len - 1) {
                    obj = obj.getJSONObject(keysmap[i]);
                    i++;
                }
                // An empty string at the leaf counts as missing, just as in getSingleValue.
                if (obj != null && obj.has(keysmap[len - 1])) {
                    value = obj.getString(keysmap[len - 1]);
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For a path key, the default is returned as given, even when it is null. Keys without
            // "/" go through getSingleValue, which turns a null or empty default into "".
            value = defaultStr;
        } else {
            value = getSingleValue(map, key, defaultStr);
        }
        return value;
    }

    /**
     * 直接获取色值
     *
     * @param map
     * @param key
     * @param defaultStr
     * @return
     */
    public static int getMultiColor(Map<String, String> map, String key, String defaultStr) {
        String str = getMultiValue(map, key, defaultStr);
        return ColorUtil.getColor(str);
    }

    /**
     * 直接获取数字
     *
     * @param map
     * @param key
     * @param defaultStr
     * @return
     */
    public static int getMultiNum(Map<String, String> map, String key, int defaultStr) {
        // Parses with Integer.valueOf. A value that is present but not numeric, such as "12px",
        // yields 0, not defaultStr.
        int result = 0;
        try {
            String str = getMultiValue(map, key, String.valueOf(defaultStr));
            result = Integer.valueOf(str);
        } catch (Exception e) {
        }
        return result;
    }
    /**
     * The int default is passed as text, so 3 becomes "3" and parses to 3.0f; a non-numeric stored
     * value yields 0.
     */
    public static float getMultiFloatNum(Map<String, String> map, String key, int defaultStr) {
        float result = 0;
        try {
            String str = getMultiValue(map, key, String.valueOf(defaultStr));
            result = Float.valueOf(str);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 单层读取
     *
     * @param map
     * @param key
     * @param defaultStr
     * @return
     */
    public static String getSingleValue(Map<String, String> map, String key, String defaultStr) {
        // Never returns null: a missing or empty value gives the default, and a null or empty
        // default becomes "".
        if (map == null || TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(defaultStr)) {
                return "";
            }
            return defaultStr;
        }
        if (!TextUtils.isEmpty(map.get(key))) {
            return map.get(key);
        } else if (TextUtils.isEmpty(defaultStr)) {
            return "";
        } else {
            return defaultStr;
        }
    }

    /**
     * Flattens only the top level. Nested objects and arrays are stored as their JSON text, and
     * getMultiValue re-parses them later. A JSON null value is stored as the text "null". Returns
     * null for empty input or for text that is not a JSON object, such as an array.
     */
    public static Map<String, String> toMap(String args) {
        Map<String, String> result = null;
        if (Util.isEmpty(args)) {
            return result;
        }
        result = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(args);
            Iterator<String> iterator = jsonObject.keys();
            String key = null;
            String value = null;
            while (iterator.hasNext()) {
                key = iterator.next();
                value = jsonObject.getString(key);
                result.put(key, value);
            }
        } catch (JSONException e) {
            result = null;
            LogUtil.e(e.getMessage() + "======" + args);
        }
        return result;
    }

    /**
     * @param url    基本连接
     * @param params 其他参数
     * @return
     */
    public static String getUrl(String url, Map<String, String> params) {
        // Appends each entry as "&key=value" without encoding, in the map's iteration order, so
        // url should already contain a query string.
        StringBuilder urlsb = new StringBuilder();
        urlsb.append(url);
        if (params != null && params.size() > 0) {
            Set<Map.Entry<String, String>> set = params.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                urlsb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return urlsb.toString();
    }

    public static String getUrl(Map<String, String> api, String key, Map<String, String> params) {
        // The path lookup and the common parameters come first, and then the extra params are
        // appended.
        return getUrl(getUrl(api, key), params);
    }

    public static String getUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder urlsb = new StringBuilder();
        urlsb.append(url);
        if (TextUtils.isEmpty(urlsb.toString())) {
            return "";
        }
        if ((!urlsb.toString().contains("appid=")) && (!urlsb.toString().contains("appkey="))) {
            if (urlsb.toString().contains("?")) {
                urlsb.append(urlsb.toString().endsWith("?") ? "appid=" + ANDROID_ID : "&appid=" + ANDROID_ID);
            } else {
                urlsb.append("?appid=" + ANDROID_ID);
            }
            urlsb.append("&appkey=" + ANDROID_KEY);
        }
        if (!TextUtils.isEmpty(SETTING_USER_TOKEN)) {
            urlsb.append("&access_token=" + SETTING_USER_TOKEN);
        }

        if (!TextUtils.isEmpty(GETUI_INSTALLATIONID)) {
            urlsb.append("&client_id_android=" + GETUI_INSTALLATIONID);
        }

        // Here app_version carries the config version (APP_CONFIG_VERSION_NAME), not the installed
        // version.
        urlsb.append("&device_token=" + Util.getDeviceToken(mContext)).append(
                "&_member_id=" + SETTING_USER_ID).append("&version=" + APP_VERSION_NAME).append("&app_version=" + APP_CONFIG_VERSION_NAME)
                .append("&package_name=" + BaseApplication.getInstance().getPackageName()).append("&system_version=" + Build.VERSION.RELEASE).append("&phone_models=" + Build.MODEL);


        return urlsb.toString().replace(" ", "");
    }

    /**
     * key may be a path such as "weather/weather_index". Returns "" when the key is empty or no
     * URL is configured; otherwise it appends the same parameters as getUrl(String).
     */
    public static String getUrl(Map<String, String> api, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        StringBuilder urlsb = new StringBuilder();
        urlsb.append(getMultiValue(api, key, ""));
        if (TextUtils.isEmpty(urlsb.toString())) {
            return "";
        }
        if ((!urlsb.toString().contains("appid=")) && (!urlsb.toString().contains("appkey="))) {
            if (urlsb.toString().contains("?")) {
                urlsb.append(urlsb.toString().endsWith("?") ? "appid=" + ANDROID_ID : "&appid=" + ANDROID_ID);
            } else {
                urlsb.append("?appid=" + ANDROID_ID);
            }
            urlsb.append("&appkey=" + ANDROID_KEY);
        }
        if (!TextUtils.isEmpty(SETTING_USER_TOKEN)) {
            urlsb.append("&access_token=" + SETTING_USER_TOKEN);
        }

        if (!TextUtils.isEmpty(GETUI_INSTALLATIONID)) {
            urlsb.append("&client_id_android=" + GETUI_INSTALLATIONID);
        }
        // app_version is appended twice here: first with APP_VERSION_NAME, then with the installed
        // package's version name from Util.getVersionName.
        urlsb.append("&device_token=" + Util.getDeviceToken(mContext)).append(
                "&_member_id=" + SETTING_USER_ID).append("&version=" + APP_VERSION_NAME).append("&app_version=" + APP_VERSION_NAME)
                .append("&app_version=" + Util.getVersionName(BaseApplication.getInstance())).append("&package_name=" + BaseApplication.getInstance().getPackageName()).append("&system_version=" + Build.VERSION.RELEASE).append("&phone_models=" + Build.MODEL);
        return urlsb.toString().replace(" ", "");

    }

    /**
     * Changes the given map in place and returns it. A null map gives null, and an empty key or
     * value leaves the map untouched.
     */
    public static Map<String, String> replaceMap(Map<String, String> mapDate, String key, String value) {
        if (mapDate == null) {
            return null;
        } else if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return mapDate;
        }
        mapDate.remove(key);
        mapDate.put(key, value);
        return mapDate;
    }

    /**
     * Treats the literal text "null", which toMap produces for JSON nulls, like an empty value.
     * The result is never null.
     */
    public static String checkNode(String firstValue, String defaultValue) {
        if (TextUtils.isEmpty(firstValue) || TextUtils.equals(firstValue, "null")) {
            if (TextUtils.isEmpty(defaultValue) || TextUtils.equals(defaultValue, "null")) {
                return "";
            }
            return defaultValue;
        }
        return firstValue;
    }

    /**
     * 获取动态加载的Fragment
     *
     * @return
     */
    public static Fragment getFragment(Bundle bundle) {
        // Chooses the Fragment for the module named by the bundle's "sign". An http(s) outlink
        // goes to a web fragment. Otherwise the module's native_ui picks a class by reflection,
        // with special cases and two later fallbacks. Returns null when nothing resolves.
        Fragment mFragment = null;
        if (bundle == null) {
            return null;
        }
        String sign = bundle.getString("sign");

        ModuleBean bean = getModuleBeanBySign(sign);

        String outLink = "";
        if (bean != null) {
            outLink = bean.getOutlink();
        }
        // Outlinks with any other scheme skip this branch; the outlink fallback further down
        // catches them.
        boolean isOutLink = !TextUtils.isEmpty(outLink) && (outLink.startsWith("http://") || outLink.startsWith("https://"));
        if (isOutLink) {
            String url = outLink;
            try {
                URL sturl = new URL(url);
                String urlhost = sturl.getHost();
                // Only the exact host "kdt.im" uses OutLinkFragment; every other host, including
                // subdomains, uses the X5 bridge fragment.
                if (urlhost.equals("kdt.im")) {
                    mFragment = ReflectUtil.getFragment(GENERAL_PACKAGE_NAME + "OutLinkFragment");
                } else {
                    mFragment = ReflectUtil.getFragment(GENERAL_PACKAGE_NAME + "X5BridgeOutLInkFragment");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The bundle is rewritten so the fragment receives the module's id and outlink, while
            // the maintab flag is carried over unchanged.
            boolean maintab = bundle.getBoolean("maintab");
            bundle.putString("sign", bean.getModule_id());
            bundle.putString("outLink", bean.getOutlink());
            bundle.putBoolean("maintab", maintab);
            if (mFragment != null) {
                mFragment.setArguments(bundle);
            }
        } else {
            // mFragment is still null on this branch, so the native lookup always runs.
            if (mFragment == null) {
                try {
                    Map<String, String> data = ConfigureUtils.getModuleData(sign);
                    String module_id = getMultiValue(data, "module_id", "");
                    String module_ui = getMultiValue(data, "native_ui", "");
                    // A native_ui in the bundle overrides the module file, and module_id is then
                    // taken from the bundle as well.
                    if (!TextUtils.isEmpty(bundle.getString("native_ui"))) {
                        module_id = bundle.getString("module_id");
                        module_ui = bundle.getString("native_ui");
                    }
                    // Inside a list container, the three mixed-list styles switch to their Sub
                    // variants, so ModMixListStyle1 resolves to ModMixListStyle1SubFragment.
                    if (bundle.getInt("isFromListContainer") == 1 && TextUtils.equals("ModMixListStyle1", module_ui)) {
                        module_ui = "ModMixListStyle1Sub";
                    }
                    if (bundle.getInt("isFromListContainer") == 1 && TextUtils.equals("ModMixListStyle8", module_ui)) {
                        module_ui = "ModMixListStyle8Sub";
                    }
                    if (bundle.getInt("isFromListContainer") == 1 && TextUtils.equals("ModMixListStyle10", module_ui)) {
                        module_ui = "ModMixListStyle10Sub";
                    }
                    String module_sign = getMultiValue(data, "uniqueid", "");
                    String class_name = GENERAL_PACKAGE_NAME + module_ui + "Fragment";
                    if (data != null && "0".equals(data.get(module_id))) {
                        mFragment = ReflectUtil
                                .getFragment(GENERAL_PACKAGE_NAME + "MoreFragment");
                    } else if ("shopUserList".equals(module_ui)) {
                        // The same module shows the login screen until a user token exists.
                        if (TextUtils.isEmpty(SETTING_USER_TOKEN)) {
                            mFragment = ReflectUtil
                                    .getFragment(GENERAL_PACKAGE_NAME + "LoginFragment");
                        } else {
                            mFragment = ReflectUtil
                                    .getFragment(GENERAL_PACKAGE_NAME + "UCenterFragment");
                        }
                    } else if ("hospital_list".equals(module_ui)) {
                        // Only "0" selects the plain list. Any other value, including a missing
                        // one, selects HospitalFragment.
                        if ("0".equals(getMultiValue(data, "attrs/showOrderFunctions", ""))) {
                            mFragment = ReflectUtil.getFragment(GENERAL_PACKAGE_NAME + "HospitalListFragment");
                        } else {
                            mFragment = ReflectUtil.getFragment(GENERAL_PACKAGE_NAME + "HospitalFragment");
                        }
                    } else {
                        mFragment = ReflectUtil.getFragment(class_name);
                    }
                    // The bundle's sign is replaced by the module's uniqueid, or by "" when the
                    // module file has none.
                    bundle.putString("sign", module_sign);
                } catch (Exception e) {
                    // A failure here, such as an unreadable module file, is only logged, and the
                    // fallbacks below still get a chance.
                    e.printStackTrace();
                    LogUtil.e(e.getMessage());
                }
            }

            // Any non-empty outlink that was not handled as http(s) above falls back to
            // OutLinkFragment.
            if (mFragment == null) {
                ModuleBean bean2 = ConfigureUtils.getModuleBeanBySign(sign);
                if (bean2 != null && !TextUtils.isEmpty(bean2.getOutlink())) {
                    getMultiValue(config_map, "attrs/webViewStyle", "web");
                    mFragment = ReflectUtil.getFragment(GENERAL_PACKAGE_NAME + "OutLinkFragment");
                    boolean maintab = bundle.getBoolean("maintab");
                    bundle.putString("sign", bean2.getModule_id());
                    bundle.putString("outLink", bean2.getOutlink());
                    bundle.putBoolean("maintab", maintab);
                }
            }
            // Supports signs of the form "id/Name": "abc/Detail" loads DetailFragment with sign
            // "abc".
            if (mFragment == null && sign.contains("/")) {
                String[] array = sign.split("/");
                if (array != null && array.length > 1) {
                    String className = GENERAL_PACKAGE_NAME + array[1] + "Fragment";
                    mFragment = ReflectUtil.getFragment(className);
                    bundle.putString("sign", array[0]);
                }
            }
            if (mFragment != null) {
                mFragment.setArguments(bundle);
            }
        }
        return mFragment;
    }

    public static void addIngoreView(View view) {
    }

    public static void removeIngoreView(View view) {
    }

    /**
     * 读取配置文件中menu_txt 字体颜色值
     *
     * @return ColorStateList
     */
    public static ColorStateList getMenuTextColor() {
        // ColorStateList uses the first matching state spec, so the pressed colour must come
        // before the not-pressed one.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed}
        };
        int[] color = new int[]{
                ConfigureUtils.getMultiColor(config_map, "attrs/menuTextPressColor", "#FFFFFF"),
                ConfigureUtils.getMultiColor(config_map, "attrs/menuTextNormalColor", "#FFFFFF")
        };
        return new ColorStateList(states, color);
    }

    /**
     * 获取启动导航页的路径
     *
     * @return
     */
    public static List<String> getGuidePicPath() {
        // Lists the assets root and keeps the file names starting with "guide_". Names are
        // relative to the assets root and keep the order AssetManager returns. An IOException
        // gives an empty list.
        List<String> list = new ArrayList<>();
        try {
            String path = "";
            final String prefix = "guide_";
            String[] files = mContext.getAssets().list(path);
            for (int i = 0; i < files.length; ++i) {
                if (files[i].startsWith(prefix)) {
                    list.add(files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The layout params are computed once, on the first call, and shared by every loading view
     * afterwards, so later changes to the screen width or the config are not reflected.
     */
    private static LinearLayout.LayoutParams gifpl;
    private static int minWidth;
    private static int minHeight;

    /**
     * 添加一个动态的等待框
     *
     * @param mContext
     * @param parentView
     */
    public static void getLoadingGifView(Context mContext, LinearLayout parentView) {
        getLoadingGifView(mContext, parentView, R.raw.request_layout_gif);
    }

    public static void getLoadingGifView(Context mContext, LinearLayout parentView, int rid) {
        if (parentView == null) {
            return;
        }
        ImageView gif = new ImageView(mContext);
        ThemeUtil.setGifResource(mContext, gif, rid);
        if (gifpl == null) {
            // The gif is square: with WIDTH 1080 and a ratio of 0.1, both sides are 108 pixels.
            minWidth = (int) (Variable.WIDTH * toFloat(getMultiValue(config_map, "loadingImageWidthAsScreenRatio", null), 0.1f));
            minHeight = minWidth;
            gifpl = new LinearLayout.LayoutParams(
                    minWidth, minHeight);
        }
        parentView.addView(gif, gifpl);
    }

    /**
     * Falls back to opaque white when the string cannot be parsed.
     */
    public static int parseColor(String colorstr) {
        int color = 0xffffffff;
        try {
            color = Color.parseColor(colorstr);
        } catch (Exception e) {
        }
        return color;
    }

    /**
     * Returns the input unchanged when Color.parseColor accepts it; otherwise, including for null,
     * returns "#FFFFFF".
     */
    public static String checkColor(String colorstr) {
        try {
            Color.parseColor(colorstr);
        } catch (Exception e) {
            e.printStackTrace();
            colorstr = "#FFFFFF";
        }
        return colorstr;
    }

    /**
     * Reads a top-level key directly, so path keys are not supported here; failures give opaque
     * white.
     */
    public static int parseAttrColor(String key) {
        int color = 0xffffffff;
        try {
            color = Color.parseColor(config_map.get(key));
        } catch (Exception e) {
        }
        return color;
    }

    /**
     * commit writes synchronously on the calling thread.
     */
    public static void changeSubModule(String uniqueid, boolean change) {
        preferences.edit().putBoolean(uniqueid, change).commit();
    }

    /**
     * The icon path itself is used as the preference key.
     */
    public static void mappingHomeBackground(String iconPath, String filePath) {
        preferences.edit().putString(iconPath, filePath).commit();
    }

    public static String getHomeBackground() {
        return preferences.getString("home_bg", "");
    }

    public static void setHomeBackground(String homeBg) {
        preferences.edit().putString("home_bg", homeBg).commit();
    }

    public static int getUnderLineColor(Map<String, String> data) {
        return getMultiColor(data, "attrs/button_backgroundcolor", "#000000");
    }

    public static ColorStateList getItemBgSelector() {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}
        };
        // Alpha is the configured fraction times 255 and truncated, so "0.2" gives 51. The colour
        // is looked up once for each of the three channels.
        int c1 = Color.argb((int) (toFloat(ConfigureUtils.getMultiValue(config_map, "menuItemBgNormalAlpha", "0.2"), 0.2f) * 255),
                (Color.red(ConfigureUtils.getMultiColor(config_map, "menuItemBgNormalColor", "#FFFFFF"))),
                (Color.green(ConfigureUtils.getMultiColor(config_map, "menuItemBgNormalColor", "#FFFFFF"))),
                (Color.blue(ConfigureUtils.getMultiColor(config_map, "menuItemBgNormalColor", "#FFFFFF"))));

        int c2 = Color.argb((int) (toFloat(ConfigureUtils.getMultiValue(config_map, "menuItemBgPressAlpha", "0.2"), 0.2f) * 255),
                (Color.red(ConfigureUtils.getMultiColor(config_map, "menuItemBgPressColor", "#FFFFFF"))),
                (Color.green(ConfigureUtils.getMultiColor(config_map, "menuItemBgPressColor", "#FFFFFF"))),
                (Color.blue(ConfigureUtils.getMultiColor(config_map, "menuItemBgPressColor", "#FFFFFF"))));

        int[] color = new int[]{
                c1,
                c2
        };
        return new ColorStateList(states, color);
    }

    /**
     * The not-selected spec is listed first, so unselected tabs get columnFontColor and selected
     * tabs get the button background colour.
     */
    public static ColorStateList getTabTextColor(Map<String, String> data) {
        int selectColor = ConfigureUtils.getMultiColor(data, "attrs/button_backgroundcolor",
                "#3d9ac6");
        int defaultColor = ConfigureUtils.getMultiColor(data, "attrs/CompColumnBar/columnFontColor",
                "#999999");

        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}
        };
        int[] color = new int[]{
                defaultColor, selectColor
        };
        return new ColorStateList(states, color);
    }

    /**
     * 模块中分享信息
     *
     * @return
     */
    public static List<String> readSharePlat() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove items when a
        // share_plant value exists; when it is unset, they get an empty ArrayList.
        List<String> items = new ArrayList<>();

        try {
            String shareStr = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                    "attrs/share_plant", "");
            if (!TextUtils.isEmpty(shareStr)) {
                String[] sos = shareStr.split(",");
                items = Arrays.asList(sos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * 各模块关于的列表跳转
     *
     * @param star
     * @return
     */
    public static boolean isAboutUs(String star) {
        // Matches only the exact string "about_us".
        return "about_us".equals(star);
    }

    /**
     * 获取关于url
     *
     * @return
     */
    public static String getAboutUsUrl(Map<String, String> api_map) {
        // Uses the map passed in, not the static api_map.
        return ConfigureUtils.getUrl(api_map, "aboutUs_url");
    }

    /**
     * 判断是否有分割线
     *
     * @return true-有分割线 false-无分割线
     */
    public static boolean hasSeparatorline() {
        // True only when the top-level value is 1; a missing value or "null" becomes "0" and gives
        // false. It dereferences config_map, so init must have run.
        String s = ConfigureUtils.checkNode(config_map.get("hasSeparatorline"), "0");
        int a = toInt(s, 0);
        return a == 1;
    }

    public static String getWeatherUrl(String cityName) {
        StringBuilder urlsb = new StringBuilder();
        // A null city becomes "weather". The name is appended without encoding, and when no
        // weather URL is configured the result begins with "&name=".
        urlsb.append(getUrl(api_map, "weather/weather_index")).append("&name=").append(cityName == null ? "weather" : cityName);

        return urlsb.toString();
    }

    public static String getWeatherCloudUrl(String cityName) {
        StringBuilder urlsb = new StringBuilder();
        // Same as getWeatherUrl, except the parameter is named city_name.
        urlsb.append(getUrl(api_map, "weather/weather_index")).append("&city_name=").append(cityName == null ? "weather" : cityName);

        return urlsb.toString();
    }


    /**
     * 签到
     *
     * @param mContext
     */
    public static void checkInBase(Context mContext, String sign) {

        // Without a user token, the user is sent to login with the sign. Otherwise the check-in
        // request is sent, and a response with status "1" shows the credit animation.
        if (TextUtils.isEmpty(SETTING_USER_TOKEN)) {
            Go2Util.goLoginActivity(mContext, sign);
        } else {
            DataRequestUtil mdDataRequestUtil = DataRequestUtil.getInstance(mContext);
            String url = getUrl(api_map, "userInfo/m_membersign");
            mdDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // Only responses accepted by ValidateHelper.isHogeValidData are parsed; a
                    // parse failure and any status other than "1" both show the failure toast.
                    if (ValidateHelper.isHogeValidData(mContext, response, Util.getString(R.string.sign_failure) + "！")) {

                        try {
                            CheckInBean bean = JsonUtil.getCheckInBean(response);
                            if (bean != null && "1".equals(bean.getStatus())) {
                                ShareCallBack.showScoreAnimofCenterText(mContext, bean.getCopywriting_credit(), "", 0, true);
                            } else {
                                CustomToast.showToast(mContext, Util.getString(R.string.sign_failure) + "！", 0, 101);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.showToast(mContext, Util.getString(R.string.sign_failure) + "！", 0, 101);
                        }
                    }

                }
            }, new DataRequestUtil.ErrorResponseListener() {

                @Override
                public void errorResponse(String errorStr) {
                    // Shows a separate message when the device is offline, so it is not confused
                    // with a server error.
                    if (!Util.isConnected()) {
                        CustomToast.showToast(mContext, R.string.no_connection, 0, 101);
                    } else {
                        CustomToast.showToast(mContext, R.string.error_connection, 0, 101);
                    }
                }
            });
        }
    }

}
