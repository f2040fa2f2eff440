/*
 * Supplies the layout, the view bindings and the page template for the video detail screen; all
 * other behaviour is inherited from VideoDetailBaseActivity.
 */
package com.zenbefen.android.factory;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;

/**
 * 新闻里的视频详情页（module_go vod/VideoDetail）：上方播放器，下方正文和底栏
 */
public class VideoDetailActivity extends VideoDetailBaseActivity {

    @Override
    protected int getResId() {
        // The layout must contain every id looked up in initSingleView, or the matching field
        // stays null.
        return R.layout.video_detail_layout;
    }

    @Override
    protected void initSingleView() {
        // These lookups depend on the layout from getResId already being the content view; before
        // that, each findViewById returns null.
        video_layout = (RelativeLayout) findViewById(R.id.video_layout);
        video_img = (ImageView) findViewById(R.id.video_img);
        video_play_img = (ImageView) findViewById(R.id.video_play_img);
        video_back = (ImageView) findViewById(R.id.video_back);
        video_more = (ImageView) findViewById(R.id.video_more);
        video_download = (VideoDownloadIcon) findViewById(R.id.video_download);
        news_wabao_img = (ImageView) findViewById(R.id.news_wabao_img);
        mWebView = (WebView) findViewById(R.id.video_detail_webview);
        mEmptySpace = findViewById(R.id.video_detail_empty);
        detailBottomView = (NewsDetailBottomBaseView) findViewById(R.id.detail_bottom_layout);
    }

    @Override
    protected String getTemplate() {
        return "newstemplate/video.html";
    }
}
