/*
 * Parses live-interactive responses into channel, program and chat-message beans. Every public
 * parser passes its input through toObjects, so an object, an array of objects, empty text or
 * malformed JSON all yield a list, which is empty in the failing cases. The logo, stream-address
 * and aspect helpers are package-visible and reused by MixMediaJsonParse. parseJsonData also
 * stores the live item's index in the static nowPosition; a later parse overwrites it, so it must
 * be read before the next program list is parsed.
 */
package com.zenbefen.android.factory.parse;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveMessageBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.AppsModuleJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 直播互动数据解析：频道详情（channel_detail）、节目单（program）和聊天室消息（get_chatroom_messages）
 */
public class LiveInteractiveJsonParse {
    /** 最近一次解析的节目单中正在直播（zhi_play 为 1）的节目位置，没有时为 0 */
    public static int nowPosition = 0;

    /** 频道详情：对象或数组 */
    public static List<ComLiveInteractiveChannelBean> getChannelData(String json) {
        List<ComLiveInteractiveChannelBean> list = new ArrayList<ComLiveInteractiveChannelBean>();
        for (JSONObject obj : toObjects(json)) {
            ComLiveInteractiveChannelBean bean = new ComLiveInteractiveChannelBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
            // getCurProgramName handles both the nested and the flat program-name forms.
            bean.setCur_program_name(getCurProgramName(obj));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            bean.setLogo_square(getLogo(obj));
            bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
            bean.setM3u8(getM3u8(obj));
            bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
            int[] ratio = getRatio(JsonUtil.parseJsonBykey(obj, "aspect"));
            bean.setRatioWidth(ratio[0]);
            bean.setRatioHeight(ratio[1]);
            bean.setSave_time(JsonUtil.parseJsonBykey(obj, "save_time"));
            bean.setShareMap(JsonUtil.getShareMap(obj));
            list.add(bean);
        }
        return list;
    }

