/*
 * Subscribes to or unsubscribes from a column, and fetches subscription-account info. Both public
 * subscribe methods go through subscribe, with the action "create" or "cancel". Without a user
 * token it opens login, and the login callback runs subscribe again with the same arguments. Once
 * logged in it calls startSubscribe(false), sends the request and then reports next or error.
 * loadSubscribeInfo passes the raw response text to its callback, and "" on failure.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.constants.NewDetailApi;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 详情页订阅栏目：未登录先登录；订阅/取消走 publish/action_subscribe，订阅号信息走 publish/har_to_subscribe
 */
public class NewsSubscribeUtil {

    public static void goSetSubscribe(Context context, String column_id, String className, ISubscribeLustener listener) {
        subscribe(context, column_id, className, "create", listener);
    }

    public static void goRemoveSubscribe(Context context, String column_id, String className, ISubscribeLustener listener) {
        subscribe(context, column_id, className, "cancel", listener);
    }

    private static void subscribe(final Context context, final String column_id, final String className, final String action,
                                  final ISubscribeLustener listener) {
        // The retry from the login callback passes through this same token check.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(context).goLogin(className, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    // The retry uses the context handed to the login callback, not the original
                    // one.
                    subscribe(mContext, column_id, className, action, listener);
                }
            });
            return;
        }
        if (listener != null) {
            // Always false here, and called before the request is sent, so it comes before next or
            // error.
            listener.startSubscribe(false);
        }
        // column_id is added without encoding; action is "create" or "cancel", as chosen by the
        // public methods.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/" + NewDetailApi.ACTION_SUBSCRIBE)
                + "&column_id=" + column_id + "&action=" + action;
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                if (listener == null) {
                    return;
                }
                // Any body containing the text "repeat" is reported as error("repeat") before
                // validation, so it never reaches next.
                if (data != null && data.contains("repeat")) {
                    listener.error("repeat");
                } else if (ValidateHelper.isHogeValidData(context, data, false)) {
                    listener.next();
                } else {
                    listener.error(data);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String data) {
                if (listener != null) {
                    listener.error(data);
                }
            }
        });
    }

    /**
     * 订阅号信息，原样交给网页
     */
    public static void loadSubscribeInfo(Context context, String harvest_id, final ISubscribeInfoCallBack callBack) {
        // harvest_id is added without encoding; a null becomes the text "null" through string
        // concatenation.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, NewDetailApi.HAR_TO_SUBSCRIBE) + "&id=" + harvest_id;
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                if (callBack != null) {
                    callBack.next(data);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String data) {
                if (callBack != null) {
                    // Failures become "", so the callback receives "" both on error and for an
                    // empty body.
                    callBack.next("");
                }
            }
        });
    }

    /**
     * Subscribe callbacks: startSubscribe before the request, then next or error from its
     * response.
     */
    public interface ISubscribeLustener {
        void startSubscribe(boolean isOpenFreeSign);

        void next();

        void error(String error);
    }

    public interface ISubscribeInfoCallBack {
        void next(String info);
    }
}
