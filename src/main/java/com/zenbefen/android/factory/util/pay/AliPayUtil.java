/*
 * Fetches an order by order id from the configured endpoint and saves the page's result URLs. It
 * then builds an order string with the merchant keys, signs it with RSA and runs the Alipay
 * PayTask on a worker thread. The outcome is shown as a toast and reported on the UI thread
 * through OrderPayCallBack. The Activity is used for the request, preferences, the PayTask and
 * runOnUiThread, so it must outlive the payment.
 */
package com.zenbefen.android.factory.util.pay;

import android.app.Activity;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.zenbefen.android.factory.constants.AlipayKeys;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;

/**
 * 支付宝支付：订单以 AlipayKeys 的商户参数签名后交给支付宝，结果回调 OrderPayCallBack
 */
public class AliPayUtil {
    private Activity activity;

    public AliPayUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 按订单号取订单（模块 api 的 alipay_order，没有时取总参数的 publish/alipay_order），
     * 记下页面的支付结果地址（successUrl、errorUrl、cancelUrl）后支付
     */
    public void getAlipayOrderFromNet(String order_id, String sign, DataRequestUtil dataRequestUtil, final OrderPayCallBack mPayCallBack) {
        // A null module map gives a null api_data, which leaves the choice of endpoint to
        // getMultiValueByMain.
        Map<String, String> module_data = ConfigureUtils.getModuleData(sign);
        Map<String, String> api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        String url = ConfigureUtils.getMultiValueByMain(api_data, ConfigureUtils.api_map, "alipay_order", "publish/alipay_order", "");
        dataRequestUtil.request(url + "?order_id=" + order_id, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Responses that ValidateHelper rejects end here, with no toast or callback from
                // this class.
                if (ValidateHelper.isValidData(activity, response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        SharedPreferenceService sp = SharedPreferenceService.getInstance(activity);
                        // The three URLs are saved before payment starts so that they are
                        // available when the result comes back. A missing key is stored as
                        // whatever parseJsonBykey returns for it.
                        sp.put(Constants.Pay_SuccessUrl, JsonUtil.parseJsonBykey(obj, Constants.Pay_SuccessUrl));
                        sp.put(Constants.Pay_ErrorUrl, JsonUtil.parseJsonBykey(obj, Constants.Pay_ErrorUrl));
                        sp.put(Constants.Pay_CancleUrl, JsonUtil.parseJsonBykey(obj, Constants.Pay_CancleUrl));
                        goAlipay(JsonUtil.parseJsonBykey(obj, "title"), JsonUtil.parseJsonBykey(obj, "brief"), JsonUtil.parseJsonBykey(obj, "price"),
                                JsonUtil.parseJsonBykey(obj, "order_id"), JsonUtil.parseJsonBykey(obj, "notify_url"), mPayCallBack);
                    } catch (JSONException e) {
                        CustomToast.showToast(activity, "获取订单失败", 101);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(activity, "获取订单失败", 101);
            }
        });
    }

    public void goAlipay(String title, String brief, String price, String trade_no, String notify_url, final OrderPayCallBack mPayCallBack) {
        // Parameters are written as key="value" pairs joined by &, in this fixed order; the
        // signature below covers exactly this text.
        String orderInfo = "partner=\"" + AlipayKeys.DEFAULT_PARTNER + "\"&seller_id=\"" + AlipayKeys.DEFAULT_SELLER
                + "\"&out_trade_no=\"" + trade_no + "\"&subject=\"" + title + "\"&body=\"" + brief + "\"&total_fee=\"" + price
                + "\"&notify_url=\"" + notify_url + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        // sign and sign_type are appended after signing, so they are not part of the signed
        // content. Changing orderInfo after this line would make the signature no longer match.
        final String payInfo = orderInfo + "&sign=\"" + sign(orderInfo) + "\"&sign_type=\"RSA\"";
        // 支付宝要求在子线程中调用，结果回到主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user leaves the Alipay flow and returns a result map;
                // only its resultStatus entry is read.
                final String resultStatus = new PayTask(activity).payV2(payInfo, true).get("resultStatus");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 9000 maps to success and 6001 to cancel; every other status, including a
                        // missing one, is handled as failure.
                        if ("9000".equals(resultStatus)) {
                            CustomToast.showToast(activity, "支付成功", 102);
                            if (mPayCallBack != null) {
                                mPayCallBack.paySuccessListener();
                            }
                        } else if ("6001".equals(resultStatus)) {
                            CustomToast.showToast(activity, "取消支付", 100);
                            if (mPayCallBack != null) {
                                mPayCallBack.payCancleListener();
                            }
                        } else {
                            CustomToast.showToast(activity, "支付失败", 101);
                            if (mPayCallBack != null) {
                                mPayCallBack.payFailListener();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 用商户私钥（AlipayKeys.PRIVATE）对订单做 RSA 签名，没有私钥时为空
     */
    private String sign(String content) {
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            // The private key is decoded from Base64 as PKCS#8, and the signature uses SHA1 with
            // RSA.
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(AlipayKeys.PRIVATE, Base64.DEFAULT))));
            signature.update(content.getBytes("UTF-8"));
            // The Base64 signature is URL-encoded because it is embedded in the order string;
            // NO_WRAP keeps it on one line.
            return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            // Any failure, such as a key that cannot be decoded, yields an empty signature, and
            // the payment is still started with it.
            return "";
        }
    }
}
