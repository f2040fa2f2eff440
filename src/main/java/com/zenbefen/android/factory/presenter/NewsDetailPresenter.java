/*
 * Fetches article, gallery, related-gallery and comment-count data through NewsDetailBiz and hands
 * parsed results to a news view or a photo view. Which view is set depends on the constructor
 * used; the other stays null. Article data goes to the view first and then to
 * NewsDetailPresenterHelper, which also serves later image-loading requests from the page.
 */
package com.zenbefen.android.factory.presenter;

import android.app.Activity;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.callbacks.ICommentCountListener;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.callbacks.IDataRequestListener;
import com.zenbefen.android.factory.newsdetialbiz.INewsDetailBiz;
import com.zenbefen.android.factory.newsdetialbiz.NewsDetailBiz;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.INewsDetailView;
import com.zenbefen.android.factory.views.IPhotoDetailView;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetailPresenter {
    private INewsDetailView mNewsDetailView;
    private IPhotoDetailView mPhotoDetailView;
    /**
     * Built in both constructors with the activity, the shared FinalDb and the DataRequestUtil
     * instance; every request goes through it.
     */
    private INewsDetailBiz mNewsDetailBiz;
    private SimpleBridgeWebView mWebView;
    /**
     * Created only by the news-view constructor, so getDetailData, startLoadImg and
     * getCommentCount need an instance built that way.
     */
    private NewsDetailPresenterHelper mNewsDetailPresenterHelper;

    public NewsDetailPresenter(Activity mContext, INewsDetailView newsDetailView) {
        this.mNewsDetailView = newsDetailView;
        mNewsDetailBiz = new NewsDetailBiz(mContext, Util.getFinalDb(), DataRequestUtil.getInstance(mContext));
        mNewsDetailPresenterHelper = new NewsDetailPresenterHelper(mNewsDetailView);
    }

    public NewsDetailPresenter(Activity mContext, IPhotoDetailView photoDetailView) {
        this.mPhotoDetailView = photoDetailView;
        mNewsDetailBiz = new NewsDetailBiz(mContext, Util.getFinalDb(), DataRequestUtil.getInstance(mContext));
    }

    /**
     * 获取新闻详情内容
     */
    public void getDetailData(String detailUrl) {

        mNewsDetailBiz.getDetailData(detailUrl, new IDataRequestListener() {

            @Override
            public void loadSuccess(Object data, boolean isHaveCache) {
                String json_data = (String) data;
                try {
                    JSONObject citem = null;
                    // The response may be a JSON array or object; for an array only its first
                    // element is given to the view as citem, e.g. [{a},{b}] yields {a}.
                    if (json_data.startsWith("[")) {
                        citem = (new JSONArray(json_data)).getJSONObject(0);
                    } else {
                        citem = new JSONObject(json_data);
                    }

                    // The raw string, not citem, is parsed again into the bean.
                    NewsDetailBean newsDetailBean = DetailJsonUtil.getNewsDetailContent(json_data);
                    mNewsDetailView.showSuccessPage(citem, newsDetailBean, isHaveCache);
                    // Runs after the view has the bean, with the same cache flag.
                    mNewsDetailPresenterHelper.handlerHtmlThread(newsDetailBean,isHaveCache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loadFailure() {

            }
        });

    }


    /**
     * 获取图集内容
     */
    public void getPhotoDetailData(String detailUrl) {
        mNewsDetailBiz.getPhotoDetailData(detailUrl, new IDataRequestListener() {

            @Override
            public void loadSuccess(Object data, boolean isHaveCache) {
                String json_data = (String) data;
                try {

                    PhotosBean photosBean = DetailJsonUtil.getPhotosBean(json_data);
                    // Null check because an instance built for a news view has no photo view.
                    if (null != mPhotoDetailView) {
                        mPhotoDetailView.showSuccessPage(photosBean, isHaveCache);
                    }
                } catch (Exception e) {
                    // A parse failure shows the same failure page as a failed request.
                    if (null != mPhotoDetailView) {
                        mPhotoDetailView.showFailurePage();
                    }
                }

            }


            @Override
            public void loadFailure() {
                if (null != mPhotoDetailView) {
                    mPhotoDetailView.showFailurePage();
                }
            }
        });
    }

    /**
     * 获取评论数目
     */
    public void getCommentCount(String commentUrl, NewsDetailBean newsDetailBean, String detailUrl) {
        mNewsDetailBiz.getCommentCount(commentUrl, newsDetailBean, detailUrl, new ICommentCountListener() {
            @Override
            public void onNext(int commentCount) {
                // Each onNext passes its count straight to the news view.
                mNewsDetailView.setCommentCount(commentCount);
            }
        });
    }

    /**
     * H5 尝试加载图片
     */
    public void startLoadImg() {
        mNewsDetailPresenterHelper.startLoadImg();
    }

    /**
     * H5 尝试加载图片
     */
    public void startLoadImg(String imgUrl) {
        mNewsDetailPresenterHelper.startLoadImg(imgUrl);
    }

    /**
     * 获取图集的相关内容
     */
    public void getPhotoRelateData(String detailUrl) {
        mNewsDetailBiz.getPhotoRelateData(detailUrl, new ICommonRequestListenter() {
            @Override
            public void next(String data) {
                ArrayList<PhotosBean> relateListData = DetailJsonUtil.getRelateList(data);
                // Null or empty related lists are dropped, leaving the view's related section as
                // it was.
                if (null != relateListData && relateListData.size() > 0) {
                    mPhotoDetailView.setPhotoRelateData(relateListData);
                }
            }
        });
    }
}
