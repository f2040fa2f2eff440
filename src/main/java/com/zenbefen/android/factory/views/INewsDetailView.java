/*
 * Callbacks a news detail screen implements: a success page with both the raw JSONObject and the
 * parsed bean, a failure page, the comment count, web content, and image load results keyed by url
 * and file name.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.NewsDetailBean;

import org.json.JSONObject;

/**
 * 新闻详情页由 NewsDetailPresenter 回调的界面方法
 */
public interface INewsDetailView {
    void showSuccessPage(JSONObject jsonObject, NewsDetailBean bean, boolean isNet);

    void showFailurePage();

    void setCommentCount(int count);

    void loadWebData(String content);

    void loadimgSuccess(String url, String filename);

    void loadimgFailed(String url, String filename);
}