    /**
     * 节目单：[{id,theme,start_time,end_time,dates,stime,display,zhi_play,m3u8,channel_stream,is_audio}]，
     * 同时记下正在直播的节目位置 nowPosition
     */
    public static ArrayList<PlayBean> parseJsonData(String json) {
        ArrayList<PlayBean> list = new ArrayList<PlayBean>();
        // Reset on every call, so a list with no live item leaves 0, the same value as when the
        // first item is live.
        nowPosition = 0;
        List<JSONObject> objects = toObjects(json);
        for (int i = 0; i < objects.size(); i++) {
            JSONObject obj = objects.get(i);
            PlayBean bean = new PlayBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setTheme(JsonUtil.parseJsonBykey(obj, "theme"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "theme"));
            bean.setChannel_id(JsonUtil.parseJsonBykey(obj, "channel_id"));
            bean.setStart_time(JsonUtil.parseJsonBykey(obj, "start_time"));
            bean.setEnd_time(JsonUtil.parseJsonBykey(obj, "end_time"));
            bean.setDates(JsonUtil.parseJsonBykey(obj, "dates"));
            String stime = JsonUtil.parseJsonBykey(obj, "stime");
            bean.setStime(TextUtils.isEmpty(stime) ? JsonUtil.parseJsonBykey(obj, "start_time") : stime);
            bean.setDisplay(JsonUtil.parseJsonBykey(obj, "display"));
            bean.setZhi_play(JsonUtil.parseJsonBykey(obj, "zhi_play"));
            bean.setM3u8(getM3u8(obj));
            // channel_stream feeds both the bitrate list and, through getM3u8, the fallback
            // address.
            bean.setChannel_stream(getStreams(obj));
            bean.setIs_audio(JsonUtil.parseJsonBykey(obj, "is_audio"));
            // live is true only when zhi_play is exactly "1". canplay is true unless display is
            // exactly "0", so a missing display counts as playable.
            bean.setLive("1".equals(bean.getZhi_play()));
            bean.setCanplay(!"0".equals(bean.getDisplay()));
            if ("1".equals(bean.getZhi_play())) {
                // Later live items overwrite earlier ones, so the last item with zhi_play 1 wins.
                nowPosition = i;
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * 聊天室消息：[{send_uid,send_uname,send_uavatar,send_time,tag_url,location,message,
     * audio_url,audio_duration(毫秒),imgs[],video_url,video_pic_url}]，图片可为地址或图片对象
     */
    public static List<ComLiveInteractiveMessageBean> parseInteractiveMessageData(String json) {
        List<ComLiveInteractiveMessageBean> list = new ArrayList<ComLiveInteractiveMessageBean>();
        for (JSONObject obj : toObjects(json)) {
            ComLiveInteractiveMessageBean bean = new ComLiveInteractiveMessageBean();
            bean.setSend_uid(JsonUtil.parseJsonBykey(obj, "send_uid"));
            bean.setSend_uname(JsonUtil.parseJsonBykey(obj, "send_uname"));
            // Avatar, tag and video cover go through getImageUrl, because each may be an image
            // object or a plain string.
            bean.setSend_uavatar(getImageUrl(obj.opt("send_uavatar")));
            bean.setSend_time(JsonUtil.parseJsonBykey(obj, "send_time"));
            bean.setTag_url(getImageUrl(obj.opt("tag_url")));
            bean.setLocation(JsonUtil.parseJsonBykey(obj, "location"));
            bean.setMessage(JsonUtil.parseJsonBykey(obj, "message"));
            bean.setAudio_url(JsonUtil.parseJsonBykey(obj, "audio_url"));
            bean.setAudio_duration(JsonUtil.parseJsonBykey(obj, "audio_duration"));
            ArrayList<String> imgs = new ArrayList<String>();
            JSONArray imgArray = obj.optJSONArray("imgs");
            if (imgArray != null) {
                for (int i = 0; i < imgArray.length(); i++) {
                    String url = getImageUrl(imgArray.opt(i));
                    // Empty addresses, including JSON null entries, are dropped from imgs.
                    if (!TextUtils.isEmpty(url)) {
                        imgs.add(url);
                    }
                }
            }
            bean.setImgs(imgs);
            bean.setVideo_url(JsonUtil.parseJsonBykey(obj, "video_url"));
            bean.setVideo_pic_url(getImageUrl(obj.opt("video_pic_url")));
            list.add(bean);
        }
        return list;
    }

    /** 图片对象拼成地址，字符串原样返回 */
    private static String getImageUrl(Object value) {
        if (value instanceof JSONObject) {
            return AppsModuleJsonUtil.parseImages((JSONObject) value).getUrl();
        }
        // JSON null and missing values give an empty string; numbers and other scalars are turned
        // into strings.
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
    }

    private static String getCurProgramName(JSONObject obj) {
        // Example: {"cur_program":{"program":"News"}} gives News. An object cur_program is used
        // even when it has no program key, and the other keys are then not read.
        JSONObject cur = obj.optJSONObject("cur_program");
        if (cur != null) {
            return JsonUtil.parseJsonBykey(cur, "program");
        }
        String name = JsonUtil.parseJsonBykey(obj, "cur_program_name");
        return TextUtils.isEmpty(name) ? JsonUtil.parseJsonBykey(obj, "cur_program") : name;
    }

    /** logo：{square:图片} 或 logo_square 图片/地址 */
    static String getLogo(JSONObject obj) {
        JSONObject logo = obj.optJSONObject("logo");
        if (logo != null) {
            // A logo object takes priority over logo_square, and a square value that is not an
            // object is turned into a string as is.
            Object square = logo.opt("square");
            if (square instanceof JSONObject) {
                return AppsModuleJsonUtil.parseImages((JSONObject) square).getUrl();
            }
            if (square != null) {
                return String.valueOf(square);
            }
        }
        Object square = obj.opt("logo_square");
        if (square instanceof JSONObject) {
            return AppsModuleJsonUtil.parseImages((JSONObject) square).getUrl();
        }
        // Reached when there is no logo object or that object has no square key.
        return JsonUtil.parseJsonBykey(obj, "logo_square");
    }

    /** m3u8，没有时取 channel_stream 数组第一项的 m3u8 */
    static String getM3u8(JSONObject obj) {
        // Example: {"m3u8":"","channel_stream":[{"m3u8":"a"}]} gives a; with no usable stream the
        // result is empty.
        String m3u8 = JsonUtil.parseJsonBykey(obj, "m3u8");
        if (!TextUtils.isEmpty(m3u8)) {
            return m3u8;
        }
        JSONArray streams = obj.optJSONArray("channel_stream");
        // Only the first stream is read, so a non-object first entry gives empty even when later
        // entries are usable.
        if (streams != null && streams.length() > 0 && streams.optJSONObject(0) != null) {
            return JsonUtil.parseJsonBykey(streams.optJSONObject(0), "m3u8");
        }
        return "";
    }

    /** 多码率：channel_stream [{m3u8,name,unique_id}] */
    private static ArrayList<VideoRateBean> getStreams(JSONObject obj) {
        ArrayList<VideoRateBean> streams = new ArrayList<VideoRateBean>();
        JSONArray array = obj.optJSONArray("channel_stream");
        if (array == null) {
            return streams;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Non-object entries are skipped, so the list can be shorter than the array.
            if (item == null) {
                continue;
            }
            VideoRateBean rate = new VideoRateBean();
            rate.setM3u8(JsonUtil.parseJsonBykey(item, "m3u8"));
            rate.setName(JsonUtil.parseJsonBykey(item, "name"));
            rate.setStream_name(JsonUtil.parseJsonBykey(item, "unique_id"));
            streams.add(rate);
        }
        return streams;
    }

    /** "16:9" 形式的宽高比，缺失或不合法时为 4:3 */
    static int[] getRatio(String aspect) {
        try {
            // Examples: "16:9" gives {16,9}, and " 16 : 9 " parses after trimming. "0:9", "16",
            // null and "a:b" all fall back to {4,3}, because non-positive values are rejected and
            // exceptions are caught.
            String[] ratio = aspect.split(":");
            int width = Integer.parseInt(ratio[0].trim());
            int height = Integer.parseInt(ratio[1].trim());
            if (width > 0 && height > 0) {
                return new int[]{width, height};
            }
        } catch (Exception e) {
        }
        return new int[]{4, 3};
    }

    static List<JSONObject> toObjects(String json) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        // Null or empty input returns an empty list without parsing.
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            // nextValue reads only the first JSON value, so its top-level type decides the branch;
            // a top-level string or number gives an empty list.
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    // Non-object array entries are skipped.
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        list.add(obj);
                    }
                }
            } else if (value instanceof JSONObject) {
                list.add((JSONObject) value);
            }
        } catch (Exception e) {
            // Malformed JSON is logged and yields an empty list.
            e.printStackTrace();
        }
        return list;
    }
}
