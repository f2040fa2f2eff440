/*
 * Parses mixed-media channel and on-demand responses by reusing the helpers of
 * LiveInteractiveJsonParse and VodJsonParse. Input goes through
 * LiveInteractiveJsonParse.toObjects, so objects, arrays, and empty or malformed text all give a
 * list. Each on-demand item starts from VodJsonParse.getVodBean and only gains a stream fallback
 * and share data.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 融媒体数据解析：直播频道详情，点播条目与列表（video.stream 多码率时取第一路为播放地址）
 */
public class MixMediaJsonParse {

    public static List<MixMediaChannelBean> getChannelData(String json) {
        List<MixMediaChannelBean> list = new ArrayList<MixMediaChannelBean>();
        for (JSONObject obj : LiveInteractiveJsonParse.toObjects(json)) {
            MixMediaChannelBean bean = new MixMediaChannelBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
            JSONObject cur = obj.optJSONObject("cur_program");
            // Unlike LiveInteractiveJsonParse, a string-valued cur_program is not used as a
            // fallback here.
            bean.setCur_program_name(cur != null ? JsonUtil.parseJsonBykey(cur, "program") : JsonUtil.parseJsonBykey(obj, "cur_program_name"));
            bean.setLogo_square(LiveInteractiveJsonParse.getLogo(obj));
            bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
            bean.setM3u8(LiveInteractiveJsonParse.getM3u8(obj));
            // A missing or malformed aspect yields 4:3.
            int[] ratio = LiveInteractiveJsonParse.getRatio(JsonUtil.parseJsonBykey(obj, "aspect"));
            bean.setRatioWidth(ratio[0]);
            bean.setRatioHeight(ratio[1]);
            bean.setShareMap(JsonUtil.getShareMap(obj));
            list.add(bean);
        }
        return list;
    }

    /** 点播列表（数组或对象） */
    public static ArrayList<VodBean> getVodList(String json) {
        ArrayList<VodBean> list = new ArrayList<VodBean>();
        for (JSONObject obj : LiveInteractiveJsonParse.toObjects(json)) {
            list.add(getVodDetailBean(obj));
        }
        return list;
    }

    /** 单条点播 */
    public static VodBean getVodDetailBean(JSONObject obj) {
        VodBean bean = VodJsonParse.getVodBean(obj);
        // Address order is the video object, then the top-level m3u8 (both read in getVodBean),
        // then video.stream[0].m3u8. Example: {"video":{"stream":[{"m3u8":"a"}]}} gives a, because
        // the empty video parts and the missing m3u8 both leave the address empty.
        if (TextUtils.isEmpty(bean.getVideo())) {
            JSONObject video = obj.optJSONObject("video");
            JSONArray streams = video == null ? null : video.optJSONArray("stream");
            // Only the first stream is used, so a non-object first entry leaves the address empty.
            if (streams != null && streams.length() > 0 && streams.optJSONObject(0) != null) {
                bean.setVideo(JsonUtil.parseJsonBykey(streams.optJSONObject(0), "m3u8"));
            }
        }
        bean.setShareMap(JsonUtil.getShareMap(obj));
        return bean;
    }
}
