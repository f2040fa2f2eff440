/*
 * Switches the app to a sub-app configuration. getOriginConfigData must run first: it reads two
 * endpoint URLs from the "api" section of origin_config_map, and until then getAppUUID and
 * getAppConfigures return at once. getAppUUID asks which sub-app uuid covers a location and passes
 * it on. getAppConfigures fetches a zip address, downloads and unzips it into multiapps/<uuid>,
 * sets Variable.MULTI_APP_ID, then reloads configuration and opens the main Activity. All state is
 * static and process-wide, and failures are only logged or ignored, with no callback to the
 * caller.
 */
package com.zenbefen.android.factory.util.appdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * 聚合APP：主应用配置（origin_config_map）里给出子应用接口，按位置或 uuid 取子应用配置包，
 * 解压到子应用配置目录后以子应用配置重新初始化。
 */
public class MultiAppsConfigureUtil {

    /**
     * 主应用的配置
     */
    public static Map<String, String> origin_config_map;

    /**
     * 切换后打开子应用首页
     */
    public static boolean IS_MAIN_MODULE = false;

    /**
     * Null until getOriginConfigData runs; an empty value turns off the matching step.
     */
    private static String appUUIDUrl;
    private static String appConfigUrl;

    /**
     * These outlinks are only stored and returned here.
     */
    private static String actionBarRightOutlink;
    private static String searchOutlink;
    private static String voiceOutlink;

    /**
     * 当前子应用（Variable.MULTI_APP_ID）的配置目录
     */
    public static String getAppConfigDir(Context context) {
        // For example, with MULTI_APP_ID "abc" this gives the config dir plus "multiapps/abc/",
        // the same folder getAppConfigures unzips into before setting that id.
        return WriteConfigures.getConfigDir(context) + "multiapps" + File.separator + Variable.MULTI_APP_ID + File.separator;
    }

    /**
     * 从主应用配置读取子应用接口：api/multiApps/app_uuid（按经纬度取子应用）与 api/multiApps/app_config（子应用配置包）
     */
    public static void getOriginConfigData(Context context) {
        // When origin_config_map is null, null is passed to toMap.
        Map<String, String> origin_api_map = ConfigureUtils.toMap(origin_config_map == null ? null : origin_config_map.get("api"));
        appUUIDUrl = ConfigureUtils.getUrl(origin_api_map, "multiApps/app_uuid");
        appConfigUrl = ConfigureUtils.getUrl(origin_api_map, "multiApps/app_config");
    }

    /**
     * 按位置取子应用 uuid，再切换到该子应用
     */
    public static void getAppUUID(final Context context, String lat, String lng) {
        if (TextUtils.isEmpty(appUUIDUrl)) {
            return;
        }
        // Parameters are added with "&" after whatever query the configured URL holds. lat and lng
        // are inserted as given.
        String url = appUUIDUrl + "&latitude=" + lat + "&longitude=" + lng;
        // No error listener is passed, so a network failure does nothing.
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    String uuid = new JSONObject(response).optString("uuid");
                    if (!TextUtils.isEmpty(uuid)) {
                        // Set before the config download, so it stays true even if the download,
                        // unzip or init fails later.
                        IS_MAIN_MODULE = true;
                        getAppConfigures(context, uuid);
                    }
                } catch (Exception e) {
                    LogUtil.e("getAppUUID:" + e.getMessage());
                }
            }
        }, null);
    }

    /**
     * 下载子应用配置包（{"url":zip}）并解压到其配置目录，然后以子应用配置初始化并打开主界面
     */
    public static void getAppConfigures(final Context context, final String uuid) {
        // Both the endpoint and the uuid must be non-empty, otherwise nothing is requested.
        if (TextUtils.isEmpty(appConfigUrl) || TextUtils.isEmpty(uuid)) {
            return;
        }
        DataRequestUtil.getInstance(context).request(appConfigUrl + "&uuid=" + uuid, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                String zipUrl;
                try {
                    // A missing "url" key or a body that is not JSON gives an empty address and
                    // stops here.
                    zipUrl = new JSONObject(response).optString("url");
                } catch (Exception e) {
                    zipUrl = "";
                }
                if (TextUtils.isEmpty(zipUrl)) {
                    return;
                }
                // Built without a trailing separator, while getAppConfigDir adds one.
                final String configDir = WriteConfigures.getConfigDir(context) + "multiapps" + File.separator + uuid;
                // Saved as <uuid>.zip in the target folder and unzipped in place. The other two
                // listeners are null.
                DataRequestUtil.getInstance(context).downLoad(zipUrl, configDir, uuid + ".zip", new DataRequestUtil.FileResponseListener() {
                    @Override
                    public void successResponse(File file) {
                        try {
                            Util.upZipFile(file, configDir);
                        } catch (Exception e) {
                            LogUtil.e("getAppConfigures:" + e.getMessage());
                            return;
                        }
                        // The id changes only after a successful unzip, so a failed extraction
                        // leaves the current sub-app active.
                        Variable.MULTI_APP_ID = uuid;
                        initAndGoMain(context);
                    }
                }, null, null);
            }
        }, null);
    }

    /**
     * 按当前 MULTI_APP_ID 重新读取配置，成功后清栈打开主界面
     */
    static void initAndGoMain(final Context context) {
        // Runs after MULTI_APP_ID changes. A non-null err stops without opening anything.
        ConfigureUtils.init(context, new ConfigureUtils.InItCallBack() {
            @Override
            public void onFinish(String err) {
                if (err != null) {
                    return;
                }
                Intent intent = new Intent(context, ConfigureUtils.getMainActivity());
                // NEW_TASK lets a non-Activity context start it, and CLEAR_TOP removes activities
                // above any existing main screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // The switch animation is turned off only when an Activity was passed in.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            }
        });
    }

    public static String getActionBarRightOutlink() {
        return actionBarRightOutlink;
    }

    public static void setActionBarRightOutlink(String outlink) {
        actionBarRightOutlink = outlink;
    }

    public static String getSearchOutlink() {
        return searchOutlink;
    }

    public static void setSearchOutlink(String outlink) {
        searchOutlink = outlink;
    }

    public static String getVoiceOutlink() {
        return voiceOutlink;
    }

    public static void setVoiceOutlink(String outlink) {
        voiceOutlink = outlink;
    }
}
