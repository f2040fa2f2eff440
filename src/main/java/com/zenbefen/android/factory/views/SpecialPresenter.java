/*
 * Loads a special topic's header info and its paged content from URLs built from api_data, and
 * passes the results to the ISpecialView callbacks. Detail requests store each valid parsed
 * response in FinalDb under the request URL. When the network call fails, they replay that cached
 * copy before reporting an error. Content requests have no cache: a parse failure becomes an empty
 * list, and type picks the first-load or load-more callback. Every result arrives through
 * DataRequestUtil listeners, so the view is called whenever a request completes.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 专题详情的数据加载：专题信息（special_detail）和专题内容（special_content），结果回调给 ISpecialView
 */
public class SpecialPresenter {
    /** 内容首次加载 */
    public static final int TYPE_REFRESH = 1;
    /** 内容加载更多 */
    public static final int TYPE_MORE = 2;

    /**
     * Receives every success and error callback from both requests.
     */
    private ISpecialView view;
    private FinalDb fdb;
    private DataRequestUtil mDataRequestUtil;
    private Context mContext;
    private Map<String, String> api_data;

    public SpecialPresenter(ISpecialView view, FinalDb fdb, DataRequestUtil mDataRequestUtil, Context mContext, Map<String, String> api_data) {
        this.view = view;
        this.fdb = fdb;
        this.mDataRequestUtil = mDataRequestUtil;
        this.mContext = mContext;
        this.api_data = api_data;
    }

    /** 专题信息；请求失败时用上次缓存的数据 */
    public void getSpecialDetail(String id) {
        // Declared final so both listeners can use it; the same string is the cache key written on
        // success and read on error, so the two must match exactly.
        final String url = ConfigureUtils.getUrl(api_data, "special_detail") + "&id=" + id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Invalid data reports an error without writing the cache, so the last good
                    // cached response is kept.
                    if (!ValidateHelper.isValidData(mContext, response)) {
                        view.specialDetailError();
                        return;
                    }
                    SpecialSlideBean bean = SpecialListJsonUtil.getSpecialDetail(response);
                    // Saved only after parsing has succeeded, so a response that throws while
                    // parsing is never cached.
                    Util.save(fdb, DBListBean.class, response, url);
                    view.specialDetailSuccess(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    view.specialDetailError();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Looks up the cached response by the exact URL; a cached copy that fails to parse
                // falls through to the error callback below.
                DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (dbListBean != null) {
                    try {
                        view.specialDetailSuccess(SpecialListJsonUtil.getSpecialDetail(dbListBean.getData()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                view.specialDetailError();
            }
        });
    }

    /**
     * 专题内容
     *
     * @param offset         已有条数（按栏目分页时为已有栏目数）
     * @param type           TYPE_REFRESH 或 TYPE_MORE
     * @param limitColumnNum 非 0 时按栏目分页
     */
    public void getSpecialContent(String id, int offset, final int type, int limitColumnNum) {
        // Example: offset 20 with limitColumnNum 3 gives ...&id=<id>&offset=20&limit_column_num=3;
        // with 0 the limit parameter is left out and offset counts items.
        String url = ConfigureUtils.getUrl(api_data, "special_content") + "&id=" + id + "&offset=" + offset;
        if (limitColumnNum != 0) {
            url = url + "&limit_column_num=" + limitColumnNum;
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<SpecialContent> list;
                try {
                    list = SpecialListJsonUtil.getSpecialContent(response);
                } catch (Exception e) {
                    // A malformed response is delivered as an empty list, not as an error, so the
                    // view sees no new content instead of a failure.
                    list = new ArrayList<SpecialContent>();
                }
                // Any type other than TYPE_REFRESH, not only TYPE_MORE, goes to the load-more
                // callback.
                if (type == TYPE_REFRESH) {
                    view.specialContentSuccess(list);
                } else {
                    view.specialMoreContentSuceess(list);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // One error callback serves both refresh and load-more; type is not passed on.
                view.specialContentError();
            }
        });
    }
}
