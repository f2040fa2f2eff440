/*
 * Connects a video player to a WebSocket danmaku feed. connect appends app and user credentials to
 * the address and opens a reconnecting OkHttp-backed WsManager; its listener hands each text frame
 * to send, which parses it and draws it on the player's danmaku layer. Outgoing comments go
 * through sendMessage, which wraps a DanmuBean's fields under a websocket_text key, the same
 * envelope send reads. The wsManager field is the shared state: connect replaces any old one,
 * disconnect stops and nulls it, and sendMessage needs connect to have run first.
 */
package com.zenbefen.android.factory.danma;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.rabtman.wsmanager.WsManager;
import com.rabtman.wsmanager.listener.WsStatusListener;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class DanmakuLiveDataUtil {
    private VideoPlayerBase mVideoViewLayout;
   protected SharedPreferenceService shared;
    private WsManager wsManager;
    private Context context;
    /**
     * The player must be non-null: send, the listener and disconnect all dereference it without
     * checking.
     */
    public DanmakuLiveDataUtil(Context context, VideoPlayerBase mVideoViewLayout, SharedPreferenceService mshared){
        this.context = context;
        this.mVideoViewLayout = mVideoViewLayout;
        this.shared = mshared;

    }
    private static final String TAG = "DanmakuLiveDataUtil";
    public void connect(String address) {
        LogUtil.e("开始连线...");
        address = address + "custom_appid=" + Variable.CUSTOMER_ID + "&custom_appkey=" + Variable.ANDROID_KEY + "&" +
                "device_token=" + Util.getDeviceToken(context) + "&_member_id=" +
                Variable.SETTING_USER_ID + "&access_tocken="+Variable.SETTING_USER_TOKEN ;
        if (!TextUtils.isEmpty(address) && address.contains("ws")) {
            // Any earlier connection is stopped and dropped before the new manager is built, so
            // only one socket feeds the player at a time.
            if (null != wsManager) {
                wsManager.stopConnect();
                wsManager = null;
            }
            // A ping every 2 seconds keeps the link alive and exposes dead connections;
            // needReconnect makes WsManager reconnect on its own after a drop, which is reported
            // through onReconnect.
            wsManager = new WsManager.Builder(context)
                    .client(new OkHttpClient().newBuilder()
                            .pingInterval(2, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .build())
                    .needReconnect(true)
                    .wsUrl(address)
                    .build();
            // The listener is attached before startConnect so that onOpen and the first frames are
            // not missed.
            wsManager.setWsStatusListener(wsStatusListener);
            wsManager.startConnect();
        } else {
            LogUtil.e("请填写 websocket 有效地址！");
        }
    }

    /**
     * Every callback only logs except onMessage(String), which forwards the text to send.
     */
    private WsStatusListener wsStatusListener = new WsStatusListener() {

        @Override
        public void onOpen(Response response) {
            Log.d(TAG,"WsManager"+"-----服务器连接成功");
        }


        @Override
        public void onMessage(String text) {

            Log.d(TAG,"WsManager"+"-----服务器接收新消息"+text);
            // Frames that arrive while the player is stopped are discarded, not queued; send
            // repeats this check for direct callers.
            if (mVideoViewLayout.isStop()) {
                return;
            }
            if (text != null) {
               send(text);
            }
        }


        @Override
        public void onMessage(ByteString bytes) {
            // Binary frames are logged and otherwise ignored; only text frames become danmaku.
            Log.d(TAG,"WsManager"+"-----服务器接收新消息bytes");
        }


        @Override
        public void onReconnect() {
            Log.d(TAG,"WsManager"+"-----服务器重连接中");

        }

        @Override
        public void onClosing(int code, String reason) {
            Log.d(TAG,"WsManager"+"-----服务器连接关闭中");
        }


        @Override
        public void onClosed(int code, String reason) {
            Log.d(TAG,"WsManager"+"-----服务器连接已关闭");
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            Log.d(TAG,"WsManager"+"-----服务器连接失败");
        }
    };


    /**
     * Expects JSON shaped like
     * {"websocket_text":{"content":"hi","extend":"{\"model\":\"0\",\"font_size\":\"2\",\"color\":\"FFFFFF\"}"}},
     * i.e. the envelope getLiveMessage builds.
     */
    public void send(String content) {

        if (mVideoViewLayout.isStop()) {
            return;
        }

        try {
            JSONObject objAll = new JSONObject(content);
            JSONObject obj = objAll.optJSONObject("websocket_text");
            // If websocket_text is missing, obj is null and the message is ignored.
            if (obj == null) {
                return;
            }
            String extend = obj.optString("extend");
            // extend holds JSON encoded as a string, as getExtra produces, so it is parsed a
            // second time; a missing extend gives an empty string, whose parse throws
            // JSONException and drops the message.
            JSONObject extendObj = new JSONObject(extend);
            // 延后0.2秒 时间单位（毫秒）
            long time = mVideoViewLayout.getDanmakuUtil().getCurrentPosition() + 200;
            // A missing or non-numeric model or font_size makes Integer.valueOf throw
            // NumberFormatException, which is caught below and drops the message.
            int mode = Integer.valueOf(JsonUtil.parseJsonBykey(extendObj, "model"));//0左1上2下3镜像；
            int sizes = Integer.valueOf(JsonUtil.parseJsonBykey(extendObj, "font_size"));//1小号 2中号 3号；
            // The color arrives without #; it is prepended below, and an invalid value makes
            // Color.parseColor throw IllegalArgumentException, which the catch handles.
            String color = JsonUtil.parseJsonBykey(extendObj, "color");//颜色值不带#;
            String content_info = JsonUtil.parseJsonBykey(obj, "content");

            if (TextUtils.isEmpty(content_info)) {
                return;
            }

            // Size 2 maps to 16 and every other value, including 1 and 3, stays at 14.
            int textSize = 14;
            //弹幕大小
            if (sizes == 1) {
                textSize = 14;
            } else if (sizes == 2) {
                textSize = 16;
            } else if (sizes == 3) {
                textSize = 14;
            }
            if (mVideoViewLayout.getDanmakuUtil() != null) {

                // time is the player's current position plus 200 ms, e.g. 5000 becomes 5200, so
                // the comment appears just after the current frame.
                mVideoViewLayout.getDanmakuUtil().addDanmaku(
                        content_info,
                        mode,
                        12,
                        false,
                        true,
                        time,
                        textSize,
                        Color.parseColor("#" + color));
            }
        } catch (JSONException | IllegalArgumentException e) {
            // A bad frame only prints a stack trace; the connection stays open and the next frame
            // is handled normally.
            e.printStackTrace();
        }
    }

    /**
     * Clears the on-screen danmaku first, then stops the socket; called without a prior connect it
     * still clears, and the null check skips stopping.
     */
    public void disconnect() {
        mVideoViewLayout.getDanmakuUtil().clear();
        if (null != wsManager) {
            wsManager.stopConnect();
            wsManager = null;
        }
    }


    public void sendMessage(DanmuBean danmuBean) {
        // Before connect or after disconnect wsManager is null, so calling this then throws
        // NullPointerException.
        wsManager.sendMessage(getLiveMessage(danmuBean));
    }

    /**
     * Builds the envelope {"websocket_text":{...}} that send parses on the receiving side;
     * play_time is in whole seconds, e.g. 12345678 ms becomes 12345.
     */
    public String getLiveMessage(DanmuBean danmuBean) {

        StringBuilder sb = new StringBuilder();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("content", danmuBean.getContent());
        paramsMap.put("play_time", System.currentTimeMillis() / 1000);
        paramsMap.put("original_content_id", danmuBean.getOriginal_content_id());
        paramsMap.put("original_content_title", danmuBean.getOriginal_content_title());
        paramsMap.put("device_token", Util.getDeviceInfo(context));
        paramsMap.put("access_token", Variable.SETTING_USER_TOKEN);
        paramsMap.put("user_id", Variable.SETTING_USER_ID);
        paramsMap.put("user_name", Variable.SETTING_USER_NAME);
        paramsMap.put("msg_type", "content");
        paramsMap.put("group_bundle", "app");
        paramsMap.put("user_pic", Variable.SETTING_USER_AVATAR);
        paramsMap.put("source_bundle", danmuBean.getSource_bundle());
        paramsMap.put("source_title", danmuBean.getSource_title());
        // extend is stored as a JSON string, not a nested object, which is why send parses it
        // twice.
        paramsMap.put("extend", getExtra(danmuBean));
        paramsMap.put("program_start_time", danmuBean.getProgram_start_time());
        paramsMap.put("program_end_time", danmuBean.getProgram_end_time());
        // The fields come from a HashMap, so their order in the output string is not fixed.
        sb.append("{").append("\"websocket_text\"").append(":").append(new JSONObject(paramsMap).toString()).append("}");
        return sb.toString();
    }

    /**
     * The keys color, font_size and model are the ones send reads back through
     * JsonUtil.parseJsonBykey.
     */
    public String getExtra(DanmuBean danmuBean) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("color", danmuBean.getColor());
        mapData.put("font_size", danmuBean.getFontsize());
        mapData.put("model", danmuBean.getModel());
        JSONObject json = new JSONObject(mapData);
        return json.toString();
    }


}
