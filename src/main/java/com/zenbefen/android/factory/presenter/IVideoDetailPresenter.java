/*
 * Declares the operations a video detail presenter offers, each driven by a URL: praising and
 * cancelling praise, fetching praise state, detail and video detail data, related and column
 * lists, contents and the comment count.
 */
package com.zenbefen.android.factory.presenter;

import com.zenbefen.android.factory.bean.NewsDetailBean;

public interface IVideoDetailPresenter {
    void praiseAction(String detailUrl);

    void cancelPraiseAction(String detailUrl);

    void getPariseData(String detailUrl);

    void getDetailData(String detailUrl);

    void getCommentCount(String share_url, NewsDetailBean newsDetailBean, String detailUrl);

    void getRelateData(boolean isFirst, boolean isLoadMore, String detailUrl);

    void getContents(String contentUrl, String commentUrl, boolean isNewsExit);

    void getColumn_contents(boolean isPull, String listUrl);

    void getVideoDetailData(String url);
}
