/*
 * Turns server JSON responses into the app's bean objects: tags, comments, modules, users,
 * check-ins, cloud history, video and search items. Several parsers also write into shared state,
 * namely Variable static fields, ConfigureUtils lists and SharedPreferenceService entries, so the
 * order of calls affects what other screens read. Most methods parse the text into a JSONArray or
 * JSONObject, read each field through the inherited parseJsonBykey, and build image URLs by
 * concatenating host, dir, filepath and filename. Failure handling differs by method: some keep
 * the items parsed before an error, some clear the result, and some let the exception reach the
 * caller. getShareMap depends on setModuleData having stored a module map first.
 */
package com.zenbefen.android.factory.util.json;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.CheckInBean;
import com.zenbefen.android.factory.bean.CloudHistoryBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ExtentionBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.MineRemindBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.bean.YouZanBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.navigator.bean.NavChildBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil extends CoreJsonUtil {

    /**
     * Module configuration that getShareMap reads its share templates from. It is static, so one
     * value is shared by every caller, and it stays null until setModuleData runs, in which case
     * getShareMap returns null.
     */
    protected static Map<String,String> module_data;

    /**
     * Replaces the stored map reference. A later call changes the share templates used by every
     * subsequent getShareMap call.
     */
    public static void setModuleData(Map<String,String> data){
        module_data=data;
    }

    /**
     * Expects a top-level JSON array and collects each element's "name" in order. Elements are
     * added inside the try, so an element that fails part-way leaves the names read before it in
     * the list. Text that is not a JSON array gives an empty list.
     */
    public static List<String> getCityNameList(String response) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String cityName = parseJsonBykey(obj, "name");
                list.add(cityName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Fills up to three share fields from templates stored in module_data and resolves their {key}
     * placeholders against the given content object through martch. Keys whose template is empty
     * are left out of the map, so a module with only a title template gives a one-entry map. A
     * null jsonObject is allowed, and then placeholders become their bare names.
     */
    public static Map<String,String> getShareMap(JSONObject jsonObject){
        if(module_data==null){
            return null;
        }

        String shareTitle=ConfigureUtils.getMultiValue(module_data,"attrs/shareSetTitle","");
        String shareBrief=ConfigureUtils.getMultiValue(module_data,"attrs/shareSetBrief","");
        String shareLink=ConfigureUtils.getMultiValue(module_data,"attrs/shareSetLink","");

//        分享的新闻数据和模块数据相关的 模块设置中心自定义的参数，以及内容管理设置的内容
        Map<String,String> map=new HashMap<>();

        // Output keys are "title", "content" and "content_url", filled from the title, brief and
        // link templates in that order.
        if(!TextUtils.isEmpty(shareTitle)){
            map.put("title",martch(jsonObject,shareTitle));
        }
        if(!TextUtils.isEmpty(shareBrief)){
            map.put("content",martch(jsonObject,shareBrief));
        }
        if(!TextUtils.isEmpty(shareLink)){
            map.put("content_url",martch(jsonObject,shareLink));
        }

        return map;
    }

    /**
     * Each {word} placeholder in the template is replaced by that key's value, and the text around
     * them is kept: for "{title} - {brief}" with title "A" and brief "B", the result is "A - B".
     */
    private static String martch(JSONObject jsonObject, String shareContent) {
        // The outer pattern matches only braces around word characters. "{title}" is replaced, but
        // "{a-b}" has a hyphen outside \w and stays in the output as literal text.
        Pattern pa = Pattern.compile("\\{\\w+\\}");

        Matcher ma = pa.matcher(shareContent);
        StringBuffer sb = new StringBuffer();
        while(ma.find()){
            // Within a match such as "{title}", this pattern finds only the word "title", so the
            // inner loop runs once and appendReplacement is applied once per placeholder.
            Pattern pt = Pattern.compile("\\w+");

            Matcher mt = pt.matcher(ma.group());
            while(mt.find()){
                // With no JSON object, the bare placeholder name stands in place of a value.
                if(jsonObject==null){
                    ma.appendReplacement(sb, Matcher.quoteReplacement(mt.group()));
                }else{
                    // quoteReplacement makes a '$' or '\' in the JSON value appear literally
                    // instead of being read as a group reference by appendReplacement.
                    ma.appendReplacement(sb, Matcher.quoteReplacement(parseJsonBykey(jsonObject,mt.group())));
                }
            }
        }
        // A template with no {word} placeholder is returned unchanged.
        ma.appendTail(sb);
        return sb.toString();
    }

    /**
     * Expects a top-level array of tag objects. Besides plain fields, each element gets a
     * subscription flag, a display color with defaults by title, an index picture URL and a nested
     * icon URL. Each image part has its own try block, so a bad picture does not drop the tag.
     * Only a failure in the outer steps ends the loop, and the tags built before it are kept.
     */
    public static ArrayList<TagBean> getTagBeanList(String response) {
        ArrayList<TagBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                TagBean bean = new TagBean();
                JSONObject obj = array.getJSONObject(i);
                bean.setId(parseJsonBykey(obj, "id"));
                bean.setName(parseJsonBykey(obj, "name"));
                bean.setLinkUrl(parseJsonBykey(obj, "linkurl"));
                String is_dy = parseJsonBykey(obj, "is_dy");
                //链接中带 is_dy=0 时按非订阅处理
                if (!TextUtils.isEmpty(bean.getLinkUrl()) && bean.getLinkUrl().contains("is_dy=0")) {
                    bean.setIs_dy("0");
                } else {
                    // When the link does not force "0", an empty is_dy defaults to "1". For
                    // example {"linkurl":"x?a=1"} with no is_dy yields "1".
                    if (TextUtils.isEmpty(is_dy)) {
                        is_dy = "1";
                    }
                    bean.setIs_dy(is_dy);
                }
                bean.setHaveSecondColumn(parseJsonBykey(obj, "haveSecondColumn"));
                bean.setTitle(parseJsonBykey(obj, "title"));
                bean.setColumn_num(parseJsonBykey(obj, "column_num"));

                String color = parseJsonBykey(obj, "color");
                //如果服务端返回的color没有，或者不符合标准，则set为默认色
                if (color.length() < 7) {
                    String sortName = bean.getTitle();
                    if (Util.getString(R.string.jam).equals(sortName)) {

                        color = "#F30400";
                    } else if (Util.getString(R.string.accident).equals(sortName)) {

                        color = "#003E69";
                    } else if (Util.getString(R.string.construction).equals(sortName)) {

                        color = "#C55AEB";
                    } else if (Util.getString(R.string.control).equals(sortName)) {

                        color = "#006EC3";
                    } else {

                        color = "#FFA200";
                    }
                }
                bean.setColor(color);

                try {
                    // The "indexpic" value is read as text and parsed again as an object. If it is
                    // absent or not an object, the constructor throws and the URL becomes "".
                    JSONObject img_obj = new JSONObject(parseJsonBykey(obj, "indexpic"));
                    String indexpic = parseJsonBykey(img_obj, "host") + parseJsonBykey(img_obj, "dir") + parseJsonBykey(img_obj, "filepath") + parseJsonBykey(img_obj, "filename");
                    bean.setIndexpic(indexpic);
                } catch (Exception e) {
                    bean.setIndexpic("");
                }
                // The icon URL sits three levels deep: icon, then icon_2, then default. A failure
                // below "icon" sets icon_2 to "" but still attaches the icon object. A failure
                // parsing "icon" itself leaves the bean with no icon set.
                try {
                    TagBean.TagBeanIcon icon = new TagBean.TagBeanIcon();
                    JSONObject icon_obj = new JSONObject(parseJsonBykey(obj, "icon"));
                    try {
                        JSONObject icon_2_obj = new JSONObject(parseJsonBykey(icon_obj, "icon_2"));
                        JSONObject default_obj = new JSONObject(parseJsonBykey(icon_2_obj, "default"));
                        String icon2_pic = parseJsonBykey(default_obj, "host") + parseJsonBykey(default_obj, "dir") + parseJsonBykey(default_obj, "filepath") + parseJsonBykey(default_obj, "filename");
                        icon.setIcon_2(icon2_pic);
                    } catch (Exception e) {
                        icon.setIcon_2("");
                    }
                    bean.setIcon(icon);
                } catch (Exception e) {

                }
                list.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;

    }


    /**
     * Expects a top-level array of comment objects and maps the fields one by one. Any exception
     * not caught locally ends the loop, and the comments parsed before it are returned.
     */
    public static ArrayList<CommentBean> getCommentBeanList(String response) {
        ArrayList<CommentBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);

            for (int i = 0; i < array.length(); i++) {
                CommentBean bean = new CommentBean();
                JSONObject obj = array.getJSONObject(i);
                bean.setId(parseJsonBykey(obj, "id"));
                bean.setFid(parseJsonBykey(obj, "fid"));
                bean.setTitle(parseJsonBykey(obj, "content_title"));
                bean.setContent(parseJsonBykey(obj, "content"));
                bean.setContentID(parseJsonBykey(obj, "contentid"));
                bean.setUserID(parseJsonBykey(obj, "userid"));
                bean.setUserName(parseJsonBykey(obj, "username"));
                bean.setMemberId(parseJsonBykey(obj, "member_id"));
                bean.setAuthor(parseJsonBykey(obj, "author"));
                // "pubtime" takes priority. The alternative key "pub_time" is read only when
                // "pubtime" is empty.
                if (!TextUtils.isEmpty(parseJsonBykey(obj, "pubtime"))) {
                    bean.setPubTime(parseJsonBykey(obj, "pubtime"));
                } else {
                    bean.setPubTime(parseJsonBykey(obj, "pub_time"));
                }
                bean.setFloor(parseJsonBykey(obj, "floor"));
                // The non-empty test reads member_info as text. If it is non-empty but not an
                // object, getJSONObject throws to the outer catch, which stops the parse at this
                // comment.
                if (!TextUtils.isEmpty(parseJsonBykey(obj, "member_info"))) {
                    JSONObject member_infoObj = obj.getJSONObject("member_info");
                    JSONObject avatarObj;
                    try {
                        avatarObj = member_infoObj.getJSONObject("avatar");
                        // The avatar URL is set only when host is non-empty. A missing avatar
                        // object is logged, and nick_name is still read afterwards.
                        if (!Util.isEmpty(parseJsonBykey(avatarObj, "host"))) {
                            bean.setAvatar(parseJsonBykey(avatarObj, "host") + parseJsonBykey(avatarObj, "dir") + parseJsonBykey(avatarObj, "filepath") + parseJsonBykey(avatarObj, "filename"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    bean.setNickName(parseJsonBykey(member_infoObj, "nick_name"));
                }
                bean.setUseful(parseJsonBykey(obj, "useful"));
                bean.setReplyNum(parseJsonBykey(obj, "reply_num"));

                bean.setState(parseJsonBykey(obj, "state"));
                bean.setAddress(parseJsonBykey(obj, "address"));
                bean.setApp_uniqueid(parseJsonBykey(obj, "app_uniqueid"));
                bean.setMod_uniqueid(parseJsonBykey(obj, "mod_uniqueid"));
                bean.setCmid(parseJsonBykey(obj, "cmid"));
                bean.setOri_content(parseJsonBykey(obj, "ori_content"));
                bean.setOri_title(parseJsonBykey(obj, "ori_title"));
                bean.setOri_username(parseJsonBykey(obj, "ori_username"));
                bean.setOri_useful(parseJsonBykey(obj, "ori_useful"));
                bean.setTablename(parseJsonBykey(obj, "tablename"));
                bean.setOri_release_time(parseJsonBykey(obj, "ori_release_time"));
                bean.setClient_url(parseJsonBykey(obj, "client_url"));
                bean.setIs_praise(parseJsonBykey(obj, "is_praise"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Expects an object whose "reason" member is an array of {reason, reason_id} items. A missing
     * key or invalid text gives an empty list.
     */
    public static ArrayList<ReasonBean> getCommentReasonList(String response) {
        ArrayList<ReasonBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(response).getJSONArray("reason");
            for (int i = 0; i < array.length(); i++) {
                ReasonBean bean = new ReasonBean();
                JSONObject obj = array.getJSONObject(i);
                bean.setReason(parseJsonBykey(obj, "reason"));
                bean.setReason_id(parseJsonBykey(obj, "reason_id"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the first element's "id" as an int. For [{"id":"3"}] the result is 3. An empty
     * array, a non-numeric id or invalid JSON all give -1.
     */
    public static int getCommentState(String response) {
        int state = -1;
        try {
            JSONArray array = new JSONArray(response);
            JSONObject obj = array.getJSONObject(0);
            state = Integer.parseInt(parseJsonBykey(obj, "id"));
        } catch (Exception e) {
            state = -1;
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Replaces the global Variable.mFixedAppIconList with the URLs built from each "event_icon"
     * entry's "icon" object. An empty response leaves the global list untouched. A non-empty one
     * clears it first.
     */
    public static void parseFixedModuleIcon(String response) {
        if (!TextUtils.isEmpty(response)) {
            Variable.mFixedAppIconList.clear();
            List<String> list = new ArrayList<>();
            try {
                JSONObject config = new JSONObject(response);
                JSONArray array = config.getJSONArray("event_icon");
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    JSONObject imgObj = obj.getJSONObject("icon");
                    StringBuilder sb = new StringBuilder();
                    sb.append(parseJsonBykey(imgObj, "host")).append(parseJsonBykey(imgObj, "dir")).append(parseJsonBykey(imgObj, "filepath")).append(parseJsonBykey(imgObj, "filename"));
                    //取出对应的key  图片URL  循环添加到集合里   我们从Variable里读取方便之后的操作
                    list.add(sb.toString());
                }
            } catch (Exception e) {
                // Partial results are discarded, so after any failure the global list ends up
                // empty and never holds only some of the icons.
                list.clear();
            }
            Variable.mFixedAppIconList.addAll(list);
        }
    }

    /**
     * Applies app-level settings to Variable globals and persists two values. An empty response
     * changes nothing. The steps run in order, so a failure at "menus" leaves CLEAR_CACHE,
     * CLEAR_DB and the EMU flags already updated, while UNIQUEID and both preference writes are
     * skipped.
     */
    public static void parseAppData(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String timeOut = parseJsonBykey(jsonObject, "timeout");
                Variable.CLEAR_CACHE = ConvertUtils.toBoolean(parseJsonBykey(jsonObject, "ca_hoge_che"));//是否自动清理缓存
                Variable.CLEAR_DB = ConvertUtils.toBoolean(parseJsonBykey(jsonObject, "d_hoge_b"));
                JSONObject configObject = null;
                // "config" is optional. When it is absent, configObject stays null and is passed
                // to parseJsonBykeyBool as null.
                if (jsonObject.has("config"))
                    configObject = jsonObject.getJSONObject("config");
                Variable.EMU_MAC = parseJsonBykeyBool(configObject, "emuMac");//是否支持模拟器
                Variable.EMU_SIZE = parseJsonBykeyBool(configObject, "emuSize");//是否支持分辨率不一致
                // "menus" is read as text and parsed again as an object. If it is missing or
                // invalid, the constructor throws and the remaining steps are skipped.
                JSONObject menuObj = new JSONObject(parseJsonBykey(jsonObject, "menus"));
                Variable.UNIQUEID = parseJsonBykey(menuObj, "uniqueid");

                // The unique id and the raw "timeout" text are saved under the preference keys
                // "m_up_uniqueid" and "timeout".
                SharedPreferenceService.getInstance(BaseApplication.getInstance()).put("m_up_uniqueid", Variable.UNIQUEID);
                SharedPreferenceService.getInstance(BaseApplication.getInstance()).put("timeout", timeOut);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * There are three outcomes. An empty response returns null. Text that is not a JSON object
     * returns the empty list created here. Otherwise the result of parseModuleList is returned,
     * which is null when there is no "module" key or when list parsing fails.
     */
    public static List<ModuleBean> parseModule(String response) {
        List<ModuleBean> mList = null;
        if (!TextUtils.isEmpty(response)) {
            mList = new ArrayList<>();
            try {
                JSONObject dObj = new JSONObject(response);
                JSONArray mArr = null;
                if (dObj.has("module")) {
                    mArr = dObj.getJSONArray("module");
                }
                mList = parseModuleList(mArr);
            } catch (Exception e) {
            }
        }
        return mList;
    }

    /**
     * Maps each array entry to a ModuleBean. A null array returns null. An exception outside the
     * per-image try blocks sets the whole result to null, including modules already parsed, so
     * callers must handle null.
     */
    public static List<ModuleBean> parseModuleList(JSONArray mArr) {
        List<ModuleBean> mList = null;
        if (mArr != null) {
            try {
                mList = new ArrayList<>();
                int l = mArr.length();
                for (int i = 0; i < l; i++) {
                    // JSON null entries read back from getString as the text "null" and are
                    // skipped rather than turned into empty beans.
                    if (mArr.getString(i) != null && !mArr.getString(i).equals("null")) {
                        JSONObject obj = mArr.getJSONObject(i);
                        if (obj != null) {
                            ModuleBean bean = new ModuleBean();
                            bean.setId(parseJsonBykey(obj, "module_id"));
                            bean.setName(parseJsonBykey(obj, "name"));
                            bean.setEname(parseJsonBykey(obj, "ename"));
                            bean.setBrief(parseJsonBykey(obj, "brief"));
                            bean.setIs_space(parseJsonBykey(obj, "is_space"));
                            // "uniqueid" is preferred over "module_id".
                            // {"module_id":"12","uniqueid":"news"} gives "news", and without
                            // uniqueid it gives "12". Both outlink and url come from "url".
                            bean.setModule_id(TextUtils.isEmpty(parseJsonBykey(obj, "uniqueid")) ? parseJsonBykey(obj, "module_id") : parseJsonBykey(obj, "uniqueid"));
                            bean.setType(parseJsonBykey(obj, "type"));
                            bean.setOutlink(parseJsonBykey(obj, "url"));
                            bean.setType_name(parseJsonBykey(obj, "type_name"));
                            bean.setIs_new_module(parseJsonBykey(obj, "is_new_module"));
                            bean.setIs_open(parseJsonBykey(obj, "is_open"));
                            bean.setNative_uniqueid(parseJsonBykey(obj, "native_uniqueid"));
                            bean.setNative_ui(parseJsonBykey(obj, "native_ui"));
                            bean.setStatus(parseJsonBykey(obj, "status"));
                            bean.setUrl(parseJsonBykey(obj, "url"));
                            // "icon" is guarded only by has(). If it is present but not an object,
                            // getJSONObject throws to the outer catch and the whole list becomes
                            // null.
                            if (obj.has("icon")) {
                                JSONObject iconObj = obj.getJSONObject("icon");
                                if (iconObj != null) {
                                    bean.setForce(parseJsonBykey(iconObj, "force"));
                                    String imgurl = parseJsonBykey(iconObj, "host") + parseJsonBykey(iconObj, "dir") + parseJsonBykey(iconObj, "filepath") + parseJsonBykey(iconObj, "filename");
                                    bean.setIcon(imgurl);
                                }
                            }
                            // Each of icon1, icon2, icon4, normal_pic and press_pic is optional
                            // and sits in its own try, so one missing or malformed picture leaves
                            // the others and the module intact.
                            try {
                                JSONObject imgObj = obj.getJSONObject("icon1");
                                String imgurl = parseJsonBykey(imgObj, "host") + parseJsonBykey(imgObj, "dir") + parseJsonBykey(imgObj, "filepath") + parseJsonBykey(imgObj, "filename");
                                bean.setIcon1(imgurl);
                            } catch (Exception e) {
                            }
                            try {
                                JSONObject imgObj = obj.getJSONObject("icon2");
                                String imgurl = parseJsonBykey(imgObj, "host") + parseJsonBykey(imgObj, "dir") + parseJsonBykey(imgObj, "filepath") + parseJsonBykey(imgObj, "filename");
                                bean.setIcon2(imgurl);
                            } catch (Exception e) {
                            }
                            try {
                                JSONObject imgObj = obj.getJSONObject("icon4");
                                String imgurl = parseJsonBykey(imgObj, "host") + parseJsonBykey(imgObj, "dir") + parseJsonBykey(imgObj, "filepath") + parseJsonBykey(imgObj, "filename");
                                bean.setIcon4(imgurl);
                            } catch (Exception e) {
                            }
                            // normal_pic and press_pic also keep their size, converted from the
                            // "imgwidth" and "imgheight" strings.
                            try {
                                ImageData icon = new ImageData();
                                JSONObject imgObj = obj.getJSONObject("normal_pic");
                                String imgurl = parseJsonBykey(imgObj, "host") + parseJsonBykey(imgObj, "dir") + parseJsonBykey(imgObj, "filepath") + parseJsonBykey(imgObj, "filename");
                                icon.setUrl(imgurl);
                                icon.setWidth(ConvertUtils.toInt(parseJsonBykey(imgObj, "imgwidth")));
                                icon.setHeight(ConvertUtils.toInt(parseJsonBykey(imgObj, "imgheight")));
                                bean.setNormal_pic(icon);
                            } catch (Exception e) {
                            }
                            try {
                                ImageData icon = new ImageData();
                                JSONObject imgObj = obj.getJSONObject("press_pic");
                                String imgurl = parseJsonBykey(imgObj, "host") + parseJsonBykey(imgObj, "dir") + parseJsonBykey(imgObj, "filepath") + parseJsonBykey(imgObj, "filename");
                                icon.setUrl(imgurl);
                                icon.setWidth(ConvertUtils.toInt(parseJsonBykey(imgObj, "imgwidth")));
                                icon.setHeight(ConvertUtils.toInt(parseJsonBykey(imgObj, "imgheight")));
                                bean.setPress_pic(icon);
                            } catch (Exception e) {
                            }
                            mList.add(bean);
                        }

                    }
                }
            } catch (Exception e) {
                mList = null;
            }
        }
        return mList;
    }

    /**
     * 服务端解析appid对应的模块ID
     *
     * @param response
     * @param mContext
     */
    public static List<ModuleBean> getModuleData(String response, Context mContext) {
        SharedPreferenceService mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        List<ModuleBean> moduleBeans = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(response);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = array.getJSONObject(i);
                ModuleBean bean = new ModuleBean();
                bean.setId(parseJsonBykey(obj, "id"));
                bean.setName(parseJsonBykey(obj, "name"));
                bean.setModule_id(parseJsonBykey(obj, "module_id"));
                bean.setType(parseJsonBykey(obj, "type"));
                bean.setOutlink(parseJsonBykey(obj, "url"));
                // The icon and its "force" flag are optional. A missing icon object is ignored and
                // the module is still added.
                try {
                    StringBuilder sb = new StringBuilder();
                    JSONObject imgObj = obj.getJSONObject("icon");
                    bean.setForce(parseJsonBykey(imgObj, "force"));
                    sb.append(parseJsonBykey(imgObj, "host")).append(parseJsonBykey(imgObj, "dir")).append(parseJsonBykey(imgObj, "filepath")).append(parseJsonBykey(imgObj, "filename"));
                    bean.setIcon(sb.toString());
                } catch (Exception e) {
                }

                moduleBeans.add(bean);
                // Modules with an empty id or name are still returned but are not written to
                // preferences.
                if (!TextUtils.isEmpty(bean.getModule_id()) && !TextUtils.isEmpty(bean.getName())) {
                    mSharedPreferenceService.put("m_" + bean.getModule_id(), bean.getName());
                }
            }
        } catch (Exception e) {
            moduleBeans.clear();
        }
        return moduleBeans;
    }

    /**
     * 解析签到数据
     *
     * @param response
     * @return
     */
    public static CheckInBean getCheckInBean(String response) throws Exception {
        // Invalid JSON is not caught here. The JSONException reaches the caller, and no bean is
        // returned.
        CheckInBean bean = new CheckInBean();
        JSONObject obj = new JSONObject(response);

        bean.setLasted(parseJsonBykey(obj, "lasted"));
        bean.setCredit1(parseJsonBykey(obj, "credit1"));
        bean.setStatus(parseJsonBykey(obj, "status"));
        bean.setMember_id(parseJsonBykey(obj, "member_id"));
        bean.setCopywriting(parseJsonBykey(obj, "copywriting"));
        bean.setCopywriting_credit(parseJsonBykey(obj, "copywriting_credit"));
        return bean;
    }

    /**
     * 解析签到列表数据
     *
     * @param response
     * @return
     */
    public static ArrayList<CheckInBean> getSignListBean(JSONArray response) throws Exception {
        // Although declared to throw, it catches every failure and then returns an empty list
        // instead of a partial one. A null array also ends in the catch through length().
        ArrayList<CheckInBean> list = new ArrayList<CheckInBean>();
        try {
            int len = response.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = response.getJSONObject(i);
                CheckInBean bean = new CheckInBean();
                bean.setMember_id(parseJsonBykey(obj, "member_id"));
                bean.setSigndata(parseJsonBykey(obj, "sign_date"));
                bean.setSigntime(parseJsonBykey(obj, "sign_time"));
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * Reads only the first element of a top-level array. Both member name and nick name come from
     * "user_name". An empty array, or a missing or non-object "avatar", raises JSONException, and
     * the caught exception leaves the bean with whatever fields were set before it.
     */
    public static UserBean getLoginDataOfTJ(String response) {
        UserBean bean = new UserBean();
        try {
            JSONArray array = new JSONArray(response);
            JSONObject obj = array.getJSONObject(0);
            bean.setMember_name(parseJsonBykey(obj, "user_name"));
            bean.setNick_name(parseJsonBykey(obj, "user_name"));
            bean.setAccess_token(parseJsonBykey(obj, "token"));
            bean.setMember_id(parseJsonBykey(obj, "id"));

            JSONObject indexObj = obj.getJSONObject("avatar");
            if (indexObj != null) {
                String url = parseJsonBykey(indexObj, "host") + parseJsonBykey(indexObj, "dir") + parseJsonBykey(indexObj, "filepath") + parseJsonBykey(indexObj, "filename");
                bean.setAvatar(url);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 解析性别,地址，头像，出生日期
     *
     * @param response
     * @return
     * @throws Exception
     */
    public static ArrayList<UserBean> getSettingList(String response) throws Exception {
        ArrayList<UserBean> list = new ArrayList<UserBean>();

        if (!TextUtils.isEmpty(response)) {
            UserBean bean;
            JSONArray array = null;
            if (response.contains("config")) {
                JSONObject jsonObj = new JSONObject(response);
                if (!TextUtils.isEmpty(parseJsonBykey(jsonObj, "plat"))) {
                    array = jsonObj.getJSONArray("plat");
                }
            } else {
                array = new JSONArray(response);
            }
            int size = array.length();
            for (int i = 0; i < size; i++) {
                bean = new UserBean();
                JSONObject obj = array.getJSONObject(i);
                // "about" takes priority. "content" is used only when "about" is empty.
                String about = parseJsonBykey(obj, "about");
                if (!TextUtils.isEmpty(about)) {
                    bean.setAbout(about);
                } else {
                    String about1 = parseJsonBykey(obj, "content");
                    bean.setAbout(about1);
                }
                bean.setName(parseJsonBykey(obj, "name"));
                bean.setMark(parseJsonBykey(obj, "mark"));
                bean.setType(parseJsonBykey(obj, "type"));
                bean.setIs_register_verifycode(parseJsonBykey(obj, "is_register_verifycode"));
                bean.setAccess_token(parseJsonBykey(obj, "access_token"));
                bean.setMember_name(parseJsonBykey(obj, "member_name"));
                bean.setNick_name(parseJsonBykey(obj, "nick_name"));
                bean.setMember_id(parseJsonBykey(obj, "member_id"));
                bean.setIsBind(parseJsonBykey(obj, "is_bind"));
                bean.setIs_bind_mobile(parseJsonBykey(obj, "is_bind_mobile"));
                bean.setIs_force_mobile_bind(parseJsonBykey(obj, "is_force_mobile_bind"));
                bean.setIsBind(parseJsonBykey(obj, "is_bind"));
                bean.setIs_bind_email(parseJsonBykey(obj, "is_bind_email"));
                bean.setMobile(Util.isEmpty(parseJsonBykey(obj, "mobile")) ? "" : parseJsonBykey(obj, "mobile"));
                bean.setEmail(parseJsonBykey(obj, "email"));
                bean.setGraname(parseJsonBykey(obj, "graname"));
                bean.setGroupname(parseJsonBykey(obj, "groupname"));
                bean.setIsSign(parseJsonBykey(obj, "isSign"));
                bean.setDigital(parseJsonBykey(obj, "digital"));
                bean.setDigitalname(parseJsonBykey(obj, "digitalname"));
                bean.setNextgraderate(parseJsonBykey(obj, "nextgraderate"));
                bean.setNextgrade(parseJsonBykey(obj, "nextgrade"));
                bean.setCopywriting_credit(parseJsonBykey(obj, "copywriting_credit"));
                bean.setExtensionTel(parseJsonBykey(obj, "brief"));
                // Every user element writes its "other_party_data" to the same preference key, so
                // with several users the last one's value remains.
                SharedPreferenceService.getInstance(BaseApplication.getInstance()).put("hk_login_params", parseJsonBykey(obj, "other_party_data"));
                bean.setIsVerify(parseJsonBykey(obj, "isVerify"));
                bean.setVerfy_refuse_desc(parseJsonBykey(obj, "verfy_refuse_desc"));
                bean.setSex(parseJsonBykey(obj, "sex"));
                bean.setBirthday(parseJsonBykey(obj, "birthday"));
                // The global group id is overwritten for each element, so the last user in the
                // array sets it.
                Variable.GID = parseJsonBykey(obj, "gid");
                // org_name and auth_id are set only when non-empty. Otherwise the bean keeps its
                // default values.
                if (!Util.isEmpty(parseJsonBykey(obj, "org_name"))) {
                    bean.setOrg_name(parseJsonBykey(obj, "org_name"));
                }
                if (!Util.isEmpty(parseJsonBykey(obj, "auth_id"))) {
                    bean.setAuth_id(parseJsonBykey(obj, "auth_id"));
                }
                // A non-empty "bind" value must be an array of platform objects. If it is
                // malformed, the failure is logged and bindPlats stays unset.
                try {
                    if (!TextUtils.isEmpty(parseJsonBykey(obj, "bind"))) {
                        JSONArray bindArr = obj.getJSONArray("bind");
                        ArrayList<BindPlatBean> bindPlats = new ArrayList<>();
                        int len = bindArr.length();
                        for (int index = 0; index < len; index++) {
                            JSONObject bindObj = bindArr.getJSONObject(index);
                            BindPlatBean platBean = new BindPlatBean();
                            platBean.setType(parseJsonBykey(bindObj, "type"));
                            platBean.setThird_name(parseJsonBykey(bindObj, "third_name"));
                            platBean.setNick_name(parseJsonBykey(bindObj, "nick_name"));
                            platBean.setPlatform_id(parseJsonBykey(bindObj, "platform_id"));
                            bindPlats.add(platBean);
                        }
                        bean.setBindPlats(bindPlats);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject graicon_pic = obj.getJSONObject("graicon");
                    if (graicon_pic != null) {
                        String host = parseJsonBykey(graicon_pic, "host");
                        String dir = parseJsonBykey(graicon_pic, "dir");
                        String filepath = parseJsonBykey(graicon_pic, "filepath");
                        String filename = parseJsonBykey(graicon_pic, "filename");

                        // The grade icon URL is built only when host is non-empty and not the text
                        // "null". Otherwise the grade icon stays unset.
                        if (!TextUtils.isEmpty(host) && !"null".equals(host)) {
                            bean.setGraicon(host + dir + filepath + filename);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject credit_obj = obj.getJSONObject("credit");
                    if (credit_obj != null) {
                        bean.setCredit1(parseJsonBykey(credit_obj, "credit1"));
                        bean.setCredit2(parseJsonBykey(credit_obj, "credit2"));
                        bean.setGold(parseJsonBykey(credit_obj, "gold"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bean.setIs_exist_password(parseJsonBykey(obj, "is_exist_password"));
                try {
                    JSONObject app_pic = obj.getJSONObject("avatar");
                    if (app_pic != null) {
                        String host = parseJsonBykey(app_pic, "host");
                        String dir = parseJsonBykey(app_pic, "dir");
                        String filepath = parseJsonBykey(app_pic, "filepath");
                        String filename = parseJsonBykey(app_pic, "filename");
                        if (!TextUtils.isEmpty(host) && !"null".equals(host)) {
                            bean.setAvatar(host + dir + filepath + filename);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // "myData" is skipped when absent, empty or the literal text "null". Otherwise
                    // it must be an array of reminder objects.
                    if (obj.has("myData") && !TextUtils.isEmpty(obj.getString("myData")) && !"null".equals(obj.getString("myData"))) {
                        JSONArray remindArr = obj.getJSONArray("myData");
                        List<MineRemindBean> myDataList = new ArrayList<>();

                        for (int j = 0; j < remindArr.length(); j++) {
                            MineRemindBean rbean = new MineRemindBean();
                            JSONObject robj = remindArr.getJSONObject(j);
                            rbean.setTitle(parseJsonBykey(robj, "title"));
                            rbean.setMark(parseJsonBykey(robj, "mark"));
                            rbean.setTotal(parseJsonBykey(robj, "total"));
                            rbean.setUrl(parseJsonBykey(robj, "url"));
                            rbean.setTotalsum(parseJsonBykey(robj, "totalsum"));
                            myDataList.add(rbean);
                        }
                        bean.setMyDate(myDataList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The "extension" test looks at the whole response text, so in a multi-user
                    // array a user without the section throws here and the exception is caught.
                    // Values found here override the earlier flat fields: if "gender" is missing
                    // from extension, parseExtensionValueJson returns "" and the sex read from
                    // "sex" is replaced with "".
                    if (response.contains("extension")) {
                        JSONObject extension = obj.getJSONObject("extension");
                        bean.setSex(parseExtensionValueJson(extension, "gender"));
                        bean.setBrief(parseExtensionValueJson(extension, "brief"));
                        bean.setBirthday(parseExtensionValueJson(extension, "birthday"));
                        bean.setName(parseExtensionValueJson(extension, "name"));
                        bean.setIdentification(parseExtensionValueJson(extension, "ID"));
                        bean.setAddress(parseExtensionValueJson(extension, "address"));
                        bean.setUnit(parseExtensionValueJson(extension, "unit"));
                        List<ExtentionBean> extentionBeanList = new ArrayList<>();
                        // Each extension entry is parsed as an object, and only entries with
                        // mobile_compile "1" become editable fields. A non-object entry throws,
                        // and the list is then never attached to the bean.
                        Iterator iterator = extension.keys();
                        while (iterator.hasNext()) {
                            JSONObject jsonObject = new JSONObject(parseJsonBykey(extension, iterator.next().toString()));
                            if ("1".equals(parseJsonBykey(jsonObject, "mobile_compile"))) {
                                ExtentionBean extentionBean = new ExtentionBean();
                                extentionBean.setField(parseJsonBykey(jsonObject, "field"));
                                extentionBean.setName(parseJsonBykey(jsonObject, "name"));
                                extentionBean.setValue(parseJsonBykey(jsonObject, "value"));
                                extentionBean.setType(parseJsonBykey(jsonObject, "type"));
                                extentionBeanList.add(extentionBean);
                            }
                        }
                        bean.setExtentionBeanList(extentionBeanList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Permissions replace the global float-app list, and when present the global
                    // authority list. authority_prms is read only inside the authority_prms_info
                    // branch. The "sign"/"float_success" event is posted only after those lists
                    // are updated.
                    if (response.contains("prms")) {
                        JSONObject prmsObj = obj.getJSONObject("prms");
                        bean.setTuwenol_sort_id(parseJsonBykey(prmsObj, "tuwenol_sort_id"));
                        if (!TextUtils.isEmpty(parseJsonBykey(prmsObj, "authority_prms_info"))) {
                            JSONArray authority_prms_info = prmsObj.getJSONArray("authority_prms_info");
                            List<ModuleBean> appList = parseModuleList(authority_prms_info);
                            ConfigureUtils.mAppFloatList.clear();
                            ConfigureUtils.mAppFloatList.addAll(appList);
                            if (!TextUtils.isEmpty(parseJsonBykey(prmsObj, "authority_prms"))) {
                                JSONArray authority_prms = prmsObj.getJSONArray("authority_prms");
                                List<String> authorityObjList = new ArrayList<>();
                                authorityObjList.clear();
                                for (int j = 0; j<authority_prms.length(); j++) {
                                    authorityObjList.add(authority_prms.optString(j));
                                }
                                ConfigureUtils.mauthorityList.clear();
                                ConfigureUtils.mauthorityList.addAll(authorityObjList);
                            }
                            EventUtil.getInstance().post("sign","float_success",null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The user is added even when optional sections above failed, so a bean may be
                // only partly filled.
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Uses the same envelope detection as getSettingList but also requires the text to start with
     * "{". Each element gives one YouZanBean with an access token, cookie key and value, and open
     * user id. JSON errors are not caught and reach the caller.
     */
    public static ArrayList<YouZanBean> getYouZanList(String response) throws Exception {
        ArrayList<YouZanBean> list = new ArrayList<>();

        if (!TextUtils.isEmpty(response)) {
            JSONArray array = null;
            if (response.contains("config") && response.startsWith("{")) {
                JSONObject jsonObj = new JSONObject(response);
                if (!TextUtils.isEmpty(parseJsonBykey(jsonObj, "plat"))) {
                    array = jsonObj.getJSONArray("plat");
                }
            } else {
                array = new JSONArray(response);
            }
            int size = array.length();
            for (int i = 0; i < size; i++) {
                YouZanBean bean = new YouZanBean();
                JSONObject obj = array.getJSONObject(i);
                bean.setYouzan_access_token(parseJsonBykey(obj, "youzan_access_token"));
                bean.setYouzan_cookie_key(parseJsonBykey(obj, "youzan_cookie_key"));
                bean.setYouzan_cookie_value(parseJsonBykey(obj, "youzan_cookie_value"));
                bean.setYouzan_open_user_id(parseJsonBykey(obj, "open_user_id"));
                list.add(bean);
            }
        }

        return list;
    }

    /**
     * Reads the "value" of a nested extension field. For {"gender":{"value":"1"}} and key "gender"
     * it returns "1". It returns "" when the key is absent, when the entry is not an object, or
     * when the entry has no "value".
     */
    public static String parseExtensionValueJson(JSONObject jsonObject, String key) {
        try {
            if (jsonObject.has(key)) {
                JSONObject extension = jsonObject.getJSONObject(key);
                return extension.getString("value");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Top-level fields fill the first social profile. The nested "data" object, read only when
     * present, non-empty and not the text "null", fills the second profile's head, nick and
     * openid, and also sets name. Invalid JSON is not caught and reaches the caller.
     */
    public static UserBean getSettingBean(String response) throws Exception {
        UserBean bean = new UserBean();
        JSONObject obj = new JSONObject(response);
        bean.setSina_name(parseJsonBykey(obj, "name"));
        bean.setSina_screen_name(parseJsonBykey(obj, "screen_name"));
        bean.setSina_avatar_url(parseJsonBykey(obj, "avatar_large"));

        if (obj.has("data") && !TextUtils.isEmpty(obj.getString("data")) && !"null".equals(obj.getString("data"))) {
            JSONObject tencentObj = obj.getJSONObject("data");
            bean.setTencent_head(parseJsonBykey(tencentObj, "head"));
            bean.setTencent_nick(parseJsonBykey(tencentObj, "nick"));
            bean.setName(parseJsonBykey(tencentObj, "name"));
            bean.setTencent_openid(parseJsonBykey(tencentObj, "openid"));
        }
        return bean;
    }

    /**
     * Builds tags from navigator children, using the child name for both title and name. Unlike
     * getTagBeanList there is no is_dy field to read: the flag is "0" only when the URL contains
     * "is_dy=0", otherwise "1". A null nav bean or an empty child list gives an empty list.
     */
    public static ArrayList<TagBean> convertNavList2TagList(NavBean mNavBean) {
        ArrayList<TagBean> tag_list = new ArrayList<TagBean>();
        if (mNavBean != null && mNavBean.getNav_urls() != null && mNavBean.getNav_urls().size() > 0) {
            for (NavChildBean childBean : mNavBean.getNav_urls()) {
                TagBean bean = new TagBean();
                bean.setId(childBean.getId());
                bean.setTitle(childBean.getName());
                bean.setName(childBean.getName());
                bean.setLinkUrl(childBean.getUrl());
                if (!TextUtils.isEmpty(childBean.getUrl()) && childBean.getUrl().contains("is_dy=0")) {
                    bean.setIs_dy("0");
                } else {
                    bean.setIs_dy("1");
                }
                tag_list.add(bean);
            }
        }
        return tag_list;
    }

    /**
     * 解析云端历史记录列表
     *
     * @param response
     * @return
     */
    public static ArrayList<CloudHistoryBean> getCloudHistoryList(String response) {
        ArrayList<CloudHistoryBean> cloudHistoryBeanArrayList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            CloudHistoryBean cloudHistoryBean;
            int size = array.length();
            for (int i = 0; i < size; i++) {
                cloudHistoryBean = new CloudHistoryBean();
                JSONObject jsonObject = array.getJSONObject(i);
                if (!Util.isEmpty(parseJsonBykey(array.getJSONObject(i), "content_info"))) {
                    cloudHistoryBean = getCloudHistory(parseJsonBykey(array.getJSONObject(i), "content_info"));
                    // The outer entry's create_time and content_id are set after parsing, so this
                    // id overrides the "id" read from content_info.
                    cloudHistoryBean.setCreate_time(parseJsonBykey(jsonObject, "create_time"));
                    cloudHistoryBean.setId(parseJsonBykey(jsonObject, "content_id"));
                    cloudHistoryBeanArrayList.add(cloudHistoryBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cloudHistoryBeanArrayList;
    }

    /**
     * Accepts either an object or an array, of which only the first element is used. Newlines are
     * removed first. Invalid JSON throws to the caller. Optional parts (attr, indexpic, video,
     * material, special_datas, treasure) each have their own try, so a missing part leaves its
     * fields unset without failing the item.
     */
    public static CloudHistoryBean getCloudHistory(String response) throws Exception {
        CloudHistoryBean bean = new CloudHistoryBean();
        response = response.replaceAll("\n", "");
        JSONObject obj;
        if (response.startsWith("[")) {
            JSONArray array = new JSONArray(response);
            obj = array.getJSONObject(0);
        } else {
            obj = new JSONObject(response);
        }
        bean.setId(parseJsonBykey(obj, "id"));
        bean.setTitle(parseJsonBykey(obj, "title"));
        bean.setContent(parseJsonBykey(obj, "content"));
        bean.setContent_read(parseJsonBykey(obj, "content_read"));
        bean.setPublish_time(parseJsonBykey(obj, "publish_time"));
        bean.setSource(parseJsonBykey(obj, "source"));
        bean.setComm_num(parseJsonBykey(obj, "comm_num"));
        bean.setContent_url(parseJsonBykey(obj, "content_url"));
        bean.setColumn_name(parseJsonBykey(obj, "column_name"));
        bean.setBrief(parseJsonBykey(obj, "brief"));
        bean.setModule_id(parseJsonBykey(obj, "module_id"));
        bean.setDuration(parseJsonBykey(obj, "duration"));
        bean.setColumn_id(parseJsonBykey(obj, "column_id"));
        // content_id is filled from the same "id" key as id.
        bean.setContent_id(parseJsonBykey(obj, "id"));
        bean.setBundle_id(parseJsonBykey(obj, "bundle_id"));
        bean.setModule_id(parseJsonBykey(obj, "module_id"));
        bean.setKeywords(parseJsonBykey(obj, "keywords"));
        bean.setIsComment(parseJsonBykey(obj, "iscomment"));
        bean.setContent_fromid(parseJsonBykey(obj, "content_fromid"));
        bean.setChild_num(parseJsonBykey(obj, "child_num"));

        try {
            JSONObject attrObj = obj.getJSONObject("attr");
            bean.setVoice_read(parseJsonBykey(attrObj, "voice_read"));
        } catch (Exception e) {
        }

        try {
            JSONObject ipicObj = obj.getJSONObject("indexpic");
            IndexPicBean indexPicBean = new IndexPicBean();
            if (ipicObj != null) {
                indexPicBean.setHost(parseJsonBykey(ipicObj, "host"));
                indexPicBean.setDir(parseJsonBykey(ipicObj, "dir"));
                indexPicBean.setFilepath(parseJsonBykey(ipicObj, "filepath"));
                indexPicBean.setFilename(parseJsonBykey(ipicObj, "filename"));
                bean.setIndexpicBean(indexPicBean);
                bean.setIndexpic(parseJsonBykey(ipicObj, "host") + parseJsonBykey(ipicObj, "dir") + parseJsonBykey(ipicObj, "filepath") + parseJsonBykey(ipicObj, "filename"));
            }
        } catch (Exception e) {
        }
        try {
            JSONObject vObj = obj.getJSONObject("video");
            bean.setVideo_id(parseJsonBykey(vObj, "id"));
            // Unlike the other URLs here, a "/" is inserted between host and dir.
            bean.setVideo_url(parseJsonBykey(vObj, "host") + "/" + parseJsonBykey(vObj, "dir") + parseJsonBykey(vObj, "filepath") + parseJsonBykey(vObj, "filename"));
            bean.setIs_audio(parseJsonBykey(vObj, "is_audio"));
            try {
                // "16:9" gives 16 and 9. A part of zero or less falls back to 4 or 3 on its own,
                // so "0:9" gives 4:9. A missing aspect, a non-number, or "16" with no colon throws
                // and gives 4:3. If there is no video object at all, the ratio is not set.
                String aspect = parseJsonBykey(vObj, "aspect");
                String[] ratio = aspect.split(":");
                if (Integer.parseInt(ratio[0]) <= 0) {
                    bean.setRatio_width(4);
                } else {
                    bean.setRatio_width(Integer.parseInt(ratio[0]));
                }
                if (Integer.parseInt(ratio[1]) <= 0) {
                    bean.setRatio_height(3);
                } else {
                    bean.setRatio_height(Integer.parseInt(ratio[1]));
                }
            } catch (Exception e) {
                bean.setRatio_width(4);
                bean.setRatio_height(3);
            }

        } catch (Exception e) {
        }

        ArrayList<String> pics = new ArrayList<String>();
        ArrayList<String> outurls = new ArrayList<String>();

        // Materials parsed before a failure are kept, because the arrays are built from the lists
        // after this block.
        try {
            JSONArray materialArr = obj.getJSONArray("material");
            if (materialArr != null) {
                int size = materialArr.length();
                for (int k = 0; k < size; k++) {
                    JSONObject ma = materialArr.getJSONObject(k);

                    JSONObject defaObj = ma.getJSONObject("pic");


                    // Only materials whose "id" is empty are collected.
                    if (TextUtils.isEmpty(parseJsonBykey(ma, "id"))) {
                        String icon;
                        // Outlinked pictures and GIFs use the plain URL. Others insert
                        // Variable.WIDTH followed by "x/" after dir, so WIDTH 720 with host "h/",
                        // dir "d/", filepath "p/" and filename "f.jpg" gives "h/d/720x/p/f.jpg".
                        if (parseJsonBykey(defaObj, "is_outlink").equals("1") || parseJsonBykey(defaObj, "filename").endsWith(".gif")) {
                            icon = parseJsonBykey(defaObj, "host") + parseJsonBykey(defaObj, "dir") + parseJsonBykey(defaObj, "filepath") + parseJsonBykey(defaObj, "filename");
                        } else {
                            icon = parseJsonBykey(defaObj, "host") + parseJsonBykey(defaObj, "dir") + Variable.WIDTH + "x/" + parseJsonBykey(defaObj, "filepath") + parseJsonBykey(defaObj, "filename");
                        }
                        String outurl = parseJsonBykey(defaObj, "outurl");
                        // outurls and pics grow together, so index k of the outurl array belongs
                        // to the picture at index k of the material array.
                        outurls.add(outurl);
                        pics.add(icon);
                    }

                }
            }

        } catch (Exception e) {

        }

        String[] materal = new String[pics.size()];
        String[] outurl = new String[outurls.size()];

        bean.setMaterial(pics.toArray(materal));
        bean.setOuturl(outurls.toArray(outurl));

        bean.setContent_material_list(parseJsonBykey(obj, "content_material_list"));

        ArrayList<NewsBean> specialList = new ArrayList<>();
        try {
            // Special items need only id and link. Their picture is read when "indexpic" is
            // non-empty, and a non-object value there throws to the outer catch.
            if (!Util.isEmpty(parseJsonBykey(obj, "special_datas"))) {
                JSONArray array = obj.getJSONArray("special_datas");
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject sobj = array.getJSONObject(i);
                    NewsBean newsBean = new NewsBean();
                    newsBean.setId(parseJsonBykey(sobj, "id"));
                    newsBean.setOutlink(parseJsonBykey(sobj, "link"));
                    if (!Util.isEmpty(parseJsonBykey(sobj, "indexpic"))) {
                        JSONObject picObj = sobj.getJSONObject("indexpic");
                        newsBean.setImgUrl(parseJsonBykey(picObj, "host") + parseJsonBykey(picObj, "dir") + parseJsonBykey(picObj, "filepath") + parseJsonBykey(picObj, "filename"));
                    }
                    specialList.add(newsBean);
                }
                bean.setSpecialData(specialList);
            }


            // This block sits inside the special_datas try, so a failure while reading special
            // items also skips the treasure fields.
            try {
                if (!Util.isEmpty(parseJsonBykey(obj, "treasure"))) {
                    // Only the first treasure entry is used.
                    JSONObject treasure = obj.getJSONArray("treasure").getJSONObject(0);
                    if (treasure != null) {
                        bean.setTreasure_img(parseJsonBykey(treasure, "treasure_img"));
                        bean.setTreasure_id(parseJsonBykey(treasure, "treasure_id"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Reads the user object from "info" when that key exists, otherwise from "data". The value is
     * read as text and parsed again. usernumber fills the access token and role_name fills the
     * member name. Any failure is ignored and returns a bean with the fields set before it.
     */
    public static UserBean getXinHuaUserData(String response) {
        UserBean bean = new UserBean();
        JSONObject obt = null, json;
        try {
            obt = new JSONObject(response);
            if (obt.has("info")) {
                json = new JSONObject(parseJsonBykey(obt, "info"));
            } else {
                json = new JSONObject(parseJsonBykey(obt, "data"));
            }
            bean.setGroupname(parseJsonBykey(json, "group_name"));
            bean.setName(parseJsonBykey(json, "truename"));
            bean.setNick_name(parseJsonBykey(json, "nickname"));
            bean.setAccess_token(parseJsonBykey(json, "usernumber"));
            bean.setSex(parseJsonBykey(json, "gender"));
            bean.setBirthday(parseJsonBykey(json, "birthday"));
            bean.setMobile(parseJsonBykey(json, "mobile"));
            bean.setAvatar(parseJsonBykey(json, "avatar"));
            bean.setMember_name(parseJsonBykey(json, "role_name"));
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * Returns null only when the response cannot be parsed as a JSON object. Otherwise it returns
     * a bean filled from the flat id, column, bundle, site and content fields.
     */
    public static VodBean getVodBean(String response) {
        VodBean bean = new VodBean();
        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (obj == null)
            return null;
        bean.setId(parseJsonBykey(obj, "id"));
        bean.setColumn_id(parseJsonBykey(obj, "column_id"));
        bean.setContent_fromid(parseJsonBykey(obj, "content_fromid"));
        bean.setTitle(parseJsonBykey(obj, "title"));
        bean.setModule_id(parseJsonBykey(obj, "module_id"));
        bean.setBundle_id(parseJsonBykey(obj, "bundle_id"));
        bean.setSite_id(parseJsonBykey(obj, "site_id"));
        bean.setContent_id(parseJsonBykey(obj, "content_id"));
        bean.setColumn_name(parseJsonBykey(obj, "column_name"));
        return bean;
    }

    /**
     * Takes the title from an object, or from the first element of an array. An empty array or a
     * JSON error returns an empty bean rather than null.
     */
    public static NewsBean getSearchTextBean(String response) {
        JSONObject obj = null;
        NewsBean bean = new NewsBean();
        try {
            if (response.startsWith("[")) {
                JSONArray array = new JSONArray(response);
                if (array.length() > 0) {
                    obj = array.getJSONObject(0);
                }
            } else {
                obj = new JSONObject(response);
            }
            if (obj != null) {
                bean.setTitle(parseJsonBykey(obj, "title"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
