/*
 * Builds filter strings for records in the cloud storage bucket named VodViewLog and posts them
 * through the shared DataRequestUtil instance, with one endpoint each for update, show and delete.
 * Each public operation fills a parameter map, takes its filter from one of the JSON builder
 * methods below, resolves its endpoint from ConfigureUtils.api_map and sends a POST. The filters
 * are joined by hand as strings, so the builders fix their exact shape. Show and delete pass the
 * raw response text to the caller's ExtendDBListener, while update ignores both outcomes. Identity
 * comes from the global Variable.DEVICE_TOKEN and Variable.SETTING_USER_ID.
 */
package com.zenbefen.android.factory.util.extend;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ExtendDBUtil {

    /**
     * Sends the bean as the record's extends payload, matched on its id, together with the device
     * token and an is_create flag of "1". A null bean sends nothing, and both callbacks are empty,
     * so the caller gets no sign of success or failure.
     */
    public static void update(ExtendDBBean extendDBBean) {
        if (extendDBBean != null){
            HashMap<String,Object> params=new HashMap<>();
            params.put("extends", getExtendJson(extendDBBean));
            params.put("bucket_name", "VodViewLog");
            params.put("where", getUpdateWhereJson(extendDBBean));

            params.put("device_token", Variable.DEVICE_TOKEN);
            params.put("is_create", "1");
            String urlUpdate=ConfigureUtils.getUrl(ConfigureUtils.api_map,"publish/CloudStorageUpdate");
            DataRequestUtil.getInstance(BaseApplication.getInstance()).post(urlUpdate, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String responseString) {}
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String responseString) {}
            },params);
        }
    }


    /**
     * Fetches one page of the current user's or device's records, newest watch_time first. Offset
     * and count are passed through unchanged, so offset 20 with count 10 asks for the third page
     * of ten. The listener must be non-null because both callbacks call it.
     */
    public static void show(int offset,int count,final ExtendDBListener extendDBListener) {
        HashMap<String,Object> params=new HashMap<>();
        params.put("bucket_name", "VodViewLog");
        params.put("where", getShowWhereJson());
        params.put("sort",getSortWhereJson());
        params.put("offset",offset);
        params.put("count",count);
        String url=ConfigureUtils.getUrl(ConfigureUtils.api_map,"publish/CloudStorageShow");
        DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String responseString) {
                extendDBListener.successResponse(responseString);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String responseString) {
                extendDBListener.errorResponse(responseString);
            }
        },params);
    }

    /**
     * Removes the records whose extends.id is in cid. For a null or empty list the where value is
     * null, but the request is still posted. The listener must be non-null.
     */
    public static void delete(ArrayList cid,final ExtendDBListener extendDBListener) {
        HashMap<String,Object> params=new HashMap<>();
        params.put("bucket_name", "VodViewLog");
        params.put("where", getDeleteWhereJson(cid));
        String url=ConfigureUtils.getUrl(ConfigureUtils.api_map,"publish/CloudStorageDelete");
        DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String responseString) {
                extendDBListener.successResponse(responseString);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String responseString) {
                extendDBListener.errorResponse(responseString);
            }
        },params);
    }




    /**
     * Serializes the whole bean with JsonUtil and logs the text at info level before returning it.
     */
    public static String getExtendJson( ExtendDBBean extendDBBean){
        String json=JsonUtil.getJsonString(extendDBBean);
        LogUtil.i("ivy",json);
        return  json;
    }



    /**排序  watch_time desc**/
    public static String getSortWhereJson(){
        // The key names the field inside extends, so the server sorts on the stored payload rather
        // than on a top-level column.
        StringBuilder sb=new StringBuilder();
        sb.append("{")
                .append("\"extends.watch_time\":")
                .append("\"")
                .append("desc")
                .append("\"}");
        return sb.toString();
    }

    public static String getShowWhereJson(){
        StringBuilder sb=new StringBuilder();
        // With a user id set, this matches that user's records or records with a blank user id
        // saved from this device. For example, user 42 and token abc give
        // {"or":[{"extends.user_id":"42"},{"and":[{"extends.user_id":""},{"device":"abc"}]}]}.
        // Without a user id, only the device token filters.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
            /**登录情况下**/
            sb.append("{")
                    .append("\"or\":[")

                    .append("{")
                    .append("\"extends.user_id\":")
                    .append("\"").append(Variable.SETTING_USER_ID).append("\"},")

                    .append("{").append("\"and\":[").append("{")
                    .append("\"extends.user_id\":\"\"")
                    .append("},")
                    .append("{")
                    .append("\"device\":\"")
                    .append(Variable.DEVICE_TOKEN).append("\"}")
                    .append("]")
                    .append("}")

                    .append("]}");

        } else {
            /**没有登录下的情况**/

            sb.append("{")
                    .append("\"device\":\"")
                    .append(Variable.DEVICE_TOKEN).append("\"}");

        }
        return sb.toString();
    }




    /**
     * Exact match on extends.id, with the id always written as a quoted string. For example, id 5
     * gives {"extends.id":"5"}. The bean must be non-null here, which update checks before
     * calling.
     */
    public static String getUpdateWhereJson(ExtendDBBean extendDBBean) {
        StringBuilder sb=new StringBuilder();
        sb.append("{")
                .append("\"extends.id\":")
                .append("\"")
                .append(extendDBBean.getId())
                .append("\"}");
        return sb.toString();
    }

    public static String getDeleteWhereJson(ArrayList cid) {
        String where=null;
        // A null or empty list returns null instead of an empty in clause.
        if (cid!=null&&cid.size()>0) {
            StringBuilder sb=new StringBuilder();
            sb.append("{").
                    append("\"extends.id\":").
                    append("{").
                    append("\"in\":").
                    append("[");
            int len=cid.size();
            // Each element is written through its toString inside quotes, with commas only between
            // items. For example, [7, 9] becomes {"extends.id":{"in":["7","9"]}}.
            for (int i=0;i<len;i++){
                sb.append("\"")
                        .append(cid.get(i))
                        .append("\"");
                if (i<len-1){
                    sb.append(",");
                }
            }
            sb.append("]}}");
            where= sb.toString();
        }
        return  where;
    }


    /**
     * Receives the server's raw response text, unparsed, from show or delete.
     */
    public interface ExtendDBListener{
        void successResponse(String responseString);
        void errorResponse(String responseString);
    }


}
