/*
 * A load-more footer for XRefreshView that switches between a tappable area and a loading content
 * area holding an animated GIF. The refresh view drives it through IFooterCallBack.
 * onStateRefreshing hides the tap area and shows the loading content, and onStateFinish swaps them
 * back. callWhenNotAutoLoadMore makes a tap on the click area request loading manually. Several
 * callbacks have empty bodies, and nothing reassigns showing.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.CoreImageLoaderUtil;

public class XRefreshViewExtendFooterStyle2 extends LinearLayout implements IFooterCallBack {
    private Context mContext;
    private View mContentView;
    private ImageView mFooterGif;
    private View mClickView;
    /**
     * Nothing in this class reassigns this field, so isShowing returns true in every state.
     */
    private boolean showing = true;

    public XRefreshViewExtendFooterStyle2(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshViewExtendFooterStyle2(Context context,
                                          AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Because this is passed as the root, inflate attaches the layout to this LinearLayout and
        // returns this view. The 50 dp-sized params below therefore apply to the footer itself.
        View moreView = LayoutInflater.from(mContext).inflate(R.layout.xrefreshview_footer_style2, this);
        moreView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(50)));
        mFooterGif = (ImageView) moreView.findViewById(R.id.xrefreshview_footer_gif);
        mContentView = moreView.findViewById(R.id.xrefresh_footer_content);
        mClickView = moreView.findViewById(R.id.xrefreshview_footer_click);
        // The GIF is loaded once at setup and stays in mFooterGif while the surrounding content is
        // shown or hidden.
        CoreImageLoaderUtil.loadingGifImg(mContext, R.drawable.pullload_footer, mFooterGif);
    }

    @Override
    public void callWhenNotAutoLoadMore(final XRefreshView xRefreshView) {
        // setOnClickListener replaces any earlier listener, so repeated calls do not stack. Each
        // tap asks the given refresh view to load more.
        mClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xRefreshView.notifyLoadMore();
            }
        });
    }

    @Override
    public void onStateReady() {

    }

    @Override
    public void onStateRefreshing() {
        Util.setVisibility(mClickView, View.GONE);
        Util.setVisibility(mContentView, View.VISIBLE);
        // show has an empty body, so this call changes nothing; visibility comes only from the two
        // lines above.
        show(true);
    }

    @Override
    public void onStateFinish(boolean hideFooter) {
        // hideFooter is ignored. The click area always comes back so the user can tap to load
        // again.
        Util.setVisibility(mClickView, View.VISIBLE);
        Util.setVisibility(mContentView, View.GONE);
    }

    @Override
    public void onReleaseToLoadMore() {

    }

    @Override
    public void onStateComplete() {

    }

    @Override
    public void show(boolean show) {

    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public int getFooterHeight() {
        // Returns 0 until the footer has been measured at least once.
        return getMeasuredHeight();
    }
}
