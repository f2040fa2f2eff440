/*
 * Turns server JSON text into beans for a special-topic list, a topic detail, and topic content.
 * getSpecialList and getSpecialDetail accept either an object holding a "slide" array plus an item
 * array, or a bare item array. Slides become Summary items, array entries become SpecialBean, and
 * both lists are wrapped in a SpecialSlideBean. getSpecialContent accepts only a bare array and
 * yields SpecialContent items. Image URLs are built by joining host, dir, filepath and filename.
 * Malformed top-level JSON throws to the caller, while several optional nested parts are caught
 * per item.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.bean.Summary;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialListJsonUtil {

    /**
     * The object form is chosen only when the text both contains "slide" anywhere and starts with
     * "{". Any other text is parsed as an array, so an object without "slide", or text with
     * leading whitespace, makes the JSONArray constructor throw.
     */
    public static SpecialSlideBean getSpecialList(String json) throws Exception {
        ArrayList<SpecialBean> list = new ArrayList<SpecialBean>();
        List<Summary> slideImgs = new ArrayList<Summary>();

        JSONArray jsons = null;

        if (json.contains("slide") && json.startsWith("{")) {
            JSONObject o = new JSONObject(json);
            // parseJsonBykey returns the slide value as a string, which is then parsed again into
            // an array.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(o, "slide"))) {
                JSONArray slidejsons = new JSONArray(JsonUtil.parseJsonBykey(o,
                        "slide"));
                int size = slidejsons.length();
                for (int i = 0; i < size; i++) {
                    JSONObject json2 = null;
                    JSONObject json1 = slidejsons.getJSONObject(i);

                    if (json1 != null) {
                        Summary summary = new Summary();
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(json1,
                                "indexpic"))) {
                            // getJSONObject throws if indexpic is present but is not an object,
                            // and that exception leaves the whole method.
                            json2 = json1.getJSONObject("indexpic");
                            // The pieces are joined with no separators added. For example, "img/"
                            // + "2/" + "x/" + "p.jpg" gives "img/2/x/p.jpg". The content is set
                            // only when the result is non-empty.
                            String url = JsonUtil.parseJsonBykey(json2, "host")
                                    + JsonUtil.parseJsonBykey(json2, "dir")
                                    + JsonUtil.parseJsonBykey(json2, "filepath")
                                    + JsonUtil
                                    .parseJsonBykey(json2, "filename");
                            if (!Util.isEmpty(url))
                                summary.setContent(url);
                        }

                        // Title and id are set and the slide is added even when it has no image,
                        // in which case its content stays unset.
                        summary.setTitle(JsonUtil.parseJsonBykey(json1,
                                "title"));
                        summary.setId(JsonUtil.parseJsonBykey(json1, "id"));
                        slideImgs.add(summary);
                    }

                }
            }

            // When "list" is empty or absent, jsons is an empty array and only the slides are
            // returned.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(o, "list"))) {
                jsons = new JSONArray(JsonUtil.parseJsonBykey(o, "list"));
            } else {
                jsons = new JSONArray();
            }

        } else {
            jsons = new JSONArray(json);
        }

        int size = jsons.length();
        // Each entry maps "name" to the title and "create_time" to the publish time. getJSONObject
        // throws if an element is not an object.
        for (int i = 0; i < size; i++) {
            SpecialBean bean = new SpecialBean();
            JSONObject obj = jsons.getJSONObject(i);

            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "name"));

            bean.setOutlink(JsonUtil.parseJsonBykey(obj, "linkurl"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "create_time"));
            bean.setUpdate_time(JsonUtil.parseJsonBykey(obj, "update_time"));
            JSONObject object = null;
            // indexpic is optional. If its text does not parse as an object, the error is printed,
            // object stays null, and the image URL is left unset.
            try {
                object = new JSONObject(
                        JsonUtil.parseJsonBykey(obj, "indexpic"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (object != null) {
                bean.setImgUrl(JsonUtil.parseJsonBykey(object, "host")
                        + JsonUtil.parseJsonBykey(object, "dir")
                        + JsonUtil.parseJsonBykey(object, "filepath")
                        + JsonUtil.parseJsonBykey(object, "filename"));
            }
            list.add(bean);
        }
        SpecialSlideBean bean = new SpecialSlideBean();
        bean.setList(list);
        bean.setSlideImgs(slideImgs);
        return bean;
    }


    /**
     * Has the same shape as getSpecialList, with these differences: slides also carry link and
     * module_id, the item array is read from "detail", and entries take pub_time, content_url,
     * site_id, column_id, a summary array, and top_pic as the image.
     */
    public static SpecialSlideBean getSpecialDetail(String json) throws Exception {
        List<Summary> slideImgs = new ArrayList<Summary>();
        ArrayList<SpecialBean> list = new ArrayList<SpecialBean>();
        JSONArray jsons = null;

        if (json.contains("slide") && json.startsWith("{")) {

            JSONObject o = new JSONObject(json);
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(o, "slide"))) {
                JSONArray slidejsons = new JSONArray(JsonUtil.parseJsonBykey(o,
                        "slide"));
                int size = slidejsons.length();
                for (int i = 0; i < size; i++) {
                    JSONObject json2 = null;
                    JSONObject json1 = slidejsons.getJSONObject(i);
                    if (json1 != null) {
                        Summary summary = new Summary();
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(json1,
                                "indexpic"))) {
                            json2 = json1.getJSONObject("indexpic");
                            String url = JsonUtil.parseJsonBykey(json2, "host")
                                    + JsonUtil.parseJsonBykey(json2, "dir")
                                    + JsonUtil.parseJsonBykey(json2, "filepath")
                                    + JsonUtil
                                    .parseJsonBykey(json2, "filename");
                            if (!Util.isEmpty(url))
                                summary.setContent(url);
                        }
                        summary.setTitle(JsonUtil.parseJsonBykey(json1,
                                "title"));
                        summary.setId(JsonUtil.parseJsonBykey(json1, "id"));
                        summary.setOutLink(JsonUtil.parseJsonBykey(json1,
                                "link"));
                        summary.setModuleId(JsonUtil.parseJsonBykey(json1,
                                "module_id"));
                        slideImgs.add(summary);
                    }

                }
            }
            // When "detail" is empty or absent, jsons is an empty array and only the slides are
            // returned.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(o, "detail"))) {
                jsons = new JSONArray(JsonUtil.parseJsonBykey(o, "detail"));
            } else {
                jsons = new JSONArray();
            }
        } else {
            jsons = new JSONArray(json);
        }
        int size = jsons.length();
        for (int i = 0; i < size; i++) {
            SpecialBean bean = new SpecialBean();
            JSONObject obj = jsons.getJSONObject(i);


            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "name"));

            bean.setOutlink(JsonUtil.parseJsonBykey(obj, "linkurl"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "pub_time"));
            bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
            bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
            bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));

            // The summary text is parsed into a Summary array sized to its length. setSummary runs
            // only after the loop, so any failure part-way leaves the bean's summary unset rather
            // than half-filled.
            String summary = JsonUtil.parseJsonBykey(obj, "summary");
            if (!TextUtils.isEmpty(summary)) {
                try {
                    JSONArray jsons1 = new JSONArray(summary);
                    Summary[] summarys = new Summary[jsons1.length()];
                    int size2 = jsons1.length();
                    for (int j = 0; j < size2; j++) {
                        JSONObject json1 = jsons1.getJSONObject(j);

                        summarys[j] = new Summary();
                        summarys[j].setId(JsonUtil.parseJsonBykey(json1,
                                "id"));
                        summarys[j].setTitle(JsonUtil.parseJsonBykey(json1,
                                "title"));
                        summarys[j].setContent(JsonUtil.parseJsonBykey(
                                json1, "content"));
                    }
                    bean.setSummary(summarys);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            // The detail image comes from top_pic, not indexpic, and its parse failures are
            // handled in the same way.
            JSONObject object = null;
            try {
                object = new JSONObject(
                        JsonUtil.parseJsonBykey(obj, "top_pic"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (object != null) {
                bean.setImgUrl(JsonUtil.parseJsonBykey(object, "host")
                        + JsonUtil.parseJsonBykey(object, "dir")
                        + JsonUtil.parseJsonBykey(object, "filepath")
                        + JsonUtil.parseJsonBykey(object, "filename"));
            }
            list.add(bean);
        }
        SpecialSlideBean bean = new SpecialSlideBean();
        bean.setList(list);
        bean.setSlideImgs(slideImgs);
        return bean;
    }

    /**
     * The input must be a JSON array, or the constructor throws. "child_num" is stored as the tuji
     * count, and "outlink" is used here instead of "linkurl".
     */
    public static ArrayList<SpecialContent> getSpecialContent(String json) throws Exception {
        ArrayList<SpecialContent> beanList = new ArrayList<SpecialContent>();
        JSONArray jsons = null;

        jsons = new JSONArray(json);
        int size = jsons.length();
        for (int i = 0; i < size; i++) {
            SpecialContent bean = new SpecialContent();
            JSONObject obj = jsons.getJSONObject(i);

            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setColumnId(JsonUtil.parseJsonBykey(obj, "column_id"));
            bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
            bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
            bean.setContent_fromid(JsonUtil.parseJsonBykey(obj,
                    "content_fromid"));
            bean.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
            bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
            bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
            bean.setColumn_num(JsonUtil.parseJsonBykey(obj, "column_num"));
            bean.setTuji_num(JsonUtil.parseJsonBykey(obj, "child_num"));
            bean.setSpecial_column_url(JsonUtil.parseJsonBykey(obj, "special_column_url"));
            String sccolum = JsonUtil.parseJsonBykey(obj, "special_content_column");
            // Null, empty, blank and the fixed default-column label are all turned into the
            // literal string "null" before being stored.
            if (TextUtils.isEmpty(sccolum) || TextUtils.isEmpty(sccolum.trim()) || TextUtils.equals("默认栏目", sccolum)) {
                sccolum = "null";
            }
            bean.setSpecialContentColumn(sccolum);
            try {
                // Every childs_data element is cast to JSONObject. A cast or parse failure is
                // caught, and because setChild_datas runs after the loop, no partial list is
                // stored.
                JSONArray imgs = new JSONArray(JsonUtil.parseJsonBykey(obj, "childs_data"));
                ArrayList<String> imgPath = new ArrayList<String>();
                int size2 = imgs.length();
                for (int j = 0; j < size2; j++) {
                    JSONObject json1 = (JSONObject) imgs.get(j);
                    String url = JsonUtil.parseJsonBykey(json1, "host")
                            + JsonUtil.parseJsonBykey(json1, "dir")
                            + JsonUtil.parseJsonBykey(json1, "filepath")
                            + JsonUtil.parseJsonBykey(json1, "filename");
                    imgPath.add(url);
                }
                bean.setChild_datas(imgPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject object = null;
            try {
                object = new JSONObject(JsonUtil.parseJsonBykey(obj, "indexpic"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (object != null) {
                // Building the URL has its own catch, so a failure here is printed and the bean is
                // still added without an image URL.
                try {
                    bean.setImgUrl(JsonUtil.parseJsonBykey(object, "host")
                            + JsonUtil.parseJsonBykey(object, "dir")
                            + JsonUtil.parseJsonBykey(object, "filepath")
                            + JsonUtil.parseJsonBykey(object, "filename"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            beanList.add(bean);
        }
        return beanList;
    }
}
