/*
 * Turns JSON strings from the search endpoints into bean lists: hot words, filter options (type,
 * time, order) and result rows for several page styles. Each parser swallows errors and returns
 * what it built so far. Most return an empty list on bad input, while getFliterList, getOrderList
 * and getSearch6Result can return null. The style-5 news parser puts interpreter rows (view type
 * 0) ahead of resource rows (view type 1) and records how many interpreter rows lead the list in a
 * static counter read through getInterpreterCount. Image URLs are built by joining host, dir,
 * filepath and filename from a picture object.
 */
package com.zenbefen.android.factory.utils;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SearchFliterBaseBean;
import com.zenbefen.android.factory.bean.SearchFliterBean;
import com.zenbefen.android.factory.bean.SearchHotBean;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchParseJson {

    /**
     * 解析热门搜索数据
     */
    public static ArrayList<SearchHotBean> getHotList(String data) {
        // If data is not a JSON array the list comes back empty; each element contributes only its
        // name.
        ArrayList<SearchHotBean> hotBeans = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                SearchHotBean hotBean = new SearchHotBean();
                JSONObject object = array.optJSONObject(i);
                hotBean.setName(JsonUtil.parseJsonBykey(object, "name"));
                hotBeans.add(hotBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotBeans;
    }

    /**
     * 解析筛选数据
     */
    public static SearchFliterBaseBean getFliterList(String data) {
        // Stays null only when data is not a JSON object. Otherwise a bean is returned, with each
        // of type, time and order set only when its key has a non-empty value.
        SearchFliterBaseBean allListBean = null;
        try {
            JSONObject object = new JSONObject(data);
            if (object != null) {
                allListBean = new SearchFliterBaseBean();
                // contains matches the substring anywhere in the raw text, including inside a
                // value, so the non-empty check on the parsed key is what decides whether the list
                // is set. The helper parses the value string again as a JSON array.
                if (data.contains("type") && !Util.isEmpty(JsonUtil.parseJsonBykey(object, "type"))) {
                    allListBean.setType(getTypeList(JsonUtil.parseJsonBykey(object, "type")));
                }
                if (data.contains("time") && !Util.isEmpty(JsonUtil.parseJsonBykey(object, "time"))) {
                    allListBean.setTime(getTimeList(JsonUtil.parseJsonBykey(object, "time")));
                }
                if (data.contains("order") && !Util.isEmpty(JsonUtil.parseJsonBykey(object, "order"))) {
                    allListBean.setOrder(getOrderList(JsonUtil.parseJsonBykey(object, "order")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allListBean;
    }

    /**
     * 解析　筛选类型数据
     *
     * @param typeData
     * @return
     */
    public static ArrayList<SearchFliterBean> getTypeList(String typeData) {
        // Each element yields a title and a bundle_id; input that is not a JSON array gives an
        // empty list.
        ArrayList<SearchFliterBean> typeList = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(typeData);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                SearchFliterBean bean = new SearchFliterBean();
                JSONObject object = array.optJSONObject(i);
                bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                bean.setBundle_id(JsonUtil.parseJsonBykey(object, "bundle_id"));
                typeList.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeList;
    }

    /**
     * 解析　筛选时间空间数据
     *
     * @param timeData
     * @return
     */
    public static ArrayList<SearchFliterBean> getTimeList(String timeData) {
        // Each element yields a title and a day; input that is not a JSON array gives an empty
        // list.
        ArrayList<SearchFliterBean> timeList = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(timeData);
            int len = array.length();
            for (int i = 0; i < len; i++) {

                SearchFliterBean bean = new SearchFliterBean();
                JSONObject object = array.optJSONObject(i);
                bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                bean.setDay(JsonUtil.parseJsonBykey(object, "day"));
                timeList.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeList;
    }

    /**
     * 解析　排序数据
     *
     * @param orderData
     * @return
     */
    public static ArrayList<SearchFliterBean> getOrderList(String orderData) {
        // Unlike the type and time parsers, this stays null for an empty array or unparseable
        // input, so callers must check for null.
        ArrayList<SearchFliterBean> orderList = null;
        try {
            JSONArray array = new JSONArray(orderData);
            if (array != null && array.length() > 0) {
                orderList = new ArrayList<>();
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    SearchFliterBean bean = new SearchFliterBean();
                    JSONObject object = array.optJSONObject(i);
                    bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                    bean.setOrder_by(JsonUtil.parseJsonBykey(object, "order_by"));
                    orderList.add(bean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderList;
    }

    /**
     * Used with the list from getStyle5NewsResultBeanList to tell where interpreter rows end and
     * resource rows begin.
     */
    public static int getInterpreterCount(){
        return interpreterCount;
    }
    /**
     * Shared static state, reset to 0 at the start of each getStyle5NewsResultBeanList call and
     * set only there. It describes the most recent call from any caller, and
     * getStyle5AllInterpreter leaves it unchanged.
     */
    private static int interpreterCount = 0;
    /**
     * 风格五获取文稿搜索结果。
     * @param data
     * @return
     */
    public static ArrayList<SearchResultBean> getStyle5AllInterpreter(String data) {
        // Expects a bare array of interpreter objects, and every row gets view type 0. Invalid
        // JSON gives an empty list.
        ArrayList<SearchResultBean> resultList = new ArrayList<>();
        try {

            JSONArray jsonArray = new JSONArray(data);
            if(jsonArray!=null && jsonArray.length()>0){
                ArrayList<SearchResultBean> interpreterResultList = getInterpreterSearchResult(jsonArray);
                resultList.addAll(interpreterResultList);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return resultList;
    }
    /**
     * 风格五获取新闻搜索结果
     * @param data
     * @return
     */
    public static ArrayList<SearchResultBean> getStyle5NewsResultBeanList(String data, boolean needInterpreter) {
        ArrayList<SearchResultBean> resultList = new ArrayList<>();
        // Reset before parsing so that a failed or interpreter-free call reports 0 rather than a
        // previous count.
        interpreterCount = 0;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Interpreter rows are added only when the caller asks for them and the interpreter
            // key has a non-empty value.
            if(needInterpreter && !Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject,"interpreter"))){
                JSONArray jsonArray = jsonObject.optJSONArray("interpreter");
                if(jsonArray!=null && jsonArray.length()>0){
                    ArrayList<SearchResultBean> interpreterResultList = getInterpreterSearchResult(jsonArray);
                    if(interpreterResultList!=null && interpreterResultList.size()>0){
                        // Example: 3 interpreter items and 5 data items give an 8-row list. Rows 0
                        // to 2 have view type 0, rows 3 to 7 have view type 1, and the count is 3.
                        interpreterCount = interpreterResultList.size();
                        resultList.addAll(interpreterResultList);
                    }
                }
            }
            // Resource rows are appended after any interpreter rows, so the count above marks the
            // boundary. If the initial object parse fails, both sections are skipped.
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if(jsonArray!=null && jsonArray.length()>0){
                ArrayList<SearchResultBean> resResultList = getResSearchResult(jsonArray);
                if(resResultList!=null && resResultList.size()>0){
                    resultList.addAll(resResultList);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Builds one view-type-0 row per element. The avatar lookup has its own empty catch, so a
     * failure there leaves only the avatar unset. A failure elsewhere ends the loop and returns
     * the rows built so far.
     */
    private static ArrayList<SearchResultBean> getInterpreterSearchResult(JSONArray jsonArray){
        ArrayList<SearchResultBean> list = new ArrayList<>();
        try {
            int l = jsonArray.length();
            for (int i = 0; i < l; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                SearchResultBean resultBean = new SearchResultBean();
                resultBean.setId(JsonUtil.parseJsonBykey(object, "id"));
                resultBean.setGender(JsonUtil.parseJsonBykey(object, "gender"));
                String nickName = JsonUtil.parseJsonBykey(object, "user_name");
                resultBean.setUser_name(nickName);
                try {
                    if(!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "avatar"))){
                        // avatar is read as a nested object; the non-empty string check only
                        // confirms the key has a value.
                        String user_avatar = getImgUrl(object.optJSONObject("avatar"));
                        resultBean.setAvatar(user_avatar);
                    }
                } catch (Exception e) {

                }
                resultBean.setOrg_name(JsonUtil.parseJsonBykey(object,"org_name"));
                resultBean.setIs_con(JsonUtil.parseJsonBykey(object,"is_con"));
                resultBean.setViewType(0);
                list.add(resultBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Joins the four parts with no separators, so any slashes must already be in the values.
     * Example: host "H/", dir "D/", filepath "P/" and filename "f.jpg" give "H/D/P/f.jpg".
     */
    private static String getImgUrl(JSONObject object) {
        StringBuilder builder = new StringBuilder();

        String host = JsonUtil.parseJsonBykey(object, "host");
        String dir = JsonUtil.parseJsonBykey(object, "dir");
        String filepath = JsonUtil.parseJsonBykey(object, "filepath");
        String filename = JsonUtil.parseJsonBykey(object, "filename");

        builder.append(host).append(dir).append(filepath).append(filename);

        return builder.toString();
    }

    /**
     * Formats a millisecond count as mm:ss, or as hh:mm:ss from one hour up, padding each part to
     * two digits. Empty input gives an empty string. A value that is not a whole number makes
     * parseLong throw NumberFormatException to the caller.
     */
    private static String getDuration(String duration){
        if(TextUtils.isEmpty(duration)){
            return "";
        }
        // Integer division drops the milliseconds, so "999" becomes 0 seconds and "00:00".
        long mRelTime = Long.parseLong(duration) / 1000;
        if (mRelTime < 60) {
            // Under a minute, "45000" gives 45 s and "00:45".
            return "00:" + (mRelTime < 10 ? "0" + mRelTime : mRelTime);
        } else {
            long mRelMin = mRelTime / 60;
            mRelTime = mRelTime - mRelMin * 60;
            if (mRelMin < 60) {
                // Example: "125000" is 125 s, which is 2 min with 5 s left, giving "02:05".
                return (mRelMin < 10 ? "0" + mRelMin : mRelMin) + ":" + (mRelTime < 10 ? "0" + mRelTime : mRelTime);
            } else {
                long mRelHour = mRelMin / 60;
                mRelMin = mRelMin - mRelHour * 60;
                // Example: "3725000" is 3725 s, which is 62 min and 5 s, then 1 h and 2 min,
                // giving "01:02:05". Only values under 10 are padded, so hours past 99 print with
                // more digits.
                return (mRelHour < 10 ? "0" + mRelHour : mRelHour) + ":" + (mRelMin < 10 ? "0" + mRelMin :
                        mRelMin) + ":" + (mRelTime < 10 ? "0" + mRelTime : mRelTime);
            }
        }
    }
    /**
     * Builds one view-type-1 row per element from its top-level fields and, when present, its
     * catalog object. Failures inside the catalog block are caught there, so the row is still
     * added with catalog fields set up to the failing step. Other failures end the loop and return
     * the rows so far.
     */
    private static ArrayList<SearchResultBean> getResSearchResult(JSONArray jsonArray) {
        ArrayList<SearchResultBean> list = new ArrayList<>();
        try {
            int l = jsonArray.length();
            for (int i = 0; i < l; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                SearchResultBean resultBean = new SearchResultBean();
                resultBean.setViewType(1);
                resultBean.setId(JsonUtil.parseJsonBykey(object, "id"));
                resultBean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
                resultBean.setContent_fromid(JsonUtil.parseJsonBykey(object, "content_fromid"));
                resultBean.setRelation_id(JsonUtil.parseJsonBykey(object, "relation_id"));
                resultBean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                // This step sits in the loop's main try, so an exception here ends parsing of the
                // remaining elements.
                if(!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object,"indexpic"))){
                    String indexpic = getImgUrl(object.optJSONObject("indexpic"));
                    resultBean.setImg_url(indexpic);
                }
                //catalog
                if(!Util.isEmpty(JsonUtil.parseJsonBykey(object,"catalog"))){
                    try {
                        JSONObject objectCatlog = object.optJSONObject("catalog");
                        resultBean.setOrg_name(JsonUtil.parseJsonBykey(objectCatlog, "org_name"));
                        try {
                            if(!TextUtils.isEmpty(JsonUtil.parseJsonBykey(objectCatlog, "avatar"))){
                                String user_avatar = getImgUrl(objectCatlog.optJSONObject("avatar"));
                                resultBean.setAvatar(user_avatar);
                            }
                        } catch (Exception e) {

                        }
                        resultBean.setGender(JsonUtil.parseJsonBykey(objectCatlog,"gender"));
                        // A duration that is not numeric throws inside getDuration. The catch
                        // below then skips label, total_praise and content_url for this row.
                        resultBean.setDuration(getDuration(JsonUtil.parseJsonBykey(objectCatlog,"duration")));
                        resultBean.setLabel(JsonUtil.parseJsonBykey(objectCatlog,"label"));
                        resultBean.setTotal_praise(JsonUtil.parseJsonBykey(objectCatlog,"total_praise"));
                        resultBean.setCatlog_content_url(JsonUtil.parseJsonBykey(objectCatlog,"content_url"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                //userName
                String nickName = JsonUtil.parseJsonBykey(object, "create_user");
                // Resource rows take the user name from create_user, while interpreter rows take
                // it from user_name.
                resultBean.setUser_name(nickName);
                //columnName
                String columnName = JsonUtil.parseJsonBykey(object,"column_name");
                resultBean.setColumn_name(columnName);

                list.add(resultBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses an older result format, a bare array of news items. Each item has its own try with an
     * empty catch, so a bad item is still added with the fields set before the failure. The list
     * is empty if data is not a JSON array.
     */
    public static ArrayList<SearchResultBean> getNewsResultBeanList(String data) {
        ArrayList<SearchResultBean> newsBeans = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            if (array != null && array.length() > 0) {
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    SearchResultBean newsBean = new SearchResultBean();
                    try {
                        JSONObject object = array.optJSONObject(i);
                        newsBean.setId(JsonUtil.parseJsonBykey(object, "id"));
                        newsBean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                        newsBean.setColumn_name(JsonUtil.parseJsonBykey(object, "column_name"));
                        newsBean.setIshaveimg(JsonUtil.parseJsonBykey(object, "is_have_indexpic"));
                        newsBean.setBundle_id(JsonUtil.parseJsonBykey(object, "bundle_id"));
                        newsBean.setContent_fromid(JsonUtil.parseJsonBykey(object, "content_fromid"));
                        newsBean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
                        newsBean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
                        newsBean.setTime(JsonUtil.parseJsonBykey(object, "publish_time"));
                        newsBean.setClick_num(JsonUtil.parseJsonBykey(object, "click_num"));
                        newsBean.setCssid(JsonUtil.parseJsonBykey(object, "cssid"));
                        newsBean.setTuji_num(JsonUtil.parseJsonBykey(object, "child_num"));

                        try {

                            // indexpic is parsed again from its string form. A missing or
                            // non-object value throws and is ignored, leaving the image URL unset.
                            JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(object, "indexpic"));
                            String host = JsonUtil.parseJsonBykey(img_obj, "host");
                            String dir = JsonUtil.parseJsonBykey(img_obj, "dir");
                            String imgath = JsonUtil.parseJsonBykey(img_obj, "filepath");
                            String filename = JsonUtil.parseJsonBykey(img_obj, "filename");
                            String indexpic = host + dir + imgath + filename;
                            newsBean.setImg_url(indexpic);
                        } catch (Exception e) {
                        }

                        // Set on the bean even when childs_data is missing or unparseable, in
                        // which case it stays empty.
                        List<String> child_datas = new ArrayList<String>();
                        try {
                            JSONArray child_arr = new JSONArray(JsonUtil.parseJsonBykey(object, "childs_data"));
                            int child_len = child_arr.length();
                            for (int s = 0; s < child_len; s++) {
                                JSONObject child_obj = child_arr.optJSONObject(s);
                                String host2 = JsonUtil.parseJsonBykey(child_obj, "host");
                                // Children without a host are skipped, so the list can be shorter
                                // than childs_data. Children read before a parse failure are kept.
                                if (!TextUtils.isEmpty(host2)) {

                                    String host = JsonUtil.parseJsonBykey(child_obj, "host");
                                    String dir = JsonUtil.parseJsonBykey(child_obj, "dir");
                                    String filepath = JsonUtil.parseJsonBykey(child_obj, "filepath");
                                    String filename = JsonUtil.parseJsonBykey(child_obj, "filename");

                                    String childPicUrl = host + dir + filepath + filename;
                                    child_datas.add(childPicUrl);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        newsBean.setChild_datas(child_datas);
                    } catch (Exception e) {

                    }
                    newsBeans.add(newsBean);
                }
            }
        } catch (Exception e) {
        }
        return newsBeans;
    }

    /**
     * 高亮内容
     *
     * @param str
     * @param color 色值 String 类型
     * @param label 标签，如：<s></s>   s就是标签
     * @return
     */
    public static String setWordColorByLabel(String str,String color,String label) {
        // label is used as a regex pattern, so regex metacharacters in it change
        // what gets matched. replaceAll also reads "$" and "\" in the replacement.
        String c = str.replaceAll("<"+label+">","<font color=\"" + color + "\">");
        // Example: label "em" and color "#f00" turn "<em>ab</em>" into a font tag with color
        // "#f00" around "ab". Tags with attributes, such as <em class=x>, are not matched.
        return c.replaceAll("</"+label+">", "</font>");
    }
    /**
     * Uses the same label patterns as above but removes the tags and keeps their text, so
     * "<em>ab</em>" becomes "ab". The label is read as a regex here too.
     */
    public static String setWordColorByLabel(String str,String label) {
        String c = str.replaceAll("<"+label+">","");
        return c.replaceAll("</"+label+">","");
    }
    public static String setWordColorByLabel2(String str,String color,String keyword) {
        // Wraps every literal, case-sensitive occurrence of keyword, with no regex. For example,
        // "abc ab" with keyword "ab" gets two font-wrapped "ab" parts.
        return str.replace(keyword,"<font color=\"" + color + "\">"+keyword+"</font>");
    }

    /**
     * 解析搜索结果
     * @param data
     * @return
     */
    public static ArrayList<SearchResultBean> getSearch6Result(String data){
        // Null when data is an empty array or fails to parse as one. Elements that are not objects
        // are skipped rather than added.
        ArrayList<SearchResultBean> resultList = null;
        try {

            JSONArray jsonArray = new JSONArray(data);
            if(jsonArray!=null && jsonArray.length()>0){
                resultList = new ArrayList<>();
                int count =jsonArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    if(object!=null){
                        SearchResultBean resultBean = new SearchResultBean();
                        resultBean.setId(JsonUtil.parseJsonBykey(object,"id"));
                        resultBean.setModule_id(JsonUtil.parseJsonBykey(object,"module_id"));
                        resultBean.setContent_fromid(JsonUtil.parseJsonBykey(object,"content_fromid"));
                        resultBean.setTitle(JsonUtil.parseJsonBykey(object,"title"));
                        resultBean.setColumn_name(JsonUtil.parseJsonBykey(object,"column_name"));
                        resultBean.setPublish_time(JsonUtil.parseJsonBykey(object,"publish_time"));
                        // The duration is taken here already formatted from the response, not
                        // computed through getDuration.
                        resultBean.setFormat_duration(JsonUtil.parseJsonBykey(object,"format_duration"));
                        if(!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object,"indexpic"))){
                            String img_url = getImgUrl(object.optJSONObject("indexpic"));
                            // Stored through setImgUrl, a different setter from the setImg_url
                            // used by the other parsers.
                            resultBean.setImgUrl(img_url);
                        }
                        resultList.add(resultBean);
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return resultList;
    }
}
