/*
 * Sends a moderation request (pass or return, or delete) to the given URL. When
 * ValidateHelper.isHogeValidData accepts the response, it reports the outcome through the shared
 * static MANAGE_CALLBACK, using "refresh" for pass or return and "delete" for delete. Error
 * responses produce no callback.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.constants.SpotManageCallBack;

public class SpotManageUtil {
    /**
     * One listener shared by both methods, so the last assignment receives every result. It must
     * be non-null before a valid success response arrives, because both success paths call it
     * without a check.
     */
    public static SpotManageCallBack MANAGE_CALLBACK = null;

    /**
     * 通过或退审
     *
     * @param mContext
     * @param url
     */
    public static void doPassOrBack(final Context mContext, String url) {
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // A response rejected by isHogeValidData is dropped, so the caller hears nothing.
                if (ValidateHelper.isHogeValidData(mContext, json)) {
                    //通过刷新页面
                    MANAGE_CALLBACK.manageSuccess("refresh");
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            // Request failures are swallowed, so the callback never learns of them.
            @Override
            public void errorResponse(String message) {
            }
        });
    }


    /**
     * 删除
     *
     * @param mContext
     * @param url
     */
    public static void doDelete(final Context mContext, String url) {
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (ValidateHelper.isHogeValidData(mContext, json)) {
                    MANAGE_CALLBACK.manageSuccess("delete");
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
            }
        });

    }
}
