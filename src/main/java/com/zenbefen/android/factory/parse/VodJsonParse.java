/*
 * Turns on-demand JSON into VodBean lists, a single program-info bean and player episode beans.
 * Both list methods share parseList, which accepts an array or a single object and returns an
 * empty list for empty or malformed text. getVodBean is the per-item core, also called by
 * MixMediaJsonParse, and getVodPlaybeanList converts its results for the player. Every field read
 * goes through optString, so missing keys and JSON nulls reach the beans as empty strings, never
 * as null.
 */
package com.zenbefen.android.factory.parse;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.bean.VodDetailInfoBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播接口解析：节目/频道/剧集列表、单条点播、节目信息。
 * 图片为 {host,dir,filepath,filename} 对象；视频为同样的对象（host 后接 "/"），可带 is_audio、aspect("16:9")
 */
public class VodJsonParse {

    /**
     * 节目（column）、频道（ccolumn）列表
     */
    public static ArrayList<VodBean> getVodList(String json) {
        return parseList(json);
    }

    /**
     * 剧集（vod）、相关内容（related_content）列表
     */
    public static ArrayList<VodBean> getVodDetailList(String json) {
        return parseList(json);
    }

    /**
     * 节目信息（column&id=），对象或只有一项的数组
     */
    public static VodDetailInfoBean getVodDetailInfo(String json) {
        VodDetailInfoBean bean = new VodDetailInfoBean();
        JSONObject obj = getFirstObject(json);
        // When no object can be parsed, this returns an empty bean instead of null.
        if (obj == null) {
            return bean;
        }
        bean.setName(optString(obj, "name"));
        bean.setBrief(optString(obj, "brief"));
        bean.setGrade(optString(obj, "grade"));
        bean.setIndexpic(getImageUrl(obj.opt("indexpic")));
        return bean;
    }

    public static VodBean getVodBean(JSONObject obj) {
        VodBean bean = new VodBean();
        bean.setId(optString(obj, "id"));
        bean.setTitle(optString(obj, "title"));
        bean.setName(optString(obj, "name"));
        bean.setBrief(optString(obj, "brief"));
        bean.setIcon(getImageUrl(obj.opt("icon")));
        bean.setLogo(getImageUrl(obj.opt("logo")));
        Object indexpic = obj.opt("indexpic");
        bean.setIndexpic(getImageUrl(indexpic));
        // Only an image object fills the parts bean; a plain string address leaves indexpicBean
        // unset.
        if (indexpic instanceof JSONObject) {
            JSONObject picObj = (JSONObject) indexpic;
            IndexPicBean picBean = new IndexPicBean();
            picBean.setHost(optString(picObj, "host"));
            picBean.setDir(optString(picObj, "dir"));
            picBean.setFilepath(optString(picObj, "filepath"));
            picBean.setFilename(optString(picObj, "filename"));
            // url holds the same joined address as indexpic.
            picBean.setUrl(bean.getIndexpic());
            bean.setIndexpicBean(picBean);
        }
        bean.setIs_audio(optString(obj, "is_audio"));
        Object video = obj.opt("video");
        if (video instanceof JSONObject) {
            JSONObject videoObj = (JSONObject) video;
            String host = optString(videoObj, "host");
            String path = optString(videoObj, "dir") + optString(videoObj, "filepath") + optString(videoObj, "filename");
            // A slash is inserted only when neither side supplies one. Example: host "h" and path
            // "v/a.mp4" give "h/v/a.mp4", while host "h/" is left as it is.
            if (!TextUtils.isEmpty(host) && !host.endsWith("/") && !path.startsWith("/")) {
                host = host + "/";
            }
            bean.setVideo(host + path);
            // is_audio inside the video object overrides the top-level value, but only when that
            // key exists.
            if (videoObj.has("is_audio")) {
                bean.setIs_audio(optString(videoObj, "is_audio"));
            }
            // A video aspect is applied first, and a top-level aspect, applied later, overrides
            // it.
            setRatio(bean, optString(videoObj, "aspect"));
        } else if (video instanceof String) {
            bean.setVideo((String) video);
        }
        // Falls back to the top-level m3u8 when the video gave no address, including a video
        // object whose parts are all empty.
        if (TextUtils.isEmpty(bean.getVideo())) {
            bean.setVideo(optString(obj, "m3u8"));
        }
        if (obj.has("aspect")) {
            setRatio(bean, optString(obj, "aspect"));
        }
        bean.setClick_num(optString(obj, "click_num"));
        bean.setColumn_id(optString(obj, "column_id"));
        bean.setColumn_name(optString(obj, "column_name"));
        bean.setContent_id(optString(obj, "content_id"));
        bean.setContent_fromid(optString(obj, "content_fromid"));
        bean.setContent_url(optString(obj, "content_url"));
        bean.setContent_update_time(optString(obj, "content_update_time"));
        bean.setBundle_id(optString(obj, "bundle_id"));
        bean.setModule_id(optString(obj, "module_id"));
        bean.setSite_id(optString(obj, "site_id"));
        bean.setKeywords(optString(obj, "keywords"));
        bean.setOutlink(optString(obj, "outlink"));
        bean.setPublish_time(optString(obj, "publish_time"));
        bean.setPublish_time_stamp(optString(obj, "publish_time_stamp"));
        JSONObject ad = obj.optJSONObject("ad");
        if (ad != null) {
            // A failing ad parse is ignored and leaves the ad unset, while the rest of the bean is
            // kept.
            try {
                bean.setAd_basebean(ADJsonUtil.getAdBean(ad));
            } catch (Exception e) {
            }
        }
        return bean;
    }

