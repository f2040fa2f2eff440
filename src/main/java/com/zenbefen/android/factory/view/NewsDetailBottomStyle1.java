/*
 * Detail-page bottom bar that inflates its layout, binds five controls and forwards each tap to
 * the inherited MixBottomLayoutListener. The constructor finishes by applying the day colors.
 * Afterwards setStyle switches between day and night, and initPhotoView switches to the photo
 * look. Comment counts go through setCommentNum, which hides zero.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;

/**
 * 详情页底栏样式 1：写评论、评论数、收藏、分享（组图页另有下载）
 */
public class NewsDetailBottomStyle1 extends NewsDetailBottomBaseView {

    protected TextView mCommentTv;
    protected TextView mCommentNumTv;
    protected ImageView mFavorImg;
    protected ImageView mDownloadImg;
    protected ImageView mShareImg;

    public NewsDetailBottomStyle1(Context context) {
        super(context);
        init(context);
    }

    public NewsDetailBottomStyle1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // getLayoutId is called from the constructor, so a subclass override runs before the
        // subclass's own fields are initialized and must return a constant. The controls are
        // looked up after initView, and setListeners then runs once all of them are bound.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView(view);
        mCommentTv = (TextView) view.findViewById(R.id.detail_bottom_comment);
        mCommentNumTv = (TextView) view.findViewById(R.id.detail_bottom_comment_num);
        mFavorImg = (ImageView) view.findViewById(R.id.detail_bottom_favor);
        mDownloadImg = (ImageView) view.findViewById(R.id.detail_bottom_download);
        mShareImg = (ImageView) view.findViewById(R.id.detail_bottom_share);
        // Every handler checks the listener for null, so taps before setCallBackListener do
        // nothing instead of throwing.
        mCommentTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentAction();
                }
            }
        });
        mCommentNumTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goCommentList();
                }
            }
        });
        mFavorImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFaverAction();
                }
            }
        });
        mDownloadImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDownloadPicAction();
                }
            }
        });
        mShareImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareAction();
                }
            }
        });
        setListeners();
        // The bar starts in day colors until setStyle or initPhotoView is called.
        changeStyle(false);
    }

    /**
     * 底栏布局；子类换用含同样控件的布局
     */
    protected int getLayoutId() {
        return R.layout.detail_bottom_style1_view;
    }

    @Override
    public void setCallBackListener(MixBottomLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * 空或 "0" 时不显示数字
     */
    @Override
    public void setCommentNum(String num) {
        // Both null or empty and "0" show blank text, for example "0" shows "" and "12" shows
        // "12".
        mCommentNumTv.setText(TextUtils.isEmpty(num) || TextUtils.equals("0", num) ? "" : num);
    }

    @Override
    public void setStyle(boolean isNight) {
        changeStyle(isNight);
    }

    /**
     * 组图页：黑底白字并显示下载按钮
     */
    @Override
    public void initPhotoView() {
        // changeStyle resets only the background and the text colors, so calling setStyle after
        // this brings back day or night colors while the download button stays visible.
        super.initPhotoView();
        mDownloadImg.setVisibility(VISIBLE);
        setBackgroundColor(Color.BLACK);
        mCommentTv.setTextColor(0xffcccccc);
        mCommentNumTv.setTextColor(Color.WHITE);
    }

    @Override
    public void changeStyle(boolean isNightMode) {
        setBackgroundColor(isNightMode ? 0xff222222 : Color.WHITE);
        mCommentTv.setTextColor(isNightMode ? 0xff888888 : 0xff999999);
        mCommentNumTv.setTextColor(isNightMode ? 0xff888888 : 0xff666666);
    }
}
