package com.zenbefen.android.factory.views;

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

/**
 * 详情页底栏样式 2：返回、写评论、评论数、收藏（显示收藏状态）、分享；组图页另有下载
 */
public class NewsDetailBottomStyle2 extends NewsDetailBottomBaseView {

    private ImageView mBackImg;
    private TextView mCommentTv;
    private TextView mCommentNumTv;
    private ImageView mFavorImg;
    private ImageView mDownloadImg;
    private ImageView mShareImg;
    private boolean isPhoto;

    public NewsDetailBottomStyle2(Context context) {
        super(context);
        init(context);
    }

    public NewsDetailBottomStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.detail_bottom_style2_view, this, true);
        initView(view);
        mBackImg = (ImageView) view.findViewById(R.id.detail_bottom_back);
        mCommentTv = (TextView) view.findViewById(R.id.detail_bottom_comment);
        mCommentNumTv = (TextView) view.findViewById(R.id.detail_bottom_comment_num);
        mFavorImg = (ImageView) view.findViewById(R.id.detail_bottom_favor);
        mDownloadImg = (ImageView) view.findViewById(R.id.detail_bottom_download);
        mShareImg = (ImageView) view.findViewById(R.id.detail_bottom_share);
        mBackImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackAction();
                }
            }
        });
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
        changeStyle(false);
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
        mCommentNumTv.setText(TextUtils.isEmpty(num) || TextUtils.equals("0", num) ? "" : num);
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
        this.isPhoto = isPhoto;
        mDownloadImg.setVisibility(isPhoto ? VISIBLE : GONE);
        changeStyle(isPhoto);
    }

    @Override
    public void setStyle(boolean isNight) {
        changeStyle(isNight);
    }

    @Override
    public void changeStyle(boolean isNightMode) {
        boolean dark = isNightMode || isPhoto;
        setBackgroundColor(isPhoto ? Color.BLACK : isNightMode ? 0xff222222 : Color.WHITE);
        mCommentTv.setTextColor(dark ? 0xff888888 : 0xff999999);
        mCommentNumTv.setTextColor(dark ? 0xffcccccc : 0xff666666);
    }
}
