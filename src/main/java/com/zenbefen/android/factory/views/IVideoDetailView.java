/*
 * Callbacks for a video detail screen. They cover the main page result, related items with an
 * isRefresh flag passed back on both success and failure, praise totals and state given as
 * strings, praise and unpraise results, the comment count, and past programmes.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.VideoDetailBean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 视频详情页由 VideoDetailPresenter 回调的界面方法
 */
public interface IVideoDetailView {
    void showSuccessPage(JSONObject jsonObject, VideoDetailBean bean, boolean isNet);

    void showFailurePage();

    void loadRelateNewsSuccess(ArrayList<VideoDetailBean> relateListData, boolean isRefresh);

    void loadRelateNewsFailure(boolean isRefresh);

    void setDataToPraiseView(String total, String isUp);

    void praiseSuccess();

    void canclePraiseSuccess();

    void setCommentCount(int count);

    void loadPastProgrameSuccess(ArrayList<VideoDetailBean> list);

    void loadPastProgrameFailure();
}