    /**
     * 剧集列表转成播放器的选集数据
     */
    public static List<PlayBean> getVodPlaybeanList(ArrayList list) {
        List<PlayBean> playBeans = new ArrayList<PlayBean>();
        // A null list gives an empty list, and entries that are not VodBean are skipped.
        if (list == null) {
            return playBeans;
        }
        for (Object item : list) {
            if (!(item instanceof VodBean)) {
                continue;
            }
            VodBean vodBean = (VodBean) item;
            PlayBean playBean = new PlayBean();
            playBean.setId(vodBean.getId());
            playBean.setTitle(vodBean.getTitle());
            playBean.setImg(vodBean.getIndexpic());
            // The joined video address becomes the player's m3u8, and canplay is false when that
            // address is empty.
            playBean.setM3u8(vodBean.getVideo());
            playBean.setIs_audio(vodBean.getIs_audio());
            playBean.setColumnName(vodBean.getColumn_name());
            playBean.setBundle_id(vodBean.getBundle_id());
            playBean.setCanplay(!TextUtils.isEmpty(vodBean.getVideo()));
            playBeans.add(playBean);
        }
        return playBeans;
    }

    /**
     * Uses the same rules as LiveInteractiveJsonParse.toObjects, but errors are dropped without
     * logging.
     */
    private static ArrayList<VodBean> parseList(String json) {
        ArrayList<VodBean> list = new ArrayList<VodBean>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            // The top-level type decides the branch: array items that are not objects are skipped,
            // and a top-level scalar gives an empty list.
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        list.add(getVodBean(obj));
                    }
                }
            } else if (value instanceof JSONObject) {
                list.add(getVodBean((JSONObject) value));
            }
        } catch (Exception e) {
        }
        return list;
    }

    private static JSONObject getFirstObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONArray) {
                // Only the first element is used, and a non-object first element gives null.
                return ((JSONArray) value).optJSONObject(0);
            } else if (value instanceof JSONObject) {
                return (JSONObject) value;
            }
        } catch (Exception e) {
        }
        return null;
    }

    private static void setRatio(VodBean bean, String aspect) {
        // Without a colon the bean keeps its earlier or default ratio. Example: "16:9" sets width
        // 16 and height 9.
        if (TextUtils.isEmpty(aspect) || !aspect.contains(":")) {
            return;
        }
        String[] wh = aspect.split(":");
        bean.setRatioWidth(ConvertUtils.toInt(wh[0]));
        bean.setRatioHeight(ConvertUtils.toInt(wh[1]));
    }

    /**
     * 图片对象拼成地址，字符串原样返回
     */
    private static String getImageUrl(Object value) {
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            // The parts are joined with no separator, unlike the video path, so any slashes must
            // come from the parts themselves.
            return optString(obj, "host") + optString(obj, "dir") + optString(obj, "filepath") + optString(obj, "filename");
        } else if (value instanceof String) {
            return (String) value;
        }
        // Numbers and other non-string values give an empty string.
        return "";
    }

    private static String optString(JSONObject obj, String key) {
        // isNull is true for both a missing key and JSON null, so both read as empty; other
        // values, numbers included, come back as their string form.
        if (obj == null || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key);
    }
}
