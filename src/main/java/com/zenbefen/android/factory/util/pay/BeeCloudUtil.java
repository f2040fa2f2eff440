/*
 * Starts WeChat, Alipay and UnionPay payments through the BeeCloud BCPay SDK and turns the
 * asynchronous result into toasts and OrderPayCallBack calls. getInstance returns a shared object
 * that holds the latest Activity and the callback kept by the last passing parameter check. Each
 * payment method checks the title and bill number, cuts the title to 32 GBK bytes, converts the
 * price string to fen and hands the shared bcCallback to the SDK. bcCallback switches to the UI
 * thread and maps SUCCESS, CANCEL and FAIL to the matching listener method.
 */
package com.zenbefen.android.factory.util.pay;

import android.app.Activity;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Map;

public class BeeCloudUtil {
    private static String TAG = "BeeCloudUtil";
    private static BeeCloudUtil mInstance;
    private Activity activity;
    /**
     * Set only by checkParams and only when non-null, so a later call without a callback reuses
     * the previous one.
     */
    private OrderPayCallBack mPayCallBack;


    public BeeCloudUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Singleton: the Activity given on the latest call is kept and used for payments and UI.
     */
    public synchronized static BeeCloudUtil getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new BeeCloudUtil(activity);
        } else {
            // The Activity is replaced on every call, so toasts and runOnUiThread target the
            // latest caller.
            mInstance.activity = activity;
        }
        return mInstance;

    }

    public void initWechatPay() {

        String initInfo = BCPay.initWechatPay(activity, Variable.WEIXIN_APP_ID);
        // A non-null return is an error message from the SDK, shown to the user.
        if (initInfo != null) {
            Toast.makeText(activity, "微信初始化失败：" + initInfo, Toast.LENGTH_LONG).show();
        }
    }

    public void destroy() {
        BCPay.clear();
        BCPay.detachWechat();
    }

    public void goWeiXinPay(String title, String pirce, String billNumm, Map<String, String> mapOptional,
                            OrderPayCallBack mPayCallBack) {
        // WeChat must be installed and support payment; otherwise only a toast is shown and no
        // request is sent.
        if (BCPay.isWXAppInstalledAndSupported() &&
                BCPay.isWXPaySupported()) {
            if (checkParams(title, billNumm, mPayCallBack)) {
                BCPay.getInstance(activity).reqWXPaymentAsync(mySubstring(title, 32), // 订单标题
                        getOrderPrice(pirce), // 订单金额(分)
                        billNumm,//订单号
                        mapOptional,

                        bcCallback);// 支付结果通过bcCallback回调
            }
        } else {
            CustomToast.showToast(activity, "您尚未安装微信或者安装的微信版本不支持", 0);
        }
    }

    public void goAlipay(String title, String pirce, String billNumm, Map<String, String> mapOptional,
                         OrderPayCallBack mPayCallBack) {
        if (checkParams(title, billNumm, mPayCallBack)) {
            BCPay.getInstance(activity).reqAliPaymentAsync(mySubstring(title, 32), // 订单标题
                    getOrderPrice(pirce), // 订单金额(分)
                    billNumm,//订单号
                    mapOptional,
                    bcCallback);// 支付结果通过bcCallback回调
        }

    }

    public void goUnionPay(String title, String pirce, String billNumm, Map<String, String> mapOptional,
                           OrderPayCallBack mPayCallBack) {
        if (checkParams(title, billNumm, mPayCallBack)) {
            BCPay.getInstance(activity).reqUnionPaymentAsync(mySubstring(title, 32), // 订单标题
                    getOrderPrice(pirce), // 订单金额(分)
                    billNumm,//订单号
                    mapOptional,
                    bcCallback);// 支付结果通过bcCallback回调
        }

    }

    /**
     * Returns false after a toast when the title or bill number is empty; the price is not
     * checked, so a string BigDecimal cannot parse throws from getOrderPrice.
     */
    private boolean checkParams(String title, String billNumm, OrderPayCallBack mPayCallBack) {
        if (Util.isEmpty(title)) {
            CustomToast.showToast(activity, "缺少订单标题", 100);
        } else if (Util.isEmpty(billNumm)) {
            CustomToast.showToast(activity, "缺少订单号", 100);
        } else {

            if (mPayCallBack != null) {
                this.mPayCallBack = mPayCallBack;
            }
            return true;
        }
        return false;
    }

    private int getOrderPrice(String orderPrice) {
        // Rounds to 2 decimals, then converts to fen exactly, e.g. "12.345" becomes 12.35,
        // then 1235.
        int price = new BigDecimal(orderPrice).setScale(2, BigDecimal.ROUND_HALF_UP).movePointRight(2).intValue();
        return price;
    }


    /**
     * Shortens str to at most count bytes in GBK and decodes the result back into a String.
     */
    private String mySubstring(String str, int count) {
        byte[] bytes = null;
        try {
            bytes = str.getBytes("GBK");
        } catch (Exception e) {

            e.printStackTrace();
        }


        // A negative count throws a RuntimeException.
        if (count < 0) {
            throw new RuntimeException("获取字节个数为负数，错误！");
        }
        try {
            // Text that fits is returned unchanged; for example, a 20-byte title with count 32.
            if (count > str.getBytes("GBK").length) {
                return str;
            }


            // When the encoded length is odd and its last byte is negative, count drops by one
            // before copying.
            if (count > 0 && str.getBytes("GBK").length % 2 == 1
                    && bytes[str.getBytes("GBK").length - 1] < 0) {
                count = count - 1;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // The first count bytes are copied and decoded again as GBK.
        byte[] newbytes = new byte[count];

        for (int x = 0; x < count; x++) {
            newbytes[x] = bytes[x];
        }
        String newStr = null;
        try {
            newStr = new String(newbytes, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        str = newStr;

        return str;
    }

    /**
     * One callback serves all three payment methods; the result is cast to BCPayResult and handled
     * through runOnUiThread, and any result other than SUCCESS, CANCEL or FAIL shows no toast and
     * calls no listener.
     */
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            final BCPayResult bcPayResult = (BCPayResult) bcResult;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = bcPayResult.getResult();
                    if (result.equals("SUCCESS")) {
                        CustomToast.showToast(activity, "支付成功", 102);
                        if (mPayCallBack != null) {
                            mPayCallBack.paySuccessListener();
                        }
                    } else if (result.equals("CANCEL")) {
                        CustomToast.showToast(activity, "取消支付", 100);
                        if (mPayCallBack != null) {
                            mPayCallBack.payCancleListener();
                        }
                    } else if (result.equals("FAIL")) {
                        CustomToast.showToast(activity, "支付失败", 101);
                        if (mPayCallBack != null) {
                            mPayCallBack.payFailListener();
                        }
                    }
                }
            });

        }
    };


}
