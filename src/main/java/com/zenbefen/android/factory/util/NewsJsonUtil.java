/*
 * Turns news-list responses into NewsBean objects. getNewsList reads the main entries either from
 * a bare array or from the "list" field of an object, and builds each item with getNewsBean. It
 * drops items whose module_id_id key was already seen and marks read state through ReadedUtil. It
 * leaves the collected key string and the raw entry count in two static fields, which callers read
 * through getLoadedId and getLoadedCount. The section getters take an already-parsed object and
 * flag each bean with its section, while getNewsAdBean and getValidatebyTip parse their own
 * response strings.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsRollBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 混排新闻列表（content_url）解析。接口返回条目数组，或对象：
 * {"list":[条目],"slide":[条目],"module":[条目],"turn":[条目],"roll":[{"pic":"图片地址","outLink":"链接"}],"cycle":[条目],"tip":"提示"}
 * 栏目广告（ad_news）返回 [{"ad_id","title","brief","material":图片,"link","pos","cssid"}]
 */
public class NewsJsonUtil {

    /**
     * Comma-joined dedup keys of the form module_id_id; getNewsList overwrites it on every call,
     * so read it right after the call it belongs to.
     */
    private static String loadedId = "";
    /**
     * Entry count of the last parsed array, including non-object entries and duplicates; 0 when no
     * array was found.
     */
    private static int loadedCount = 0;

    /**
     * 上一次 getNewsList 之后已加载的条目 id（逗号分隔），用于翻页去重
     */
    public static String getLoadedId() {
        return loadedId;
    }

    /**
     * 上一次 getNewsList 接口返回的条目数（去重前）
     */
    public static int getLoadedCount() {
        return loadedCount;
    }

