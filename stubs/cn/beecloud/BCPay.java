// Stand-in for BeeCloud's BCPay (outside payment service, not run here): WeChat is never installed and every
// payment ends unpaid ("FAIL", off the main thread); only a test in this package may change that (setResultForTest).
package cn.beecloud;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

public class BCPay {
    private static BCPay instance;
    private static String testResult;

    private BCPay() {
    }

    /** For tests only. */
    static void setResultForTest(String result) {
        testResult = result;
    }

    /** Returns null: registering the WeChat app id succeeds even without WeChat. */
    public static String initWechatPay(Context context, String wechatAppID) {
        return null;
    }

    public static void clear() {
    }

    public static void detachWechat() {
    }

    public static boolean isWXAppInstalledAndSupported() {
        // Fixed at false on any device, while BeeCloud's own check looks for an installed WeChat
        // app that supports payment.
        return false;
    }

    public static boolean isWXPaySupported() {
        return false;
    }

    public static synchronized BCPay getInstance(Activity activity) {
        if (instance == null) {
            instance = new BCPay();
        }
        return instance;
    }

    public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum, Map<String, String> optional, BCCallback callback) {
        answer(callback);
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum, Map<String, String> optional, BCCallback callback) {
        answer(callback);
    }

    public void reqUnionPaymentAsync(String billTitle, Integer billTotalFee, String billNum, Map<String, String> optional, BCCallback callback) {
        answer(callback);
    }

    private void answer(final BCCallback callback) {
        if (callback == null) {
            return;
        }
        // The bill arguments are ignored, unlike BeeCloud, which sends the bill to its service;
        // only testResult shapes the answer.
        final String result = testResult != null ? testResult : "FAIL";
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(new BCPayResult(result));
            }
        }).start();
    }
}
