/*
 * Requests member info from userInfo/m_member and passes the response to JsonUtil.getSettingList.
 * It then reports success or error depending on whether ConfigureUtils.mAppFloatList is non-empty
 * afterwards.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.util.json.JsonUtil;

/**
 * 底部中间浮动菜单的数据：取会员信息（userInfo/m_member），其 prms.authority_prms_info 填入 ConfigureUtils.mAppFloatList。
 */
public class SwithTabbarFloatUtil {

    /**
     * One of these is called from the request callbacks; listener must not be null, since it is
     * called without a check.
     */
    public interface HandleTabFloatListener {
        void tabFloatSuccess();

        void tabFloatError();
    }

    public static void getSwithTabFloatData(Context context, final HandleTabFloatListener listener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // A parse failure is swallowed; the outcome is judged only from the list
                    // below.
                    JsonUtil.getSettingList(response);
                } catch (Exception e) {
                }
                // Success depends on the static list rather than on this response, so a non-empty
                // list left from an earlier call also counts as success.
                if (ConfigureUtils.mAppFloatList != null && ConfigureUtils.mAppFloatList.size() > 0) {
                    listener.tabFloatSuccess();
                } else {
                    listener.tabFloatError();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String data) {
                // A request error always reports tabFloatError.
                listener.tabFloatError();
            }
        });
    }
}
