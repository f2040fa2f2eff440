/*
 * Extends the first detail bottom bar with a back button and a photo mode. The isPhoto flag is
 * shared by setIsPhoto, initPhotoView and changeStyle. It shows the download button and forces the
 * black background, whatever night-mode value is passed.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle1;

/**
 * 详情页底栏样式 2：样式 1 加返回，收藏图标显示收藏状态；组图页（setIsPhoto）黑底并显示下载
 */
public class NewsDetailBottomStyle2 extends NewsDetailBottomStyle1 {

    private ImageView mBackImg;
    private boolean isPhoto;

    public NewsDetailBottomStyle2(Context context) {
        super(context);
        init();
    }

    public NewsDetailBottomStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // R.id.detail_bottom_back must already exist in the hierarchy when the superclass
        // constructor returns, or setOnClickListener throws.
        mBackImg = (ImageView) findViewById(R.id.detail_bottom_back);
        mBackImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is the superclass field and is read at click time.
                if (listener != null) {
                    listener.onBackAction();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_bottom_style2_view;
    }

    /**
     * 收藏状态变化后更新收藏图标
     */
    public void favorCallBack(boolean isFavor) {
        mFavorImg.setImageResource(isFavor ? R.drawable.mixmedia_isfavor : R.drawable.mixmedia_favor);
    }

    /**
     * 组图页：黑底并显示下载按钮
     */
    public void setIsPhoto(boolean isPhoto) {
        // The flag is stored before changeStyle runs, because changeStyle reads isPhoto.
        this.isPhoto = isPhoto;
        mDownloadImg.setVisibility(isPhoto ? VISIBLE : GONE);
        changeStyle(isPhoto);
    }

    /**
     * 组图样式由 setIsPhoto 定
     */
    @Override
    public void initPhotoView() {
        super.initPhotoView();
        // Re-applies the stored flag after the superclass setup, so the download button and the
        // photo colors survive that setup.
        setIsPhoto(isPhoto);
    }

    @Override
    public void changeStyle(boolean isNightMode) {
        boolean dark = isNightMode || isPhoto;
        // isPhoto takes priority over night mode: photo gives black, night gives 0xff222222, and
        // otherwise the bar is white. Example: night true and photo false give 0xff222222 with the
        // light-on-dark text colors.
        setBackgroundColor(isPhoto ? Color.BLACK : isNightMode ? 0xff222222 : Color.WHITE);
        mCommentTv.setTextColor(dark ? 0xff888888 : 0xff999999);
        mCommentNumTv.setTextColor(dark ? 0xffcccccc : 0xff666666);
    }
}
