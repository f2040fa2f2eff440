/*
 * A RelativeLayout base for action bars that keeps its height in barHeight and can replace hiding
 * with a transparent strip as tall as the status bar. Which path setVisibility takes depends on
 * hide_actionBar and on whether the context is a MainActivity or a ModuleActivity. module_data is
 * only stored here, for subclasses to read.
 */
package com.zenbefen.android.factory.actionbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

public abstract class BaseActionBar extends RelativeLayout {
    protected Map<String, String> module_data;
    private Context mContext;
    /**
     * Starts as 45 passed through Util.toDip; setActionBarHeight overwrites it.
     */
    public int barHeight = Util.toDip(45);
    protected boolean hide_actionBar;

    public BaseActionBar(Context context) {
        super(context);
        this.mContext = context;
    }

    public BaseActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public BaseActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setHide_actionBar(boolean hide_actionBar) {
        this.hide_actionBar = hide_actionBar;
    }

    public int getActionBarHeight() {
        return barHeight;
    }

    public void setActionBarHeight(int height) {
        this.barHeight = height;
        // The new params replace any earlier ones, so margins or layout rules set before are lost,
        // and the width is always MATCH_PARENT.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    @Override
    public void setVisibility(int visibility) {
        // With hide_actionBar set, every visibility value goes straight to the View, so GONE
        // really hides the bar.
        if (hide_actionBar) {
            super.setVisibility(visibility);
        } else if (visibility == View.GONE
                && (((Activity) mContext) instanceof MainActivity
                || ((Activity) mContext) instanceof ModuleActivity)) {
            // keep a transparent strip the height of the status bar instead of hiding the bar
            removeAllViewsInLayout();
            // As an ARGB color, 0 is fully transparent, so with its children removed the bar keeps
            // its place in the layout but draws nothing; a later VISIBLE call does not restore the
            // children or the old height.
            setBackgroundColor(0);
            setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight((Activity) mContext)));
        } else {
            super.setVisibility(visibility);
        }
    }
}
