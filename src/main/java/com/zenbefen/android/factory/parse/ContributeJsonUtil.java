/*
 * Turns contribution JSON into beans and offers small display helpers. getSubmitTag and
 * getSubmitList both go through toArray, which accepts a bare array, an object holding the array
 * under a key, or a lone object treated as one item. getSubmitList hands each object to
 * parseContribute and swallows errors, while getSubmitTag lets errors reach the caller.
 * getCloudBean builds the statistics bean that onContributeStatic accepts, and the remaining
 * helpers build a rounded background and a display name.
 */
package com.zenbefen.android.factory.parse;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.AppsModuleJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 爆料（报料）数据解析：分类、列表/详情，以及列表显示用的小工具
 */
public class ContributeJsonUtil {

    /** 分类 contribute_sort：[{id,name}] 或 {"sort":[…]} */
    public static ArrayList<ContributeTagBean> getSubmitTag(String json) throws Exception {
        ArrayList<ContributeTagBean> list = new ArrayList<ContributeTagBean>();
        // Malformed JSON, or null, which becomes an empty string, throws out of this method.
        JSONArray array = toArray(json, "sort");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Non-object entries are skipped instead of failing the whole parse.
            if (obj == null) {
                continue;
            }
            ContributeTagBean bean = new ContributeTagBean();
            bean.setDataId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
            list.add(bean);
        }
        return list;
    }

    /** 爆料列表或详情（对象、单元素数组或数组） */
    public static ArrayList<ContributeBean> getSubmitList(String json) {
        ArrayList<ContributeBean> list = new ArrayList<ContributeBean>();
        try {
            JSONArray array = toArray(json, "list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    list.add(parseContribute(obj));
                }
            }
        } catch (Exception e) {
            // An exception is logged, and the list keeps only the items added before it; it is
            // empty when toArray failed.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Copies each field by key through JsonUtil.parseJsonBykey; only the avatar, update time,
     * cover and pictures get fallback handling.
     */
    private static ContributeBean parseContribute(JSONObject obj) {
        ContributeBean bean = new ContributeBean();
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
        bean.setText(JsonUtil.parseJsonBykey(obj, "text"));
        bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
        bean.setNickName(JsonUtil.parseJsonBykey(obj, "nickName"));
        bean.setUserName(JsonUtil.parseJsonBykey(obj, "userName"));
        bean.setTel(JsonUtil.parseJsonBykey(obj, "tel"));
        bean.setClient(JsonUtil.parseJsonBykey(obj, "client"));
        bean.setUser_id(JsonUtil.parseJsonBykey(obj, "user_id"));
        JSONObject avatar = obj.optJSONObject("avatarUrl");
        // avatarUrl may be an image object or a plain address, and both end up as ImageData.
        bean.setAvatarUrl(avatar != null ? AppsModuleJsonUtil.parseImages(avatar) : urlImage(JsonUtil.parseJsonBykey(obj, "avatarUrl")));
        bean.setAddr(JsonUtil.parseJsonBykey(obj, "addr"));
        bean.setAudit(JsonUtil.parseJsonBykey(obj, "audit"));
        bean.setOpinion(JsonUtil.parseJsonBykey(obj, "opinion"));
        bean.setComm_num(JsonUtil.parseJsonBykey(obj, "comm_num"));
        bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
        bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
        String updateTime = JsonUtil.parseJsonBykey(obj, "update_time");
        // An empty update_time takes the value of create_time.
        bean.setUpdate_time(TextUtils.isEmpty(updateTime) ? JsonUtil.parseJsonBykey(obj, "create_time") : updateTime);
        bean.setIndexPic(imageUrl(obj.opt("indexPic")));
        bean.setVideolog(JsonUtil.parseJsonBykey(obj, "videolog"));
        bean.setVideoSource(JsonUtil.parseJsonBykey(obj, "videoSource"));
        bean.setIs_audio(JsonUtil.parseJsonBykey(obj, "is_audio"));
        bean.setRatioWidth(JsonUtil.parseJsonBykey(obj, "ratioWidth"));
        bean.setRatioHeight(JsonUtil.parseJsonBykey(obj, "ratioHeight"));

        ArrayList<String> picUrls = new ArrayList<String>();
        ArrayList<ImageData> pics = new ArrayList<ImageData>();
        // picList is preferred; picsList is read only when picList is missing or is not an array.
        JSONArray picArray = obj.optJSONArray("picList");
        if (picArray == null) {
            picArray = obj.optJSONArray("picsList");
        }
        if (picArray != null) {
            for (int i = 0; i < picArray.length(); i++) {
                Object pic = picArray.opt(i);
                // Entries may be image objects or address strings. Entries whose address comes out
                // empty are dropped, which keeps pics and picUrls index-aligned.
                ImageData data = pic instanceof JSONObject ? AppsModuleJsonUtil.parseImages((JSONObject) pic) : urlImage(String.valueOf(pic));
                if (!TextUtils.isEmpty(data.getUrl())) {
                    pics.add(data);
                    picUrls.add(data.getUrl());
                }
            }
        }
        bean.setPicList(picUrls);
        // A separate copy, so changing one list through the bean leaves the other unchanged.
        bean.setPicsList(new ArrayList<String>(picUrls));
        bean.setPicImageDataLists(pics);
        return bean;
    }

    /** 云统计用的内容信息 */
    public static CloudStatisticsShareBean getCloudBean(ContributeBean bean) {
        // Null input gives null, which onContributeStatic then ignores.
        if (bean == null) {
            return null;
        }
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        // Bundle and module ids are fixed to contribute, and the bean id fills all three id
        // fields.
        shareBean.setBundle_id("contribute");
        shareBean.setModule_id("contribute");
        shareBean.setId(bean.getId());
        shareBean.setContent_id(bean.getId());
        shareBean.setContent_fromid(bean.getId());
        // Items without a title use their brief, so the statistic still carries text.
        shareBean.setTitle(TextUtils.isEmpty(bean.getTitle()) ? bean.getBrief() : bean.getTitle());
        shareBean.setPublish_time(bean.getCreate_time());
        shareBean.setContent_type(String.valueOf(CloudContentType.content));
        return shareBean;
    }

    /** 打开详情时发点击统计 */
    public static void onContributeStatic(Context mContext, CloudStatisticsShareBean bean) {
        if (bean != null) {
            CloudStatisticsUtil.sendContent(mContext, bean, String.valueOf(CloudEvent.click));
        }
    }

    /** 纯色圆角背景 */
    public static GradientDrawable getGradientDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is in pixels, because setCornerRadius takes pixels.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** 显示名：昵称、用户名、隐去中间四位的电话，都没有时用客户端名，最后为“网友” */
    public static String getUNameText(String nickName, String userName, String tel, String client) {
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        if (!TextUtils.isEmpty(tel)) {
            // Masks the middle digits: "12345678901" becomes "123****8901", and exactly seven
            // digits, "1234567", give "123****4567". Shorter numbers are shown unmasked.
            if (tel.length() >= 7) {
                return tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4);
            }
            return tel;
        }
        if (!TextUtils.isEmpty(client)) {
            return client;
        }
        return "网友";
    }

    /**
     * Trimming first lets an array be recognised even after leading whitespace. Example:
     * {"list":[a,b]} gives [a,b], and {"id":1} gives [{"id":1}], so a detail response parses as a
     * one-item list.
     */
    private static JSONArray toArray(String json, String key) throws Exception {
        String trimmed = json == null ? "" : json.trim();
        if (trimmed.startsWith("[")) {
            return new JSONArray(trimmed);
        }
        JSONObject obj = new JSONObject(trimmed);
        JSONArray array = obj.optJSONArray(key);
        if (array != null) {
            return array;
        }
        array = new JSONArray();
        array.put(obj);
        return array;
    }

    private static String imageUrl(Object value) {
        if (value instanceof JSONObject) {
            return AppsModuleJsonUtil.parseImages((JSONObject) value).getUrl();
        }
        // JSON null and missing values become empty strings; numbers and other values are turned
        // into strings.
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
    }

    private static ImageData urlImage(String url) {
        ImageData data = new ImageData();
        // Wraps a plain address as ImageData with a non-null url.
        data.setUrl(url == null ? "" : url);
        return data;
    }
}
