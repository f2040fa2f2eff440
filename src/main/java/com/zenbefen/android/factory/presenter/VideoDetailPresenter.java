/*
 * Video detail presenter: each method passes a URL to NewsDetailBiz, built with the activity, the
 * database and the request helper, and routes the result to IVideoDetailView. Success callbacks
 * get a raw String that DetailJsonUtil turns into beans. Failure callbacks switch the view to its
 * failure states. getContents and getColumn_contents first show any copy stored in the database
 * under the same URL, then request, store and show again, so one call can deliver twice. Parse
 * exceptions are printed and swallowed, so on bad data the view gets neither success nor failure.
 */
package com.zenbefen.android.factory.presenter;

import android.app.Activity;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.callbacks.ICommentCountListener;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.callbacks.IDataRequestListener;
import com.zenbefen.android.factory.callbacks.IMultiParamsRequestListenter;
import com.zenbefen.android.factory.newsdetialbiz.INewsDetailBiz;
import com.zenbefen.android.factory.newsdetialbiz.NewsDetailBiz;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.IVideoDetailView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDetailPresenter implements IVideoDetailPresenter {

    private IVideoDetailView mVideoDetailView;
    /**
     * Does all loading and caching; the presenter only adapts its callbacks to the view.
     */
    private INewsDetailBiz mNewsDetailBiz;

    public VideoDetailPresenter(Activity mContext, IVideoDetailView mVideoDetailView) {
        this.mVideoDetailView = mVideoDetailView;
        mNewsDetailBiz = new NewsDetailBiz(mContext, Util.getFinalDb(), DataRequestUtil.getInstance(mContext));
    }


    /**
     * 获取详情数据(直播列表)
     *
     * @param url
     */
    @Override
    public void getDetailData(String url) {
        mNewsDetailBiz.getDetailData(url, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object, boolean isNet) {
                String data = (String) object;
                try {
                    JSONObject obj;
                    if (data.startsWith("[")) {
                        obj = new JSONArray(data).getJSONObject(0);
                    } else {
                        obj = new JSONObject(data);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loadFailure() {
                // A failed request replaces the page with the failure view.
                mVideoDetailView.showFailurePage();
            }
        });
    }

    /**
     * 获取VideoDetail内容数据
     *
     * @param url
     */
    @Override
    public void getVideoDetailData(String url) {
        mNewsDetailBiz.getVideoDetailData(url, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object, boolean isNet) {
                String data = (String) object;

                try {
                    JSONObject obj;
                    // The payload may be an array or an object; for an array only its first
                    // element reaches the view as obj.
                    if (data.startsWith("[")) {
                        obj = new JSONArray(data).getJSONObject(0);
                    } else {
                        obj = new JSONObject(data);
                    }

                    // The bean is built from the whole payload string, not from obj.
                    VideoDetailBean bean = DetailJsonUtil.getVideoDetailContent(data);

                    // isNet is passed through unchanged.
                    mVideoDetailView.showSuccessPage(obj, bean, isNet);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loadFailure() {
                mVideoDetailView.showFailurePage();
            }
        });
    }

    /**
     * 相关推荐数据
     *
     * @param isRefresh
     * @param isEmpty
     * @param url
     */
    @Override
    public void getRelateData(final boolean isRefresh, boolean isEmpty, String url) {
        mNewsDetailBiz.getNewsRelateData(isRefresh, url, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object, boolean isNet) {

            }

            @Override
            public void loadFailure() {
                // isRefresh is passed back so the view can tell which kind of load failed.
                mVideoDetailView.loadRelateNewsFailure(isRefresh);
            }
        });
    }


    /**
     * 获取点赞数
     *
     * @param url
     */
    @Override
    public void getPariseData(String url) {
        mNewsDetailBiz.getPariseNumData(url, new IMultiParamsRequestListenter() {

            @Override
            public void next(String... data) {
                // The listener must deliver at least two strings, else this throws; their order is
                // set by the business layer.
                mVideoDetailView.setDataToPraiseView(data[0], data[1]);
            }
        });
    }

    /**
     * 取消点赞
     *
     * @param url
     */
    @Override
    public void cancelPraiseAction(String url) {
        mNewsDetailBiz.cancelPraiseAction(url, new ICommonRequestListenter() {

            @Override
            public void next(String data) {
                // Any reply counts as success; the returned data is not checked.
                mVideoDetailView.canclePraiseSuccess();
            }
        });
    }

    /**
     * 点赞
     *
     * @param url
     */
    @Override
    public void praiseAction(String url) {
        mNewsDetailBiz.praiseAction(url, new ICommonRequestListenter() {

            @Override
            public void next(String data) {
                mVideoDetailView.praiseSuccess();
            }
        });
    }

    /**
     * 评论数
     *
     * @param url
     * @param bean
     * @param id
     */
    @Override
    public void getCommentCount(String url, NewsDetailBean bean, String id) {
        mNewsDetailBiz.getCommentCount(url, bean, id, new ICommentCountListener() {
            @Override
            public void onNext(int count) {
                // The count is forwarded as given.
                mVideoDetailView.setCommentCount(count);
            }
        });
    }

    /**
     * 获取栏目下的内容
     *
     * @param url
     * @param id
     * @param isNeedRevert
     */
    @Override
    public void getContents(final String url, final String id, final boolean isNeedRevert) {
        // The cached payload is keyed by the request URL.
        DBDetailBean bean2 = (DBDetailBean) Util.find(Util.getFinalDb(), DBDetailBean.class, url);
        if (bean2 != null) {

            try {
                String temp_data = bean2.getData();
                ArrayList<VideoDetailBean> list = DetailJsonUtil.getContentsList(temp_data, id, isNeedRevert);
                // First delivery comes from the cache; the network request below runs either way.
                mVideoDetailView.loadPastProgrameSuccess(list);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mNewsDetailBiz.getContents(url, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object, boolean isNet) {
                String data = (String) object;
                try {
                    // Parsing comes before saving, so a payload that fails to parse is never
                    // cached.
                    ArrayList<VideoDetailBean> list = DetailJsonUtil.getContentsList(data, id, isNeedRevert);

                    // Overwrites the cached copy for this URL.
                    Util.save(Util.getFinalDb(), DBDetailBean.class, data, url);

                    // Second delivery replaces the cached list with fresh data.
                    mVideoDetailView.loadPastProgrameSuccess(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loadFailure() {
                mVideoDetailView.loadPastProgrameFailure();
            }
        });
    }

    /**
     * 根据栏目id获取内容
     *
     * @param isRefresh
     * @param url
     */
    @Override
    public void getColumn_contents(final boolean isRefresh, final String url) {
        // Same cache-then-network order as getContents, keyed by URL.
        DBDetailBean bean2 = (DBDetailBean) Util.find(Util.getFinalDb(), DBDetailBean.class, url);
        if (bean2 != null) {

            try {
                String temp_data = bean2.getData();
                ArrayList<VideoDetailBean> list = DetailJsonUtil.getColumnContentsList(temp_data);
                // isRefresh is passed with both the cached and the fresh delivery.
                mVideoDetailView.loadRelateNewsSuccess(list, isRefresh);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mNewsDetailBiz.getColumn_contents(isRefresh, url, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object, boolean isNet) {
                String data = (String) object;
                try {

                    // Parsed before saving so that unparseable data does not replace the cache.
                    ArrayList<VideoDetailBean> list = DetailJsonUtil.getColumnContentsList(data);

                    Util.save(Util.getFinalDb(), DBDetailBean.class, data, url);

                    mVideoDetailView.loadRelateNewsSuccess(list, isRefresh);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loadFailure() {
                // On failure the cached list, if shown, stays on screen.
                mVideoDetailView.loadRelateNewsFailure(isRefresh);
            }
        });
    }
}
