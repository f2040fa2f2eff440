/*
 * Starts a UnionPay payment for a serial number, and later maps the plugin's pay_result extra to a
 * toast and an OrderPayCallBack call.
 */
package com.zenbefen.android.factory.util.pay;

import android.content.Context;
import android.content.Intent;

import com.unionpay.UPPayAssistEx;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.util.CustomToast;

/**
 * 银联支付：以订单流水号调起银联支付控件，控件的结果（pay_result）由页面的 onActivityResult 交回 handleUnionpayBack
 */
public class UnionpayUtil {
    private Context mContext;

    public UnionpayUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * @param serialnumber 订单流水号
     */
    public void goUnionpay(String serialnumber) {
        // "00" 为正式环境
        UPPayAssistEx.startPay(mContext, null, null, serialnumber, "00");
    }

    public void handleUnionpayBack(Intent data, OrderPayCallBack mPayCallBack) {
        // A null Intent gives a null result, which matches none of the branches below.
        String result = data != null ? data.getStringExtra("pay_result") : null;
        // Matching ignores case. Any value other than success, fail or cancel, or a missing one,
        // shows nothing and calls no callback.
        if ("success".equalsIgnoreCase(result)) {
            CustomToast.showToast(mContext, "支付成功", 102);
            if (mPayCallBack != null) {
                mPayCallBack.paySuccessListener();
            }
        } else if ("fail".equalsIgnoreCase(result)) {
            CustomToast.showToast(mContext, "支付失败", 101);
            if (mPayCallBack != null) {
                mPayCallBack.payFailListener();
            }
        } else if ("cancel".equalsIgnoreCase(result)) {
            CustomToast.showToast(mContext, "取消支付", 100);
            if (mPayCallBack != null) {
                mPayCallBack.payCancleListener();
            }
        }
    }
}
