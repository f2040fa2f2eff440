/*
 * A pull header for XRefreshView that shows an arrow and a hint matched to the pull state, with
 * the last refresh time added once it is known. The refresh view calls the state methods and
 * setRefreshTime. Header movement and finish events go straight to an optional move listener, so
 * list content can follow the header.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.compbase.R;

/**
 * 默认下拉刷新头：提示文字随状态变化，附上次刷新时间；头部移动和结束事件转给监听（列表视频跟随）
 */
public class XRefreshViewExtendHeader extends LinearLayout implements IHeaderCallBack {

    private TextView mHintTextView;
    private ImageView mArrowImageView;
    private long lastRefreshTime;
    private RecyclerHeaderMoveListener headerMoveListener;

    public XRefreshViewExtendHeader(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshViewExtendHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the layout's own root size attributes are not applied and
        // the container gets this LinearLayout's default params.
        LinearLayout container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(container);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        View adImage = findViewById(R.id.xlistview_header_adimage);
        // The ad image is optional in the layout and is always hidden here.
        if (adImage != null) {
            adImage.setVisibility(GONE);
        }
    }

    @Override
    public void onStateNormal() {
        // Normal points the arrow at 0 degrees and ready turns it to 180, while refreshing leaves
        // it as it was.
        mArrowImageView.setRotation(0);
        setHint(getContext().getString(R.string.xlistview_header_hint_normal));
    }

    @Override
    public void onStateReady() {
        mArrowImageView.setRotation(180);
        setHint(getContext().getString(R.string.xlistview_header_hint_ready));
    }

    @Override
    public void onStateRefreshing() {
        setHint(getContext().getString(R.string.xlistview_header_hint_loading));
    }

    private void setHint(String hint) {
        // 0 means there is no refresh time yet. Otherwise the millisecond time is added after the
        // hint as a relative span, such as "5 minutes ago".
        if (lastRefreshTime > 0) {
            hint = hint + "  " + DateUtils.getRelativeTimeSpanString(lastRefreshTime);
        }
        mHintTextView.setText(hint);
    }

    @Override
    public void onStateFinish(boolean success) {
        if (headerMoveListener != null) {
            headerMoveListener.onStateFinish();
        }
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
        if (headerMoveListener != null) {
            headerMoveListener.onHeaderMove(headerMovePercent, offsetY, deltaY);
        }
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        // Returns the measured height, so it is 0 until the header has been measured.
        return getMeasuredHeight();
    }

    @Override
    public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
        this.headerMoveListener = headerMoveListener;
    }
}
