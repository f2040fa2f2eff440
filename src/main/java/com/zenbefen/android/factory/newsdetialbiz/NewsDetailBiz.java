/*
 * Loads the data behind a news, photo or video detail screen and sends each server reply to a
 * caller-supplied listener, sometimes reshaped into JSON first. Every call goes through a
 * DataRequestUtil; the detail loaders also use the FinalDb as a cache keyed by request url,
 * replaying any stored copy before the network answers. The hot comment list also reads the
 * FinalDb, through SupportUtil, to flag comments the current or anonymous user has already liked.
 * The like, digg and reward calls reduce server replies to a single value or to a JSON object with
 * a "yizan" field of 0 or 1, and the reward call may first route the user through login.
 */
package com.zenbefen.android.factory.newsdetialbiz;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.callbacks.ICommentCountListener;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.callbacks.IDataRequestListener;
import com.zenbefen.android.factory.callbacks.IMultiParamsRequestListenter;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.CommentCountProcessor;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailBiz implements INewsDetailBiz {

    /**
     * Serves two roles: the cache of detail responses, keyed by the request url, and the local
     * store of past likes read by the hot comment list.
     */
    private FinalDb fdb;
    /**
     * Used to validate replies, show toasts and finish the screen; the article, photo and video
     * detail loaders close this Activity when the server returns invalid data.
     */
    private Activity mContext;
    /**
     * Shared request helper used by every method except getHotCommentList, which takes the
     * instance from DataRequestUtil.getInstance instead.
     */
    private DataRequestUtil mDataRequestUtil;

    public NewsDetailBiz(Activity context, FinalDb finalDb,DataRequestUtil dataRequestUtil){
        this.fdb = finalDb;
        this.mDataRequestUtil = dataRequestUtil;
        this.mContext = context;
    }

    @Override
    public void getDetailData(final String url, final IDataRequestListener listener) {
        // The cache is read before the request so the page can draw at once. The flag passed to
        // loadSuccess is false for the cached copy; for the network copy it is true only if a
        // cached copy existed. Example: cache hit gives loadSuccess(cached,false) then
        // loadSuccess(fresh,true); cache miss gives one call, loadSuccess(fresh,false).
        final DBDetailBean bean = (DBDetailBean) Util.find(fdb,DBDetailBean.class,url);
        if(bean != null && listener != null){
            listener.loadSuccess(bean.getData(),false);
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // An invalid reply closes the Activity, and the cached entry for this url is left
                // as it was.
                if(!ValidateHelper.isValidData(mContext,t)){
                    mContext.finish();
                }else{
                    // Only a reply that passed validation replaces the cache entry for this url,
                    // so the next visit starts from it.
                    Util.save(fdb,DBDetailBean.class,t,url);
                    if(listener != null){
                        listener.loadSuccess(t,null != bean);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Once the Activity is finishing, neither the toast nor loadFailure runs.
                // Otherwise connectivity is checked at the moment of failure to choose between the
                // no-connection and connection-error messages.
                if(!mContext.isFinishing()) {
                    if (!Util.isConnected()) {
                        CustomToast.showToast(mContext, R.string.no_connection, 100);
                    } else {
                        CustomToast.showToast(mContext, R.string.error_connection, 100);
                    }
                    if(listener != null)
                    {
                        listener.loadFailure();
                    }
                }
            }
        });
    }

    @Override
    public void getCommentCount(String url, NewsDetailBean bean, String cmid, final ICommentCountListener listener) {
        // The count url is built from the bean's ids, so without a bean nothing is requested and
        // the listener is never called.
        if(bean == null){
            return;
        }
        String ComentURL = createCommentCountCallUrl(bean,cmid,url);
        CommentCountProcessor processor = new CommentCountProcessor();
        // The processor reports through a Handler message: what 2000 carries the count in arg1.
        // Any other code, and any count of zero or less, is dropped, so onNext only ever sees a
        // positive number. new Handler() binds to the calling thread's Looper, so this method must
        // be called from a thread that has one, such as the main thread.
        processor.getCommentCount(mContext,ComentURL, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2000) {
                    if (msg.arg1 > 0) {
                        if(listener != null){
                            listener.onNext(msg.arg1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Collects the comment id, the bean's bundle, module, content-source and column ids, and
     * a=count as parameters, then passes them with baseUrl to ConfigureUtils.getUrl to form the
     * count request url.
     */
    private String createCommentCountCallUrl(NewsDetailBean bean,String cmid,String baseUrl){
        Map<String, String> map = new HashMap<String, String>();
        map.put("cmid",cmid);
        map.put("app_uniqueid",bean.getBundle_id());
        map.put("mod_uniqueid", bean.getModule_id());
        map.put("content_id", bean.getContent_fromid());
        map.put("column_id", bean.getColumn_id());
        map.put("a", "count");
        return ConfigureUtils.getUrl(baseUrl, map);
    }

    @Override
    public void getAboutNews(String url, final ICommonRequestListenter listener) {
        // The raw text is forwarded only when getHogeValidData returns "success". No error
        // listener is given, and an invalid reply leads to no callback.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if(TextUtils.equals("success",ValidateHelper.getHogeValidData(mContext,t))){
                    try{
                        if(listener != null){
                            listener.next(t);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        },null);
    }

    @Override
    public void getHotCommentList(final String cmid, String url, final String mode, final ICommonRequestListenter listenter) {

        // Each comment in the reply array gets a "yizan" field: 1 when the local store holds a
        // like for that comment id under mode, 0 otherwise. Without a user token the lookup uses
        // the anonymous user id; with one, the signed-in user id. Example: comments 7 and 9 with a
        // stored like only for 7 give [{"id":7,"yizan":1},{"id":9,"yizan":0}].
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (TextUtils.equals("success", ValidateHelper.getHogeValidData(mContext, t))) {
                    try {

                        JSONArray jsonArray = new JSONArray(t);
                        int l = jsonArray.length();
                        for (int i = 0; i < l; i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String commentid = JsonUtil.parseJsonBykey(obj, "id");
                            ArrayList<SupportBean> zanNum;
                            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                                zanNum = SupportUtil.getUnLoginSupportDate(fdb, mode, commentid, Variable.ANONYMITY_SETTING_USER_ID);
                            } else {
                                zanNum = SupportUtil.getSupportDate(fdb, mode, commentid, Variable.SETTING_USER_ID);
                            }
                            if (zanNum != null && zanNum.size() > 0) {
                                obj.put("yizan", 1);
                            } else {
                                obj.put("yizan", 0);
                            }

                            jsonArray.put(i, obj);
                        }

                        if (listenter != null) {
                            listenter.next(jsonArray.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An invalid reply and a network error both give the listener an empty string.
                    // Only a JSON parse error ends with no call.
                    if (listenter != null) {
                        listenter.next("");
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listenter != null) {
                    listenter.next("");
                }
            }
        });
    }

    @Override
    public void rewardOfLogin(final String url, final ICommonRequestListenter listenter) {
        // Without a token, login is opened first and the reward is sent after it succeeds, with
        // the new access_token added using "&", so url must already hold a query string. Example:
        // "...?id=5" becomes "...?id=5&access_token=" plus the token. With a token already set,
        // url is sent unchanged.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin("news", mContext.getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    String currUrl = url + "&access_token=" + Variable.SETTING_USER_TOKEN;
                    reward(currUrl, listenter);
                }
            });
        } else {
            reward(url, listenter);
        }
    }

    @Override
    public void diggOfLogin(final String url, final ICommonRequestListenter listenter) {
    }

    @Override
    public void loadDiggInfo(String url, final ICommonRequestListenter listener) {
        // For an array reply only element 0 goes to the listener, as a string; any other text goes
        // through as is. Example: [{"n":3}] forwards {"n":3}. An empty array throws inside the
        // try, so no callback follows, and an invalid reply gets none either.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (ValidateHelper.isValidData(mContext, t) && listener != null) {
                    if(t.startsWith("[")){
                        try {
                            JSONArray array = new JSONArray(t);
                            listener.next(array.getString(0));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        listener.next(t);
                    }
                }
            }
        },null);
    }

    @Override
    public void loadPariseInfo(String url, final ICommonRequestListenter listener) {
        // The listener always gets a JSON object when the reply parses. A reply that fails
        // validation becomes {"yizan":0}. Otherwise the object, or element 0 of an array, is kept
        // and its "yizan" is set from DetailJsonUtil.getIsReward.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    JSONObject obj;
                    if (listener != null) {
                        if (!ValidateHelper.isValidData(mContext, t)) {
                            obj = new JSONObject();
                            obj.put("yizan", 0);
                        } else {
                            if (t.startsWith("[")) {
                                obj = new JSONArray(t).getJSONObject(0);
                            } else {
                                obj = new JSONObject(t);
                            }
                            int isReward = DetailJsonUtil.getIsReward(obj);
                            obj.put("yizan", isReward);
                        }
                        listener.next(obj.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },null);
    }

    @Override
    public void commentZanAction(String url, final ICommonRequestListenter listenter) {
        // The reply body itself is not forwarded; any reply accepted by isHogeValidData is
        // reported as the fixed text {"ErrorCode":0}.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (ValidateHelper.isHogeValidData(mContext, t)) {
                    if(listenter != null){
                        listenter.next("{\"ErrorCode\":0}");
                    }
                }
            }
        },null);
    }

    @Override
    public void getPhotoDetailData(final String url, final IDataRequestListener listener) {
        // Same cache-then-network flow and flags as getDetailData. A network error here only calls
        // loadFailure, with no toast and no check that the Activity is finishing.
        final DBDetailBean detailBean = (DBDetailBean) Util.find(fdb,DBDetailBean.class,url);
        if(detailBean != null && listener != null){
            listener.loadSuccess(detailBean.getData(),false);
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if(!ValidateHelper.isValidData(mContext,t)){
                    mContext.finish();
                }else{
                    Util.save(fdb,DBDetailBean.class,t,url);

                    if(listener != null){
                        listener.loadSuccess(t,null != detailBean);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if(listener != null){
                    listener.loadFailure();
                }
            }
        });
    }

    @Override
    public void getPhotoRelateData(String url, final ICommonRequestListenter listenter) {
        // Invalid replies are dropped with no callback, and network errors have no listener at
        // all, so the listener hears only valid data.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if(!ValidateHelper.isValidData(mContext,t)){
                    return;
                }
                if(listenter != null){
                    listenter.next(t);
                }
            }
        },null);
    }

    @Override
    public void getNewsRelateData(boolean isRefresh, String url, final IDataRequestListener listenter) {
        // A cached copy is replayed only on refresh, with the flag false. This method reads the
        // cache but never writes it, so a hit depends on another loader having saved data under
        // the same url.
        if(isRefresh){
            DBDetailBean bean = (DBDetailBean) Util.find(fdb,DBDetailBean.class,url);
            if(bean != null){
                listenter.loadSuccess(bean.getData(),false);
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // The extra false argument is passed to isValidData here. A reply that fails it
                // goes to loadFailure, the same as a network error, and a valid reply is always
                // sent with the flag true.
                if (!ValidateHelper.isValidData(mContext,t,false)) {
                    if(listenter != null){
                        listenter.loadFailure();
                    }
                } else {
                    if(listenter != null){
                        listenter.loadSuccess(t,true);
                    }

                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (listenter != null) {
                    listenter.loadFailure();
                }
            }
        });
    }


    @Override
    public void praiseAction(String url, final ICommonRequestListenter listener) {
        // Any valid reply is reported as "1"; network errors are ignored, so the listener hears
        // nothing on failure.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if(ValidateHelper.isValidData(mContext,t)){
                    listener.next("1");
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });

    }

    @Override
    public void cancelPraiseAction(String url, final ICommonRequestListenter listener) {
        // Reports "1" for a valid reply in the same way as praiseAction, and likewise ignores
        // network errors.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if(ValidateHelper.isValidData(mContext,t)){
                    listener.next("1");
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    @Override
    public void getVideoDetailData(final String url, final IDataRequestListener listener) {
        // Same flow as getDetailData: cached copy first with false, the Activity is finished on an
        // invalid reply, valid data is saved and sent with true only after a cache hit, and a
        // toast is shown on error unless the Activity is finishing.
        final DBDetailBean bean = (DBDetailBean) Util.find(fdb,DBDetailBean.class,url);
        if(bean != null && listener != null){
            listener.loadSuccess(bean.getData(),false);
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if(!ValidateHelper.isValidData(mContext, t)){
                    mContext.finish();
                }else{
                    Util.save(fdb,DBDetailBean.class,t,url);
                    if(listener != null){
                        listener.loadSuccess(t,null != bean);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if(!mContext.isFinishing()) {
                    if (!Util.isConnected()) {
                        CustomToast.showToast(mContext, R.string.no_connection, 100);
                    } else {
                        CustomToast.showToast(mContext, R.string.error_connection, 100);
                    }
                    if(listener != null)
                    {
                        listener.loadFailure();
                    }
                }
            }
        });
    }

    @Override
    public void getContents(String url, final IDataRequestListener listener) {
        // The cached copy is sent with false. The network text reaches the listener with true
        // whatever isValidData returns, and it is not written to the cache.
        final DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        if (null != bean){
            listener.loadSuccess(bean.getData(),false);
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (!ValidateHelper.isValidData(mContext,t,false)) {
                    if(listener != null){
                        listener.loadSuccess(t, true);
                    }
                } else {
                    if(listener != null){
                        listener.loadSuccess(t, true);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if(listener != null)
                {
                    listener.loadFailure();
                }
            }
        });

    }

    @Override
    public void getColumn_contents(final boolean isRefresh, final String url, final IDataRequestListener listener) {
        // A cached copy is replayed only on refresh and, unlike the other loaders, with the flag
        // set to isRefresh, which is true there. The network text is also sent with isRefresh
        // whatever isValidData returns, and it is not written to the cache.
        if (isRefresh){
            DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
            if (null != bean){
                listener.loadSuccess(bean.getData(),isRefresh);
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (!ValidateHelper.isValidData(mContext,t,false)) {
                    if(listener != null){
                        listener.loadSuccess(t, isRefresh);
                    }
                } else {
                    if(listener != null){
                        listener.loadSuccess(t, isRefresh);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if(listener != null)
                {
                    listener.loadFailure();
                }
            }
        });
    }

    @Override
    public void getPariseNumData(String url, final IMultiParamsRequestListenter listenter) {
        // Reads "total" and "is_up" from a JSON object reply; optString returns an empty string
        // for a missing key, so the listener always receives two strings. A reply that is not an
        // object throws, and the exception is only printed.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if(ValidateHelper.isValidData(mContext, result)){
                    try{
                        JSONObject praiseObj = new JSONObject(result);
                        String total = praiseObj.optString("total");
                        String isUp = praiseObj.optString("is_up");

                        listenter.next(total,isUp);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        },new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    /**
     * A reply that fails isValidData but contains HAS_OPERATION is reported as {"yizan":1}, and
     * other invalid replies give no callback. A valid reply is forwarded the same way as in
     * loadDiggInfo: element 0 of an array, or the text as is.
     */
    private void reward(String url, final ICommonRequestListenter listener) {
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (!ValidateHelper.isValidData(mContext,t)) {
                    try {
                        if(!TextUtils.isEmpty(t) && t.contains("HAS_OPERATION")){
                            JSONObject obj = new JSONObject();
                            obj.put("yizan",1);
                            listener.next(obj.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if(listener != null){
                        if(t.startsWith("[")){
                            try {
                                JSONArray array = new JSONArray(t);
                                listener.next(array.getString(0));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            listener.next(t);
                        }
                    }
                }
            }
        }, null);
    }
}
