/*
 * Connects a news-detail page shown in a SimpleBridgeWebView to native features. Each JavaScript
 * handler name maps to a BridgeHandler that either opens a native screen (share, reply, comment
 * list, links, subscription) or sends a request through INewsDetailBiz and returns the raw
 * response through the page's CallBackFunction. The constructor fixes the activity, web view, sign
 * and FinalDb. setCommomParams then supplies the article bean, id, flags and API map, and builds
 * the biz and helper objects, so it must run before the page calls any handler that uses them.
 * registerHandler wires all fourteen names at once, and an optional INewsDetailBridge listener
 * hears about subscription changes and subscription info.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.newsdetialbiz.INewsDetailBiz;
import com.zenbefen.android.factory.newsdetialbiz.NewsDetailBiz;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsSubscribeUtil;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.jswebview.BridgeHandler;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailBridgeUtil {

    /**
     * Names the page's JavaScript uses to call native code. Each one is bound to its handler in
     * registerHandler, so a name must match the page's call exactly or the call goes unhandled.
     */
    public static final String JS_getUserInfo = "getUserInfo";
    public static final String JS_goToShare = "shareTo";
    public static final String JS_commentReply = "commentReply";

    public static final String JS_digg = "digg";
    public static final String JS_newsZan = "newsZan";
    public static final String JS_linkTo = "linkTo";
    public static final String JS_getRelateNews = "getRelateNews";
    public static final String JS_getPraiseInfo = "getPraiseInfo";
    public static final String JS_getDiggInfo = "getDiggInfo";

    public static final String JS_getCommentList = "getCommentList";
    public static final String JS_getMoreComment = "getMoreComment";

    public static final String JS_commentZan = "commentZan";

    public static final String JS_goSubscription = "goSubscription";
    public static final String JS_getSubsInfo = "getSubsInfo";

    private Activity mContext;
    private SimpleBridgeWebView mWebView;
    /**
     * Not read here; it is passed unchanged to the comment screens, the hot-comment request, the
     * like records and the helper.
     */
    private String sign;

    private NewsDetailBean bean;
    private String id;
    /**
     * Compared with "1" in GetPraiseInfoHandler; any other value, including null, yields showZan
     * false in the JSON sent to the page.
     */
    private String showZan;
    private String draftDigg;

    /**
     * API map from which NewsDetailApiUtil builds every request URL used by the handlers.
     */
    private Map<String, String> detailApi;
    private INewsDetailBiz newsDetailBiz;
    /**
     * Database handed to NewsDetailBiz and to SupportUtil, which records comment likes in it.
     */
    private FinalDb fdb;
    private NewsDetailSimpleUtil simpleUtil;
    /**
     * Optional; every use is null-checked, so the handlers still work if setCallBackListener is
     * never called.
     */
    private INewsDetailBridge listener;


    public NewsDetailBridgeUtil(Activity mContext, SimpleBridgeWebView mWebView, String sign, FinalDb fdb) {
        this.mContext = mContext;
        this.mWebView = mWebView;
        this.sign = sign;
        this.fdb = fdb;
    }

    /**
     * Stores the article data and creates a new NewsDetailBiz and NewsDetailSimpleUtil on each
     * call. A handler that reaches newsDetailBiz, simpleUtil or bean before this runs would fail
     * with a NullPointerException.
     */
    public void setCommomParams(NewsDetailBean bean, String id, String showZan, String draftDigg, Map<String, String> detailApi) {
        this.bean = bean;
        this.detailApi = detailApi;
        this.id = id;
        this.showZan = showZan;
        this.draftDigg = draftDigg;
        newsDetailBiz = new NewsDetailBiz(mContext, fdb, DataRequestUtil.getInstance(mContext));
        simpleUtil=new NewsDetailSimpleUtil(mContext,sign);
    }

    public void setCallBackListener(INewsDetailBridge listener) {
        this.listener = listener;
    }

    /**
     * Binds each JS name to a fresh handler instance. The handlers read the outer fields when
     * invoked, not when registered, so values set later by setCommomParams are still seen.
     */
    public void registerHandler() {
        mWebView.registerHandler(JS_goToShare, new GoToShareHandler());
        mWebView.registerHandler(JS_getUserInfo, new GetUserInfoHandler());
        mWebView.registerHandler(JS_commentReply, new CommentReplyHandler());
        mWebView.registerHandler(JS_linkTo, new LinkToHandler());
        mWebView.registerHandler(JS_getDiggInfo, new GetDiggInfHandler());
        mWebView.registerHandler(JS_digg, new DiggHandler());
        mWebView.registerHandler(JS_getPraiseInfo, new GetPraiseInfoHandler());
        mWebView.registerHandler(JS_newsZan, new NewsZanHandler());
        mWebView.registerHandler(JS_getRelateNews, new GetRelateNewsHandler());
        mWebView.registerHandler(JS_getCommentList, new GetCommentListHandler());
        mWebView.registerHandler(JS_commentZan, new CommentZanHandler());
        mWebView.registerHandler(JS_goSubscription, new GoSubscriptionHandler());
        mWebView.registerHandler(JS_getSubsInfo, new GetSubsInfolHandler());
        mWebView.registerHandler(JS_getMoreComment, new GetMoreCommentHandler());

    }

    private void log(String name, String msg) {
    }

    private class GoToShareHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // Passes the page's raw share JSON, with the current bean and id, to the helper. Empty
            // data is ignored, and the callback is never invoked either way.
            if(!TextUtils.isEmpty(data)){
                simpleUtil.startShare(data,bean,id);
            }
        }
    }

    private class GetUserInfoHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // Without a login token there is no user, so the page gets "{}" instead of a userInfo
            // object.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                function.onCallBack("{}");
            }else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("username", Variable.SETTING_USER_NAME);
                map.put("picurl", Variable.SETTING_USER_AVATAR);
                map.put("userid", Variable.SETTING_USER_ID);
                map.put("userTokenKey", Variable.SETTING_USER_TOKEN);
                map.put("telephone", Variable.SETTING_USER_MOBILE);
                // Wraps the map as {"userInfo":{...}}, for example
                // {"userInfo":{"username":"a","userid":"7",...}}. The values are read from the
                // global Variable settings at call time.
                String userinfo = "{\"userInfo\":" + JsonUtil.map2json(map) + "}";
                function.onCallBack(userinfo);
            }
        }
    }

    private class CommentReplyHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // Parses the comment the user tapped and opens the comment screen in reply mode:
            // is_reply is 1, member_id becomes the replied-to user, and the comment's id becomes
            // fid. Malformed JSON is only printed, and no screen opens.
            if (!Util.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Bundle bundle = new Bundle();
                    bundle.putInt("is_reply", 1);
                    bundle.putString("uid_reply", JsonUtil.parseJsonBykey(jsonObject, "member_id"));
                    bundle.putString("fid", JsonUtil.parseJsonBykey(jsonObject, "id"));
                    bundle.putString("content_id", JsonUtil.parseJsonBykey(jsonObject, "contentid"));
                    bundle.putString("app_uniqueid", JsonUtil.parseJsonBykey(jsonObject, "app_uniqueid"));
                    bundle.putString("mod_uniqueid", JsonUtil.parseJsonBykey(jsonObject, "mod_uniqueid"));
                    Go2Util.goToComment(mContext, sign, true, bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class LinkToHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {

            if(!TextUtils.isEmpty(data)){

                try {
                    String params = "";
                    JSONObject obj = new JSONObject(data);
                    // Chooses the target by priority: a non-empty link wins, then keyword, then
                    // module_id, whose id and content_fromid are joined into a route by
                    // Go2Util.join. If none is present, params stays "" and Go2Util.goTo still
                    // runs with the empty string.
                    if(!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "link"))){
                        params = JsonUtil.parseJsonBykey(obj, "link");
                    }else if(!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "keyword"))){
                        params = JsonUtil.parseJsonBykey(obj, "keyword");
                    }else if(!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "module_id"))){
                        String module_id = JsonUtil.parseJsonBykey(obj, "module_id");
                        Map<String, String> map = new HashMap<String , String>();
                        map.put("id", JsonUtil.parseJsonBykey(obj, "id"));
                        map.put("content_fromid", JsonUtil.parseJsonBykey(obj, "content_fromid"));
                        params = Go2Util.join(module_id, "", map);
                    }
                    Go2Util.goTo(mContext, null, params, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class GetDiggInfHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // Fetches the up and down totals and pushes them into the page by running its getText
            // function, rather than answering through the callback, which stays unused here.
            newsDetailBiz.loadDiggInfo(NewsDetailApiUtil.getDingInfoUrl(detailApi, id), new ICommonRequestListenter() {
                @Override
                public void next(String t) {
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        String oppose = "";
                        String support = "";
                        String opration = "";
                        // When present, each of ding and cai contributes the total_score of its
                        // array's first element. An empty array throws, and the outer catch drops
                        // the whole update silently.
                        if (jsonObject.has("ding")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("ding");
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            oppose = JsonUtil.parseJsonBykey(jsonObject1, "total_score");
                        }
                        if (jsonObject.has("cai")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("cai");
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            support = JsonUtil.parseJsonBykey(jsonObject1, "total_score");
                        }

                        // Missing totals become 0, and because opration stays empty, the last two
                        // arguments are always '0'. For a ding total of 5 and no cai, the script
                        // is javascript:getText('5','0','0','0').
                        String startJs = "javascript:getText('" + (TextUtils.isEmpty(oppose) ? 0 : oppose) + "','" + (TextUtils.isEmpty(support) ? 0 : support) + "','" + (TextUtils.equals("ding", opration) ? 1 : 0) + "','" + (TextUtils.equals("cai", opration) ? 1 : 0) + "')";
                        mWebView.loadUrl(startJs);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }



    private class DiggHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // Only whether data is present matters; its content is not sent. The response to the
            // request is returned to the page unchanged.
            if (!TextUtils.isEmpty(data)) {
                newsDetailBiz.diggOfLogin(NewsDetailApiUtil.getDingActionUrl(detailApi, id), new ICommonRequestListenter() {
                    @Override
                    public void next(String t) {
                        log("digg", t);
                        function.onCallBack(t);
                    }
                });
            }

        }
    }

    private class GetPraiseInfoHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // Adds a boolean showZan to the server JSON before returning it. For example, {...}
            // with showZan "1" becomes {...,"showZan":true}.
            newsDetailBiz.loadPariseInfo(NewsDetailApiUtil.getPariseInfoUrl(detailApi, bean), new ICommonRequestListenter() {
                @Override
                public void next(String t) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(t);
                        obj.put("showZan", TextUtils.equals("1", showZan));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    log("getPraiseInfo", obj.toString());
                    function.onCallBack(obj.toString());
                }
            });
        }
    }

    private class NewsZanHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // Sends the reward request built from the bean and id, and returns the raw response;
            // the page's data is not used.
            newsDetailBiz.rewardOfLogin(NewsDetailApiUtil.getRewardUrl(detailApi, bean, id), new ICommonRequestListenter() {
                @Override
                public void next(String t) {

                    log("newsZan", t);
                    function.onCallBack(t);
                }
            });
        }
    }

    private class GetRelateNewsHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // The related-news URL comes from the API map and the bean. The inner next parameter
            // shadows the outer data, and the server string goes back to the page unchanged.
            String url = NewsDetailApiUtil.getAboutNewsUrl(detailApi, bean);
            newsDetailBiz.getAboutNews(url, new ICommonRequestListenter() {
                @Override
                public void  next(String data) {
                    function.onCallBack(data);
                }
            });
        }
    }

    private class GetCommentListHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // Hot comments are requested with the id and sign as well as the URL, and the result
            // string is passed back as-is.
            String url = NewsDetailApiUtil.getHotCommentListUrl(detailApi, bean, id);
            newsDetailBiz.getHotCommentList(id, url, sign, new ICommonRequestListenter() {
                @Override
                public void next(final String t) {
                    function.onCallBack(t);
                }
            });
        }
    }

    private class GetMoreCommentHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // Opens the full comment screen with sign in two argument positions and false as the
            // last flag. No reply is sent through the callback.
            simpleUtil.goCommentActivity(sign,bean,id,sign,false);
        }
    }

    private class CommentZanHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // The like is stored locally before the network call, so the record exists whatever
            // the request returns. It is keyed by sign and comment id, plus the user id when
            // logged in, and commentId defaults to "" if the map has no id.
            if (!Util.isEmpty(data)) {
                Map<String, String> comment = ConfigureUtils.toMap(data);
                String url = NewsDetailApiUtil.getCommentPariseAction(detailApi, comment);
                String commentId = ConfigureUtils.getSingleValue(comment, "id", "");
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                    SupportUtil.saveUnLoginSupportDate(fdb, sign, commentId);
                }else {
                    SupportUtil.saveSupportDate(fdb, sign, commentId, Variable.SETTING_USER_ID);
                }
                newsDetailBiz.commentZanAction(url, new ICommonRequestListenter() {
                    @Override
                    public void next(String t) {
                        function.onCallBack(t);
                    }
                });
            }
        }
    }

    private class GoSubscriptionHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (!Util.isEmpty(data)){
                // A data value of "0" starts a subscription to the bean's column; any other
                // non-empty value removes that subscription.
                if ("0".equals(data)){
                    NewsSubscribeUtil.goSetSubscribe(mContext, bean.getColumn_id(), mContext.getClass().getName(), new NewsSubscribeUtil.ISubscribeLustener() {
                        @Override
                        public void startSubscribe(boolean isOpenFreeSign) {

                        }

                        @Override
                        public void next() {
                            // The page receives "1" on success and also on any error. The listener
                            // hears "1" on success, or on an error only when the error is
                            // "repeat".
                            function.onCallBack("1");
                            if (listener != null) {
                                listener.next("1");
                            }
                        }

                        @Override
                        public void error(String error) {
                            function.onCallBack("1");
                            if (TextUtils.equals(error, "repeat")) {
                                if (listener != null) {
                                    listener.next("1");
                                }
                            }
                        }
                    });
                }else {
                    NewsSubscribeUtil.goRemoveSubscribe(mContext, bean.getColumn_id(), mContext.getClass().getName(), new NewsSubscribeUtil.ISubscribeLustener() {
                        @Override
                        public void startSubscribe(boolean isOpenFreeSign) {

                        }

                        @Override
                        public void next() {
                            // Removal reports "0" to the page on success and on any error. The
                            // listener gets "0" on success but "1" when the error is "repeat".
                            function.onCallBack("0");
                            if (listener != null) {
                                listener.next("0");
                            }
                        }

                        @Override
                        public void error(String error) {
                            function.onCallBack("0");
                            if (TextUtils.equals(error, "repeat")) {
                                if (listener != null) {
                                    listener.next("1");
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    private class GetSubsInfolHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // Looks up subscription state by the bean's harvest id rather than its column id, and
            // sends the same info string to both the page and the listener.
            NewsSubscribeUtil.loadSubscribeInfo(mContext, bean.getHarvest_id(), new NewsSubscribeUtil.ISubscribeInfoCallBack() {
                @Override
                public void next(String info) {
                    function.onCallBack(info);
                    if (listener != null) {
                        listener.getSubscribeInfo(info);
                    }
                }
            });
        }
    }

    /**
     * Implemented by the hosting screen. next receives the subscription state as "1" or "0", and
     * getSubscribeInfo receives the raw info string.
     */
    public interface INewsDetailBridge {
        public void next(Object object);

        public void getSubscribeInfo(String info);

    }

}
