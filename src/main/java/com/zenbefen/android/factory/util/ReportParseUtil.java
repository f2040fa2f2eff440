/*
 * Parses the report-reason response, a JSON array of objects, into ReportReason items holding id
 * and title.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ReportReason;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析内容举报理由 publish/report_reason：[{"id":"1","title":"色情低俗"}, …]
 */
public class ReportParseUtil {

    /**
     * 解析失败时返回已解析出的部分（可能为空列表）
     */
    public static ArrayList<ReportReason> getReportReasonList(String response) {
        ArrayList<ReportReason> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on a non-object entry and ends the loop, but the reasons
                // before it are still returned; a response that is not an array gives an empty
                // list.
                JSONObject obj = array.getJSONObject(i);
                ReportReason reason = new ReportReason();
                reason.setId(JsonUtil.parseJsonBykey(obj, "id"));
                reason.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                list.add(reason);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
