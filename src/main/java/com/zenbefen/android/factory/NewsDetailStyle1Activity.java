/*
 * Article detail style 1. Gives the base class its layout, its HTML template path and its concrete
 * views, and picks one of two bottom bars in the layout according to buttom_comment_style2.
 * Favourite state is passed to the bottom bar only when that bar is a NewsDetailBottomStyle2.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.NewsDetailBottomStyle2;

/**
 * 文章详情样式 1：网页模板（assets/newstemplate）显示正文，底栏按 buttom_comment_style2 选样式
 */
public class NewsDetailStyle1Activity extends NewsDetailBaseActivity {

    @Override
    protected void initView() {
        initBaseViews();
        mWebView = (WebView) findViewById(R.id.news_detail_webview);
        // "1" picks the style-2 bar; any other value, null included, picks the layout6 bar.
        if (TextUtils.equals("1", buttom_comment_style2)) {
            detailBottomView = (NewsDetailBottomBaseView) findViewById(R.id.detail_bottom_style2);
        } else {
            detailBottomView = (NewsDetailBottomBaseView) findViewById(R.id.detail_bottom_layout6);
        }
        mEmptySpace = findViewById(R.id.empty_space);
        audio_container = (AbsoluteLayout) findViewById(R.id.audio_container);
        news_wabao_img = (ImageView) findViewById(R.id.news_wabao_img);
        // Runs last, after every view field above has been assigned.
        setView();
    }

    @Override
    protected int getResId() {
        return R.layout.news_detail_style1;
    }

    @Override
    protected String getTemplate() {
        return "newstemplate/news_detail.html";
    }

    @Override
    protected void handlerFavoriteAction(boolean isCollect, boolean needAnim) {
        // Other bottom-bar types get no favourite update here.
        if (detailBottomView instanceof NewsDetailBottomStyle2) {
            ((NewsDetailBottomStyle2) detailBottomView).favorCallBack(isCollect);
        }
    }
}
