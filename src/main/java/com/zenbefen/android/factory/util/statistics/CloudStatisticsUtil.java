/*
 * Builds statistics events as string-keyed maps and passes them, as JSON from JsonUtil.map2json,
 * to a statistics object that is looked up by reflection. Each public send method copies fields
 * from a CloudStatisticsShareBean or from its arguments into a map. getAppInfos has already filled
 * that map with device, app, location and user fields, and create_time is added in seconds before
 * sendEvent forwards it. sendEvent, connect and disConnect each get the instance from the static
 * getInstance(Context) of a class named by string, so that class is resolved only at run time.
 * Failures are printed and swallowed. sendLiveOnlineContent schedules a repeating live event and
 * returns the scheduler handle, or null.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

public class CloudStatisticsUtil {

    /**
     * Returns null when the reflective call throws, for example when the class or its
     * getInstance(Context) is not found. Every caller then fails in getClass, and its own catch
     * absorbs that, so the action is silently skipped.
     */
    public static Object statisticsWebsockt(Context mContext) {
        Object object = null;
        try {
            object = ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.MXUCloudStatisticsUtil", "getInstance",
                    new Class[]{Context.class}, new Object[]{mContext});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static void connect(Context mContext) {
        try {
            Object object = statisticsWebsockt(mContext);
            // getDeclaredMethod finds only methods declared on the instance's exact class, not
            // inherited ones, and here only a no-argument connect.
            Method method = object.getClass().getDeclaredMethod("connect");
            method.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void disConnect(Context mContext) {
        try {
            Object object = statisticsWebsockt(mContext);
            Method method = object.getClass().getDeclaredMethod("disconnect");
            method.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 内容数据
     *
     * @param mContext
     * @param contentBean
     * @param op_type
     */
    public static void sendContent(Context mContext, CloudStatisticsShareBean contentBean, String op_type) {
        // A null bean sends nothing. The bean's fields map in order onto the private
        // eleven-parameter overload, which tags the event content_type "content".
        if (contentBean != null) {
            sendContent(mContext, contentBean.getSite_id(), contentBean.getContent_id(), contentBean.getContent_fromid(), contentBean.getTitle(), contentBean.getPublish_time(), contentBean.getColumn_id(),
                    contentBean.getColumn_name(), contentBean.getModule_id(), contentBean.getBundle_id(), op_type);
        }
    }

    /**
     * 频道和专题数据(默认）
     */
    public static void sendDefaultContent(Context mContext, CloudStatisticsShareBean defaultBean, String op_type) {
        // Picks the seven-parameter overload, whose order is id, column_name, column_id. The
        // bean's id becomes data_content_id and the event is tagged "default".
        if (defaultBean != null)
            sendContent(mContext, defaultBean.getId(), defaultBean.getColumn_name(), defaultBean.getColumn_id(), defaultBean.getPublish_time(),
                    defaultBean.getBundle_id(), defaultBean.getTitle(), op_type);
    }


    /**
     * 直播间数据
     */
    public static void sendLiveContent(Context mContext, CloudStatisticsShareBean liveBean, String op_type) {
        // Calls the public ten-parameter overload with the bean's own content type. data_num only
        // reaches the event when op_type is "duration".
        if (liveBean != null) {
            sendContent(mContext, liveBean.getId(), liveBean.getContent_fromid(), liveBean.getTitle(), liveBean.getColumn_id(), liveBean.getColumn_name(),
                    liveBean.getBundle_id(), op_type, liveBean.getData_num(), liveBean.getContent_type());
        }
    }

    /**
     * 直播间上线发送数据，每10秒发送一次
     */
    public static ScheduledExecutorService sendLiveOnlineContent(Context mContext, CloudStatisticsShareBean onlineBean) {
        if (onlineBean != null) {
            // The Runnable keeps the bean reference and calls its getters on every run, so changes
            // made to the bean later appear in later events. Each run sends online "1" and
            // data_con "1".
            return ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    sendLiveContent(mContext, onlineBean.getSite_id(), onlineBean.getId(), "1", onlineBean.getBundle_id(), "1", onlineBean.getTitle());
                }
            }, 10000);
        }
        // With a null bean nothing is scheduled, so callers must null-check the returned handle
        // before using it to stop the repeats.
        return null;
    }

    /**
     * Sends a single live event with data_con "0", against "1" from the periodic sender. There is
     * no null check here, so a null bean throws NullPointerException.
     */
    public static void sendLiveOnDisContent(Context mContext, CloudStatisticsShareBean onDisBean) {
        sendLiveContent(mContext, onDisBean.getSite_id(), onDisBean.getId(), "1", onDisBean.getBundle_id(),
                "0", onDisBean.getTitle());
    }


    /**
     * 图文数据
     */
    private static void sendContent(Context mContext, String site_id, String content_id, String content_fromid, String title, String publish_time,
                                    String column_id, String column_name, String module_id, String bundle_id, String op_type) {
        // Each call gets a fresh map from getAppInfos, and the keys added below do not collide
        // with any key it sets.
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("site_id", site_id);
        params.put("data_content_id", content_id);
        params.put("data_content_fromid", content_fromid);
        params.put("data_title", title);
        params.put("data_publish_time", publish_time);
        params.put("data_column_id", column_id);
        params.put("data_column_name", column_name);
        params.put("data_bundle_id", bundle_id);
        params.put("module_id", module_id);
        params.put("op_type", op_type);
        // String.valueOf on this enum gives the constant name, here "content", because
        // CloudContentType does not override toString.
        params.put("content_type", String.valueOf(CloudContentType.content));
        // Milliseconds divided by 1000 with integer division gives whole Unix seconds as a string,
        // for example 1234567890123 ms becomes "1234567890".
        params.put("create_time", "" + System.currentTimeMillis() / 1000);
        sendEvent(mContext, JsonUtil.map2json(params));
    }

    /**
     * 频道和专题数据(默认）
     */
    private static void sendContent(Context mContext, String id, String column_name, String column_id,
                                    String publish_time, String bundle_id, String title, String op_type) {
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("data_content_id", id);
        params.put("data_publish_time", publish_time);
        // Both checks test column_id, so data_column_name is written only when column_id is
        // non-empty. An empty column_id leaves out both keys, even when a name is given.
        if (!TextUtils.isEmpty(column_id)) {
            params.put("data_column_id", column_id);
        }
        if (!TextUtils.isEmpty(column_id)) {
            params.put("data_column_name", column_name);
        }
        params.put("data_title", title);
        params.put("data_bundle_id", bundle_id);
        params.put("op_type", op_type);
        // This overload writes the literal "default", which is not a CloudContentType constant.
        params.put("content_type", "default");
        params.put("create_time", "" + System.currentTimeMillis() / 1000);
        sendEvent(mContext, JsonUtil.map2json(params));
    }

    /**
     * 直播间数据
     */
    public static void sendContent(Context mContext, String live_id, String content_fromid, String title, String column_id, String column_name,
                                   String bundle_id, String op_type, String data_num, String content_type) {
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("data_content_id", live_id);
        params.put("data_content_fromid", content_fromid);
        params.put("data_title", title);
        params.put("data_column_id", column_id);
        params.put("data_column_name", column_name);
        params.put("data_bundle_id", bundle_id);
        params.put("op_type", op_type);
        params.put("content_type", content_type);//取值（content图文， live直播间，vod视频）
        // For example, op_type "duration" with data_num "30" adds data_num, while op_type "click"
        // or an empty data_num leaves the key out.
        if (!TextUtils.isEmpty(data_num) && TextUtils.equals("duration", op_type)) {
            params.put("data_num", data_num);
        }
        params.put("create_time", "" + System.currentTimeMillis() / 1000);
        LogUtil.i("cloud_stat", title + "  " + data_num);
        sendEvent(mContext, JsonUtil.map2json(params));
    }

    /**
     * Live presence event: it carries online and data_con flags instead of op_type, and always
     * sets content_type "live".
     */
    public static void sendLiveContent(Context mContext, String site_id, String id, String online, String bundle_id, String data_con, String title) {
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("site_id", site_id);
        params.put("data_content_id", id);
        params.put("data_title", title);
        params.put("data_bundle_id", bundle_id);
        params.put("online", online);
        params.put("data_con", data_con);

        params.put("content_type", String.valueOf(CloudContentType.live));
        params.put("create_time", "" + System.currentTimeMillis() / 1000);
        sendEvent(mContext, JsonUtil.map2json(params));
    }


    /**
     * 上报websockt事件
     *
     * @param mContext
     * @param jsonObject
     */
    private static void sendEvent(Context mContext, String jsonObject) {
        // The instance is looked up again for every event. If it is null or has no
        // sendEvent(String), the exception is printed and the event is dropped, with no retry or
        // queue.
        try {
            Object object = statisticsWebsockt(mContext);
            Method method = object.getClass().getDeclaredMethod("sendEvent", String.class);
            method.invoke(object, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Common fields shared by every event. A new HashMap is returned on each call, so adding keys
     * for one event never changes another.
     */
    private static HashMap<String, Object> getAppInfos(Context mContext) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_token", Util.getDeviceToken(mContext));
        params.put("customer_id", Variable.CUSTOMER_ID);
        params.put("customer_id_2", Variable.CHILD_CUSTOMER_ID);
        params.put("appid", Variable.ANDROID_ID);
        params.put("system", Util.getSystem());
        params.put("types", Util.getTypes());
        params.put("debug", Util.getDebug());
        params.put("program_type", "Android");
        params.put("program_version", Util.getVersionName(mContext));
        params.put("program_name", Util.getProgramName(mContext));
        params.put("ugps_type", "1");
        // Coordinates come from SharedPreferences keys "longitude" and "latitude", with "" when
        // none were stored.
        params.put("long", SharedPreferenceService.getInstance(mContext).get("longitude", ""));
        params.put("lati", SharedPreferenceService.getInstance(mContext).get("latitude", ""));
        params.put("phone_num", Variable.SETTING_USER_MOBILE);
        params.put("iccid", Util.getICCID(mContext));
        // The mixed ternary stores the String "1" on first install, otherwise the boxed Integer 2
        // on first open, else Integer 0, so the value's type differs by case.
        params.put("insta", Variable.IS_FIRST_INSTAL ? "1" : Variable.IS_FIRST_OPEN ? 2 : 0);
        params.put("imei", Util.getIMEI(mContext));
        params.put("ip", Util.getPhoneIP(mContext));
        // Any state other than an active Wi-Fi connection is reported as "CellNetwork".
        params.put("network", Util.isWifiActive(mContext) ? "WiFi" : "CellNetwork");
        params.put("member_id", Variable.SETTING_USER_ID);
        params.put("client_type", "android");
        return params;
    }



}
