/*
 * Turns home-page JSON strings into bean lists. getLifeModuleList builds LifeModuleBean groups,
 * and getModuleData turns each group's "modules" string into ModuleBean items. getModuleData also
 * stores each module's name in SharedPreferenceService under "m_" plus its module_id. getIndexList
 * builds MXUDataBean items whose picture comes from parseImages, or from the empty setImages
 * placeholder when it cannot be read. Parse errors are caught, so callers get a full, partial or
 * empty list instead of an exception.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.MXUDataBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsModuleJsonUtil {
    /** 解析主页数 */
    public static ArrayList<LifeModuleBean> getLifeModuleList(String str_result, Context mContext) {
        JSONArray module;
        Exception e1;
        ArrayList<LifeModuleBean> moduleList = new ArrayList<LifeModuleBean>();
        try {
            // This accepts an object that holds a "module" array; if that fails, the catch below
            // retries the whole string as a bare array.
            module = new JSONObject(str_result).getJSONArray("module");
            if (module == null) {
                module = new JSONArray(str_result);
            }
        } catch (Exception e) {
            try {
                module = new JSONArray(str_result);
            } catch (JSONException e2) {
                e2.printStackTrace();
                // If neither form parses, module stays null, so module.length() throws and the
                // outer catch returns an empty list.
                module = null;
            }
        }
        try {
            int length = module.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = module.getJSONObject(i);
                LifeModuleBean bean = new LifeModuleBean();
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                try {
                    // If a group's modules cannot be read, they stay unset, but the group is still
                    // added.
                    bean.setModules(getModuleData(obj.getString("modules"), mContext));
                } catch (Exception e) {
                }
                // The first group gets cssid 1 and every later group gets 2, so three groups give
                // 1, 2, 2.
                if (i == 0) {
                    bean.setCssid(1);

                } else {
                    bean.setCssid(2);
                }
                moduleList.add(bean);
            }
            return moduleList;
        } catch (Exception e12) {
            e1 = e12;
        }
        // Any failure part-way through throws away the groups already built, so this result is all
        // or nothing.
        moduleList.clear();
        return moduleList;
    }

    public static List<ModuleBean> getModuleData(String jsonData, Context mContext) {
        SharedPreferenceService mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        List<ModuleBean> moduleList = new ArrayList<ModuleBean>();
        try {
            JSONArray module = new JSONArray(jsonData);
            int length = module.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = module.getJSONObject(i);
                ModuleBean bean = new ModuleBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
                bean.setType(JsonUtil.parseJsonBykey(obj, "type"));
                bean.setOutlink(JsonUtil.parseJsonBykey(obj, "url"));
                bean.setIs_open(JsonUtil.parseJsonBykey(obj, "is_open"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));

                // is_new is only set when the key is present; otherwise the bean keeps its own
                // default.
                if (obj.has("is_new")) {
                    bean.setIs_new(JsonUtil.parseJsonBykey(obj, "is_new"));
                }

                // The icon URL is host+dir+filepath+filename; for example "h/"+"d/"+"p/"+"f.png"
                // gives "h/d/p/f.png". With no "icon" object, getJSONObject throws and the icon
                // fields stay unset.
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    JSONObject iconobj = obj.getJSONObject("icon");
                    bean.setForce(JsonUtil.parseJsonBykey(iconobj, "force"));
                    stringBuilder.append(JsonUtil.parseJsonBykey(iconobj, "host"))
                            .append(JsonUtil.parseJsonBykey(iconobj, "dir"))
                            .append(JsonUtil.parseJsonBykey(iconobj, "filepath"))
                            .append(JsonUtil.parseJsonBykey(iconobj, "filename"));
                    bean.setIcon(stringBuilder.toString());

                    if (iconobj.has("imageUrl")) {
                        bean.setImageUrl(JsonUtil.parseJsonBykey(iconobj, "imageUrl"));
                    }
                } catch (Exception e) {
                }

                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    JSONObject iconobj = obj.getJSONObject("icon2");
                    // When both "icon" and "icon2" exist, this force value overwrites the one read
                    // from "icon".
                    bean.setForce(JsonUtil.parseJsonBykey(iconobj, "force"));
                    stringBuilder.append(JsonUtil.parseJsonBykey(iconobj, "host"))
                            .append(JsonUtil.parseJsonBykey(iconobj, "dir"))
                            .append(JsonUtil.parseJsonBykey(iconobj, "filepath"))
                            .append(JsonUtil.parseJsonBykey(iconobj, "filename"));
                    bean.setIcon2(stringBuilder.toString());
                } catch (Exception e) {
                }

                moduleList.add(bean);

                // Only entries with a non-empty module_id and name are stored; a repeated
                // module_id overwrites the earlier name.
                if (!TextUtils.isEmpty(bean.getModule_id()) && !TextUtils.isEmpty(bean.getName())) {
                    mSharedPreferenceService.put("m_" + bean.getModule_id(), bean.getName());
                }
            }
        } catch (Exception e) {
            // Clearing the list does not undo preference entries already written for earlier
            // items.
            moduleList.clear();
        }
        return moduleList;
    }

    /**
     * Unlike getModuleData, a failure part-way through keeps the items already added.
     */
    public static ArrayList<MXUDataBean> getIndexList(String indexJson) {
        ArrayList<MXUDataBean> indexList = new ArrayList<MXUDataBean>();
        try {
            JSONArray indexArray = new JSONArray(indexJson);
            int size = indexArray.length();
            for (int i = 0; i < size; i++) {
                MXUDataBean bean = new MXUDataBean();
                JSONObject indexObj = indexArray.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(indexObj, "id"));
                bean.setContent_fromid(JsonUtil.parseJsonBykey(indexObj, "content_fromid"));
                bean.setModule_id(JsonUtil.parseJsonBykey(indexObj, "module_id"));
                bean.setTitle(JsonUtil.parseJsonBykey(indexObj, "title"));

                bean.setOutlink(JsonUtil.parseJsonBykey(indexObj, "outlink"));
                try {
                    // A missing "indexpic" makes getJSONObject throw, and the catch then sets the
                    // empty placeholder.
                    JSONObject imgobj = indexObj.getJSONObject("indexpic");
                    if (imgobj != null) {
                        bean.setIndexpic(parseImages(imgobj));
                    } else {
                        bean.setIndexpic(setImages());
                    }

                    // imageUrl is only set when present, and only after indexpic has parsed.
                    if (imgobj.has("imageUrl")) {
                        bean.setImageUrl(JsonUtil.parseJsonBykey(imgobj, "imageUrl"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setIndexpic(setImages());
                }

                indexList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return indexList;
    }

    public static ImageData parseImages(JSONObject obj) {
        ImageData bean = new ImageData();
        // The URL joins four parts in the same order as the module icons.
        String url = JsonUtil.parseJsonBykey(obj, "host") + JsonUtil.parseJsonBykey(obj, "dir")
                + JsonUtil.parseJsonBykey(obj, "filepath") + JsonUtil.parseJsonBykey(obj, "filename");
        bean.setUrl(url);

        try {
            if (obj.has("imgheight")) {
                // If imgheight is absent, the bean's default height stays; if reading or
                // converting it throws, height is set to 0.
                bean.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "imgheight")));
            }
        } catch (Exception e) {
            bean.setHeight(0);
        }
        try {
            if (obj.has("imgwidth")) {
                // Width follows the same rule as height, using imgwidth.
                bean.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "imgwidth")));
            }
        } catch (Exception e) {
            bean.setWidth(0);
        }
        return bean;
    }

    /**
     * Builds the placeholder used when an item has no readable picture: an empty URL with zero
     * width and height.
     */
    public static ImageData setImages() {
        ImageData bean = new ImageData();
        bean.setUrl("");
        bean.setHeight(0);
        bean.setWidth(0);
        return bean;
    }
}
