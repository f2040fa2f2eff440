/*
 * Two thin hooks for after a share: one records a "share" statistics event tagged with sign, the
 * other calls ShareCallBack with the "share" action.
 */
package com.zenbefen.android.factory.utils;

import android.content.Context;

import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;

/**
 * 分享成功后的统计与积分
 */
public class ShareCallBackUtil {

    public static void onEventMAgent(Context context, String sign) {
        ThirdStatisticsUtil.onEventMAgent(context, "share", sign);
    }

    public static void goShareBack(Context context, String sign) {
        ShareCallBack.shareCallBack(context, "share");
    }
}
