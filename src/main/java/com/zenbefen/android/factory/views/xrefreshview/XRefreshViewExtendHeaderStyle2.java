/*
 * A pull-to-refresh header that inflates a layout holding an optional ad image, an animated logo
 * and a hint text. The hint changes as XRefreshView reports the normal, ready and refreshing
 * states. initView reads global settings once: the refresh style, the ad flag, the ad image URL
 * and Variable.WIDTH. Header movement and refresh finish go to a RecyclerHeaderMoveListener when
 * one is set; XRefreshRecycleView supplies it through setHeaderMoveListener. show and hide toggle
 * the visibility of the whole header.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.text.TextUtils;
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
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.CoreImageLoaderUtil;

public class XRefreshViewExtendHeaderStyle2 extends LinearLayout implements IHeaderCallBack {

    private Context context;
    private LinearLayout mContainer;
    private ImageView mArrowImageView;
    private TextView mHintTextView;
    private LinearLayout mHeaderContent;
    private ImageView mADImageView;
    private RecyclerHeaderMoveListener headerMoveListener;

    public XRefreshViewExtendHeaderStyle2(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshViewExtendHeaderStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public void initView(Context context) {
        this.context = context;
        // Inflating with a null root drops the root params from the layout file, so mContainer is
        // added with default LinearLayout params. The findViewById calls below then search this
        // tree.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(mContainer);
        // If this view is taller than its content, the content sits at the bottom, centred
        // horizontally.
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mHeaderContent = (LinearLayout) findViewById(R.id.xlistview_header_content);
        mADImageView = (ImageView) findViewById(R.id.xlistview_header_adimage);
        mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);

        // This call has to come after the findViewById calls because it uses mADImageView.
        initADImage();

        CoreImageLoaderUtil.loadingGifImg(context, R.drawable.list_refresh_logo, mArrowImageView, Integer.valueOf(ImageLoaderUtil.loading_50));
        // Style "2" stacks the logo above the hint text
        if(TextUtils.equals("2", Variable.HGRefreshStyle)) {
            // In the vertical layout the hint text sits under the logo, with padding from
            // Util.toDip(2) above and Util.toDip(10) below.
            mHeaderContent.setOrientation(VERTICAL);
            mHintTextView.setPadding(0, Util.toDip(2), 0, Util.toDip(10));
        }
    }
    private void initADImage() {
        // When the flag is off, the ad view keeps whatever visibility the layout file gives it.
        if (Variable.HAS_REFRESH_AD) {
            Util.setVisibility(mADImageView, View.VISIBLE);

            // The cast requires the ad image's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams adimgpar = (LayoutParams) mADImageView.getLayoutParams();
            // The height is 30% of Variable.WIDTH, truncated to int. For example, a width of 1080
            // gives 324.
            adimgpar.height = (int) (Variable.WIDTH * 0.3);
            mADImageView.setLayoutParams(adimgpar);

            // An image is requested only for a non-empty URL, sized to the same width and 30%
            // height as the view.
            if (!TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
                ImageLoaderUtil.loadingImg(context, Variable.PULL_DOWN_AD, mADImageView, Variable.WIDTH, (int) (Variable.WIDTH * 0.3));
            }
        }
    }

    @Override
    public void onStateNormal() {
        mHintTextView.setText(R.string.xlistview_header_hint_normal);
    }

    @Override
    public void onStateReady() {
        mHintTextView.setText(R.string.xlistview_header_hint_ready);
    }

    @Override
    public void onStateRefreshing() {
        mHintTextView.setText(R.string.xlistview_header_hint_loading);
    }

    @Override
    public void onStateFinish(boolean success) {
        // The success flag is not used. The event is only forwarded, and only when a listener is
        // set.
        if (headerMoveListener != null){
            headerMoveListener.onStateFinish();
        }

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
        // The percent and offsets are passed through unchanged; nothing in this header reacts to
        // them itself.
        if (headerMoveListener != null){
            headerMoveListener.onHeaderMove(headerMovePercent, offsetY, deltaY);
        }

    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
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
        // Returns 0 until the header has been measured.
        return getMeasuredHeight();
    }

    @Override
    public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
        this.headerMoveListener = headerMoveListener;
    }
}
