/*
 * Parses detail responses into beans: news, video and photo-set details come from the first object
 * of the data (object or array), related and column lists from an array, and every detail passes
 * through fillDetail for the shared fields. All field reads go through parse, which turns missing
 * or null keys into empty strings, and image addresses are joined by getImageUrl. A separate path
 * lookup, parseJson, appends values into a static buffer that initJsonString clears and
 * getJsonString reads.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 详情接口解析：新闻、视频、图集详情（对象或只有一项的数组），相关内容和往期节目列表，
 * 以及模板占位符按 "a.b.c" 路径取值
 */
public class DetailJsonUtil {

    /**
     * Shared static buffer for parseJson; it keeps growing across calls until initJsonString
     * replaces it, so callers clear it before each lookup and read it afterwards.
     */
    private static StringBuilder jsonString = new StringBuilder();

    public static void initJsonString() {
        jsonString = new StringBuilder();
    }

    public static String getJsonString() {
        return jsonString.toString();
    }

    /**
     * 沿 keys 路径取值，追加到 getJsonString()；路径中遇到数组时取其中每一项
     */
    public static void parseJson(JSONObject obj, String[] keys, int index) throws JSONException {
        // Ends quietly on a null object or keys, when index passes the end, or when the key is
        // absent, appending nothing.
        if (obj == null || keys == null || index >= keys.length || !obj.has(keys[index])) {
            return;
        }
        Object value = obj.get(keys[index]);
        // At the last key the value is appended through String.valueOf, so numbers and nested
        // objects or arrays go in as their text while JSON null adds nothing; e.g. keys {"a","b"}
        // on {"a":[{"b":1},{"b":2}]} appends "12" with no separator.
        if (index == keys.length - 1) {
            if (value != JSONObject.NULL) {
                jsonString.append(String.valueOf(value));
            }
            return;
        }
        // A value that is neither object nor array before the last key stops the walk; array items
        // that are not objects are skipped.
        if (value instanceof JSONObject) {
            parseJson((JSONObject) value, keys, index + 1);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    parseJson(item, keys, index + 1);
                }
            }
        }
    }

    public static NewsDetailBean getNewsDetailContent(String data) {
        JSONObject obj = getFirstObject(data);
        if (obj == null) {
            return null;
        }
        NewsDetailBean bean = new NewsDetailBean();
        fillDetail(bean, obj);
        return bean;
    }

    /**
     * Video details add counters and the _extend fields on top of the shared fields through
     * getVideoDetailBean, which the column lists reuse.
     */
    public static VideoDetailBean getVideoDetailContent(String data) {
        JSONObject obj = getFirstObject(data);
        if (obj == null) {
            return null;
        }
        return getVideoDetailBean(obj);
    }

    /**
     * Photo sets add child and comment counts and one ImageData per object in childs_data.
     */
    public static PhotosBean getPhotosBean(String data) {
        JSONObject obj = getFirstObject(data);
        if (obj == null) {
            return null;
        }
        PhotosBean bean = new PhotosBean();
        fillDetail(bean, obj);
        bean.setChild_num(parse(obj, "child_num"));
        bean.setComment_num(parse(obj, "comment_num"));
        ArrayList<ImageData> imgs = new ArrayList<ImageData>();
        JSONArray childs = obj.optJSONArray("childs_data");
        if (childs != null) {
            for (int i = 0; i < childs.length(); i++) {
                JSONObject child = childs.optJSONObject(i);
                if (child == null) {
                    continue;
                }
                ImageData image = new ImageData();
                // Image fields come from a nested pic object when the child has a pic key,
                // otherwise from the child itself, while title and brief always come from the
                // child. If pic is present but not an object, pic is null and the url becomes
                // empty.
                JSONObject pic = child.has("pic") ? child.optJSONObject("pic") : child;
                image.setUrl(getImageUrl(pic));
                image.setTitle(parse(child, "title"));
                image.setContent(parse(child, "brief"));
                image.setWidth(ConvertUtils.toInt(parse(pic, "imgwidth")));
                image.setHeight(ConvertUtils.toInt(parse(pic, "imgheight")));
                imgs.add(image);
            }
        }
        bean.setImgs(imgs);
        // relateImg is set here only when an index picture was found, while getRelateList sets it
        // for every item, possibly with an empty url.
        if (!TextUtils.isEmpty(bean.getIndexpic())) {
            ImageData relate = new ImageData();
            relate.setUrl(bean.getIndexpic());
            bean.setRelateImg(relate);
        }
        return bean;
    }

    /**
     * 相关图集
     */
    public static ArrayList<PhotosBean> getRelateList(String data) {
        ArrayList<PhotosBean> list = new ArrayList<PhotosBean>();
        JSONArray array = getArray(data);
        // A null array, from empty or non-array data, ends the loop at once and gives an empty
        // list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            PhotosBean bean = new PhotosBean();
            fillDetail(bean, obj);
            bean.setChild_num(parse(obj, "child_num"));
            bean.setComment_num(parse(obj, "comment_num"));
            ImageData relate = new ImageData();
            relate.setUrl(bean.getIndexpic());
            bean.setRelateImg(relate);
            list.add(bean);
        }
        return list;
    }

    /**
     * 往期节目：id 与当前播放相同的一项标为正在播放，isNeedRevert 时倒序
     */
    public static ArrayList<VideoDetailBean> getContentsList(String data, String id, boolean isNeedRevert) {
        ArrayList<VideoDetailBean> list = getColumnContentsList(data);
        for (VideoDetailBean bean : list) {
            // Flags are set in parsed order and move with their items when the list is reversed.
            bean.setCurrentPlay(TextUtils.equals(id, bean.getId()));
        }
        if (isNeedRevert) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * 栏目下的视频列表
     */
    public static ArrayList<VideoDetailBean> getColumnContentsList(String data) {
        // Non-object items are skipped, so the list can be shorter than the array.
        ArrayList<VideoDetailBean> list = new ArrayList<VideoDetailBean>();
        JSONArray array = getArray(data);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                list.add(getVideoDetailBean(obj));
            }
        }
        return list;
    }

    /**
     * 点赞信息里当前用户是否已赞：is_praise / is_reward / yizan 为 1 即已赞
     */
    public static int getIsReward(JSONObject obj) {
        if (obj == null) {
            return 0;
        }
        // Any one of the three keys equal to 1 counts as praised; a null object or no match gives
        // 0.
        for (String key : new String[]{"is_praise", "is_reward", "yizan"}) {
            if (ConvertUtils.toInt(parse(obj, key)) == 1) {
                return 1;
            }
        }
        return 0;
    }

    private static VideoDetailBean getVideoDetailBean(JSONObject obj) {
        VideoDetailBean bean = new VideoDetailBean();
        fillDetail(bean, obj);
        bean.setPraise_count(parse(obj, "praise_count"));
        bean.setClick_num(parse(obj, "click_num"));
        bean.setShare_num(parse(obj, "share_num"));
        bean.set_extend_vtype(parse(obj, "_extend_vtype"));
        bean.set_extend_tag_lt(parse(obj, "_extend_tag_lt"));
        bean.set_extend_tag_rb(parse(obj, "_extend_tag_rb"));
        bean.set_ext_total(parse(obj, "_ext_total"));
        return bean;
    }

    private static void fillDetail(NewsDetailBean bean, JSONObject obj) {
        bean.setId(parse(obj, "id"));
        bean.setTitle(parse(obj, "title"));
        bean.setContent(parse(obj, "content"));
        bean.setContent_read(parse(obj, "content_read"));
        bean.setContent_material_list(parse(obj, "content_material_list"));
        bean.setContent_url(parse(obj, "content_url"));
        bean.setContent_fromid(parse(obj, "content_fromid"));
        // content_id falls back to id when it is missing, null or empty.
        bean.setContent_id(TextUtils.isEmpty(parse(obj, "content_id")) ? parse(obj, "id") : parse(obj, "content_id"));
        bean.setPublish_time(parse(obj, "publish_time"));
        bean.setSource(parse(obj, "source"));
        bean.setColumn_id(parse(obj, "column_id"));
        bean.setColumn_name(parse(obj, "column_name"));
        bean.setComm_num(parse(obj, "comm_num"));
        bean.setBrief(parse(obj, "brief"));
        bean.setDuration(parse(obj, "duration"));
        bean.setKeywords(parse(obj, "keywords"));
        bean.setTag(parse(obj, "tag"));
        bean.setSite_id(parse(obj, "site_id"));
        bean.setAuthor(parse(obj, "author"));
        bean.setUser_id(parse(obj, "user_id"));
        bean.setBundle_id(parse(obj, "bundle_id"));
        bean.setModule_id(parse(obj, "module_id"));
        bean.setIsComment(parse(obj, "iscomment"));
        bean.setOutlink(parse(obj, "outlink"));
        // column_avatar may be a picture object or a plain string; getImageUrl handles both.
        bean.setColumn_avatar(getImageUrl(obj.opt("column_avatar")));
        bean.setHarvest_id(parse(obj, "harvest_id"));
        bean.setIs_fee(parse(obj, "is_fee"));
        bean.setFee(parse(obj, "fee"));
        bean.setPay_member_free(parse(obj, "pay_member_free"));
        bean.setFree_time(parse(obj, "free_time"));

        JSONObject attrObj = obj.optJSONObject("attr");
        if (attrObj != null) {
            bean.setVoice_read(parse(attrObj, "voice_read"));
        }

        // An indexpic object fills IndexPicBean and a joined url; a plain indexpic value is stored
        // as its text and indexpicBean is left unset.
        JSONObject ipicObj = obj.optJSONObject("indexpic");
        if (ipicObj != null) {
            IndexPicBean indexPicBean = new IndexPicBean();
            indexPicBean.setHost(parse(ipicObj, "host"));
            indexPicBean.setDir(parse(ipicObj, "dir"));
            indexPicBean.setFilepath(parse(ipicObj, "filepath"));
            indexPicBean.setFilename(parse(ipicObj, "filename"));
            bean.setIndexpicBean(indexPicBean);
            bean.setIndexpic(getImageUrl(ipicObj));
        } else {
            bean.setIndexpic(parse(obj, "indexpic"));
        }

        JSONObject vObj = obj.optJSONObject("video");
        if (vObj != null) {
            bean.setVideo_id(parse(vObj, "id"));
            // The video url puts a "/" between host and dir, unlike getImageUrl, which joins the
            // parts directly.
            bean.setVideo_url(parse(vObj, "host") + "/" + parse(vObj, "dir") + parse(vObj, "filepath") + parse(vObj, "filename"));
            bean.setIs_audio(parse(vObj, "is_audio"));
            int ratioWidth = 4;
            int ratioHeight = 3;
            // An aspect such as "16:9" gives 16 and 9; anything without exactly two parts that
            // both convert to positive ints keeps the 4:3 default, e.g. "0:9" or an empty value.
            String[] ratio = parse(vObj, "aspect").split(":");
            if (ratio.length == 2 && ConvertUtils.toInt(ratio[0]) > 0 && ConvertUtils.toInt(ratio[1]) > 0) {
                ratioWidth = ConvertUtils.toInt(ratio[0]);
                ratioHeight = ConvertUtils.toInt(ratio[1]);
            }
            bean.setRatio_width(ratioWidth);
            bean.setRatio_height(ratioHeight);
        }

        ArrayList<String> pics = new ArrayList<String>();
        ArrayList<String> outurls = new ArrayList<String>();
        JSONArray materialArr = obj.optJSONArray("material");
        for (int k = 0; materialArr != null && k < materialArr.length(); k++) {
            JSONObject ma = materialArr.optJSONObject(k);
            JSONObject pic = ma == null ? null : ma.optJSONObject("pic");
            if (pic == null) {
                continue;
            }
            String icon;
            // Outlink pictures and GIFs use the plain joined url; other pictures get
            // Variable.WIDTH followed by "x/" inserted between dir and filepath.
            if ("1".equals(parse(pic, "is_outlink")) || parse(pic, "filename").endsWith(".gif")) {
                icon = getImageUrl(pic);
            } else {
                icon = parse(pic, "host") + parse(pic, "dir") + Variable.WIDTH + "x/" + parse(pic, "filepath") + parse(pic, "filename");
            }
            // pics and outurls grow together, so an entry at one index in pics matches the same
            // index in outurls; material entries without a pic object are skipped in both.
            pics.add(icon);
            outurls.add(parse(pic, "outurl"));
        }
        // Missing material still sets two empty arrays, never null.
        bean.setMaterial(pics.toArray(new String[pics.size()]));
        bean.setOuturl(outurls.toArray(new String[outurls.size()]));

        JSONArray specials = obj.optJSONArray("special_datas");
        // specialData is set only when special_datas is an array; entries that are not objects are
        // skipped.
        if (specials != null) {
            ArrayList<NewsBean> specialList = new ArrayList<NewsBean>();
            for (int i = 0; i < specials.length(); i++) {
                JSONObject sobj = specials.optJSONObject(i);
                if (sobj == null) {
                    continue;
                }
                NewsBean newsBean = new NewsBean();
                newsBean.setId(parse(sobj, "id"));
                newsBean.setOutlink(parse(sobj, "link"));
                newsBean.setImgUrl(getImageUrl(sobj.opt("indexpic")));
                specialList.add(newsBean);
            }
            bean.setSpecialData(specialList);
        }

        JSONArray treasures = obj.optJSONArray("treasure");
        // Only the first treasure entry is read.
        JSONObject treasure = treasures == null ? null : treasures.optJSONObject(0);
        if (treasure != null) {
            bean.setTreasure_img(parse(treasure, "treasure_img"));
            bean.setTreasure_id(parse(treasure, "treasure_id"));
        }
    }

    /**
     * Joins host, dir, filepath and filename for an object, returns a string as is, and gives ""
     * for null or any other type.
     */
    private static String getImageUrl(Object value) {
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            return parse(obj, "host") + parse(obj, "dir") + parse(obj, "filepath") + parse(obj, "filename");
        }
        if (value instanceof String) {
            return (String) value;
        }
        return "";
    }

    private static JSONObject getFirstObject(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            // nextValue reads whichever JSON value comes first, so one method accepts either an
            // object or an array.
            Object value = new JSONTokener(data.trim()).nextValue();
            if (value instanceof JSONArray) {
                // Only the first element is used; an empty array or a first element that is not an
                // object gives null.
                return ((JSONArray) value).optJSONObject(0);
            }
            if (value instanceof JSONObject) {
                return (JSONObject) value;
            }
        } catch (JSONException e) {
        }
        // Malformed JSON and values that are neither object nor array both end here as null.
        return null;
    }

    private static JSONArray getArray(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            Object value = new JSONTokener(data.trim()).nextValue();
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
        } catch (JSONException e) {
        }
        // A bare object that is not wrapped in an array is rejected and gives null, the same as
        // malformed data.
        return null;
    }

    private static String parse(JSONObject obj, String key) {
        // Missing keys and JSON null both become "", so callers can concatenate and compare
        // results without null checks.
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key);
    }
}