    /**
     * 解析一页新闻，跳过 loadedId 中已有的条目，并按已读记录标记
     */
    public static ArrayList<NewsBean> getNewsList(FinalDb fdb, String json, int offset, String loadedIds) {
        // The set and the builder both start from the caller's previous keys, so loadedId grows
        // across pages: loadedIds "3_10" plus a new item with module 3 and id 11 gives
        // "3_10,3_11".
        ArrayList<NewsBean> list = new ArrayList<NewsBean>();
        Set<String> ids = new HashSet<String>();
        StringBuilder idBuilder = new StringBuilder(loadedIds == null ? "" : loadedIds);
        if (!TextUtils.isEmpty(loadedIds)) {
            ids.addAll(Arrays.asList(loadedIds.split(",")));
        }
        // Reset first so that an empty or unparseable response reports 0 instead of the previous
        // page's count.
        loadedCount = 0;
        JSONArray array = getListArray(json);
        if (array != null) {
            // Counted before filtering, so skipped and duplicate entries are still included.
            loadedCount = array.length();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                NewsBean bean = getNewsBean(obj);
                // Items with an empty id are never deduplicated or added to the key string; they
                // always pass through.
                if (!TextUtils.isEmpty(bean.getId())) {
                    // module_id is part of the key, so the same id under two modules is kept as
                    // two separate items.
                    String key = bean.getModule_id() + "_" + bean.getId();
                    if (ids.contains(key)) {
                        continue;
                    }
                    ids.add(key);
                    if (idBuilder.length() > 0) {
                        idBuilder.append(",");
                    }
                    idBuilder.append(key);
                }
                // Read state is looked up for every kept item, including those without an id;
                // ReadedUtil loads its cache from fdb on first use.
                bean.setRead(ReadedUtil.isReaded(fdb, bean.getModule_id(), bean.getId()));
                list.add(bean);
            }
        }
        // Written even when nothing was parsed; loadedId then equals the input loadedIds, or ""
        // when the input was null.
        loadedId = idBuilder.toString();
        return list;
    }

    /**
     * Picks the shape by the first non-space character. An array is used as is, and an object
     * yields its "list" array, which is null if that key is absent. Any other text, or a parse
     * error, gives null.
     */
    private static JSONArray getListArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        String data = json.trim();
        try {
            if (data.startsWith("[")) {
                return new JSONArray(data);
            } else if (data.startsWith("{")) {
                return new JSONObject(data).optJSONArray("list");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析一个新闻条目
     */
    public static NewsBean getNewsBean(JSONObject obj) {
        // Copies fields key by key; praise_num feeds both praise setters and is_top feeds both top
        // setters.
        NewsBean bean = new NewsBean();
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
        bean.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
        bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
        bean.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
        bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
        bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
        bean.setPublish_time_stamp(JsonUtil.parseJsonBykey(obj, "publish_time_stamp"));
        bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
        bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
        bean.setPraise_num(JsonUtil.parseJsonBykey(obj, "praise_num"));
        bean.setPraise_count(JsonUtil.parseJsonBykey(obj, "praise_num"));
        bean.setShare_num(JsonUtil.parseJsonBykey(obj, "share_num"));
        bean.setSource(JsonUtil.parseJsonBykey(obj, "source"));
        bean.setAuthor(JsonUtil.parseJsonBykey(obj, "author"));
        bean.setKeywords(JsonUtil.parseJsonBykey(obj, "keywords"));
        bean.setDuration(JsonUtil.parseJsonBykey(obj, "duration"));
        bean.setIs_have_content_video(JsonUtil.parseJsonBykey(obj, "is_have_content_video"));
        bean.setIs_have_content_audio(JsonUtil.parseJsonBykey(obj, "is_have_content_audio"));
        bean.setIs_have_content_tuji(JsonUtil.parseJsonBykey(obj, "is_have_content_tuji"));
        bean.setTag(JsonUtil.parseJsonBykey(obj, "tag"));
        bean.setTagColor(JsonUtil.parseJsonBykey(obj, "tag_color"));
        bean.setIs_top(JsonUtil.parseJsonBykey(obj, "is_top"));
        bean.setIsTop(JsonUtil.parseJsonBykey(obj, "is_top"));
        bean.setLive_status(JsonUtil.parseJsonBykey(obj, "live_status"));
        bean.setSub_title(JsonUtil.parseJsonBykey(obj, "sub_title"));
        bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
        bean.setSubscribe_name(JsonUtil.parseJsonBykey(obj, "subscribe_name"));
        bean.setSubscribe_logo(getImageUrl(obj.optJSONObject("subscribe_logo")));
        // child_num takes priority; tuji_num is read only when child_num is empty.
        String tujiNum = JsonUtil.parseJsonBykey(obj, "child_num");
        if (TextUtils.isEmpty(tujiNum)) {
            tujiNum = JsonUtil.parseJsonBykey(obj, "tuji_num");
        }
        bean.setTuji_num(tujiNum);
        bean.setImgUrl(getImageUrl(obj.optJSONObject("indexpic")));
        // Only child images that produce a non-empty URL are kept, so this list can be shorter
        // than childs_data.
        List<String> child_datas = new ArrayList<String>();
        JSONArray childs = obj.optJSONArray("childs_data");
        if (childs != null) {
            for (int i = 0; i < childs.length(); i++) {
                String url = getImageUrl(childs.optJSONObject(i));
                if (!TextUtils.isEmpty(url)) {
                    child_datas.add(url);
                }
            }
        }
        bean.setChild_datas(child_datas);
        // A video object with an empty host leaves the video field unset. The plain "video" string
        // is read only when "video" is not an object.
        JSONObject video = obj.optJSONObject("video");
        if (video != null) {
            // 视频地址为 host + "/" + dir + filepath + filename
            String host = JsonUtil.parseJsonBykey(video, "host");
            if (!TextUtils.isEmpty(host)) {
                bean.setVideo(host + "/" + JsonUtil.parseJsonBykey(video, "dir") + JsonUtil.parseJsonBykey(video, "filepath") + JsonUtil.parseJsonBykey(video, "filename"));
            }
        } else {
            bean.setVideo(JsonUtil.parseJsonBykey(obj, "video"));
        }
        return bean;
    }

    /**
     * 图片对象 {"host","dir","filepath","filename"} 转为地址
     */
    private static String getImageUrl(JSONObject img) {
        // An empty host gives "" even if the other parts are present. Otherwise the four parts are
        // joined with no separator added, unlike the video URL: host "h/", dir "d/", filepath
        // "p/", filename "f.jpg" give "h/d/p/f.jpg".
        if (img == null || TextUtils.isEmpty(JsonUtil.parseJsonBykey(img, "host"))) {
            return "";
        }
        return JsonUtil.parseJsonBykey(img, "host") + JsonUtil.parseJsonBykey(img, "dir")
                + JsonUtil.parseJsonBykey(img, "filepath") + JsonUtil.parseJsonBykey(img, "filename");
    }

    /**
     * Shared by the section getters. A null object or a missing key gives an empty list, and
     * non-object entries are skipped. No dedup or read marking is done here.
     */
    private static ArrayList<NewsBean> getSection(JSONObject o, String key) {
        ArrayList<NewsBean> list = new ArrayList<NewsBean>();
        JSONArray array = o == null ? null : o.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    list.add(getNewsBean(obj));
                }
            }
        }
        return list;
    }

    /**
     * 轮播图
     */
    public static ArrayList<NewsBean> getNewsListOfSlide(JSONObject o) {
        // Every bean is flagged after parsing; the module, turn and cycle getters follow the same
        // pattern with their own key and flag.
        ArrayList<NewsBean> list = getSection(o, "slide");
        for (NewsBean bean : list) {
            bean.setSlide(true);
        }
        return list;
    }

    /**
     * 九宫格模块
     */
    public static ArrayList<NewsBean> getNewsListOfModule(JSONObject o) {
        ArrayList<NewsBean> list = getSection(o, "module");
        for (NewsBean bean : list) {
            bean.setModule(true);
        }
        return list;
    }

    /**
     * 跑马灯新闻
     */
    public static ArrayList<NewsBean> getNewsListOfTurn(JSONObject o) {
        ArrayList<NewsBean> list = getSection(o, "turn");
        for (NewsBean bean : list) {
            bean.setTurn(true);
        }
        return list;
    }

    /**
     * 标题横向轮播
     */
    public static ArrayList<NewsBean> getNewsBeanOfCycle(JSONObject o) {
        ArrayList<NewsBean> list = getSection(o, "cycle");
        for (NewsBean bean : list) {
            bean.setCycle(true);
        }
        return list;
    }

    /**
     * 跑马灯旁的天气轮播，没有时返回 null
     */
    public static NewsBean getNewsBeanOfRoll(JSONObject o) {
        // Unlike the other sections, all roll entries are packed into one NewsBean. Null is
        // returned when the array is missing, is empty, or has no object entries.
        JSONArray roll = o == null ? null : o.optJSONArray("roll");
        if (roll == null || roll.length() == 0) {
            return null;
        }
        ArrayList<NewsRollBean> rollList = new ArrayList<NewsRollBean>();
        for (int i = 0; i < roll.length(); i++) {
            JSONObject obj = roll.optJSONObject(i);
            if (obj != null) {
                // NewsRollBean 只有 getter，按字段名直接填
                rollList.add(JSON.parseObject(obj.toString(), NewsRollBean.class, Feature.SupportNonPublicField));
            }
        }
        if (rollList.size() == 0) {
            return null;
        }
        NewsBean bean = new NewsBean();
        bean.setRoll(true);
        bean.setRollList(rollList);
        return bean;
    }

    /**
     * 栏目广告，pos 为插入列表的位置
     */
    public static List<NewsBean> getNewsAdBean(String response) {
        List<NewsBean> list = new ArrayList<NewsBean>();
        try {
            // A response that is not an array throws here and gives an empty list; an error part
            // way through keeps the ads already added.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                NewsBean bean = new NewsBean();
                bean.setAd(true);
                bean.setAd_id(JsonUtil.parseJsonBykey(obj, "ad_id"));
                // The ad id doubles as the item id and module_id is fixed to "ad", so an ad's
                // module_id_id key is "ad_" followed by its ad_id.
                bean.setId(JsonUtil.parseJsonBykey(obj, "ad_id"));
                bean.setModule_id("ad");
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setOutlink(JsonUtil.parseJsonBykey(obj, "link"));
                bean.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
                bean.setImgUrl(getImageUrl(obj.optJSONObject("material")));
                bean.setImptracker(JsonUtil.parseJsonBykey(obj, "imptracker"));
                bean.setClktracker(JsonUtil.parseJsonBykey(obj, "clktracker"));
                bean.setCard_mark(JsonUtil.parseJsonBykey(obj, "card_mark"));
                bean.setCard_mark_color(JsonUtil.parseJsonBykey(obj, "card_mark_color"));
                // pos goes through ConvertUtils.toInt and becomes adPos, the list position where
                // the ad is placed.
                bean.setAdPos(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "pos")));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 接口随列表返回的验证提示（对象形式的 tip），没有时为空串
     */
    public static String getValidatebyTip(String json) {
        // Only an object response can carry a tip; arrays, empty input and parse errors all give
        // "".
        if (TextUtils.isEmpty(json) || !json.trim().startsWith("{")) {
            return "";
        }
        try {
            return JsonUtil.parseJsonBykey(new JSONObject(json), "tip");
        } catch (Exception e) {
            return "";
        }
    }
}
