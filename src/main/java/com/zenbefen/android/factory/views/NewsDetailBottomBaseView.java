/*
 * Abstract base for a news-detail bottom bar that manages the danmu_toggle button for its
 * subclasses, which supply the comment count and styling. A subclass passes its inflated view to
 * initView to find the toggle and then calls setListeners to wire it. setModuleData reads
 * "attrs/daftBullet" from the global configuration and shows the toggle only when the value is 1.
 * getDaftBullet is true only when that setting is 1 and the toggle is checked.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

public abstract class NewsDetailBottomBaseView extends LinearLayout {
    protected MixBottomLayoutListener listener;
    /**
     * Starts true and flips on every tap. The RadioButton is set from this field rather than left
     * to its own click handling, so it can be unchecked again.
     */
    private boolean danmuChecked = true;
    private RadioButton mDanmuImg;
    private Map<String, String> module_data;
    private int daftBullet;

    public NewsDetailBottomBaseView(Context context) {
        super(context);
    }

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
    }

    /**
     * mDanmuImg stays null until this runs, and setListeners does nothing while it is null.
     */
    protected void initView(View view) {
        mDanmuImg = view.findViewById(R.id.danmu_toggle);
    }

    /**
     * Each call re-reads "attrs/daftBullet" from the global configuration and applies the toggle's
     * visibility again.
     */
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        initModuleData();
    }

    private void initModuleData() {
        daftBullet = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/daftBullet", 0);
        setView();
    }

    abstract public void setCallBackListener(MixBottomLayoutListener listener);

    public ImageView getFaver() {
        return null;
    }

    public TextView getCommentNumView() {
        return null;
    }

    abstract public void setCommentNum(String num);

    public void isShow(String clickID) {

    }

    public void setStyle(boolean isNight) {

    }

    public void setView() {
        Util.setVisibility(mDanmuImg, daftBullet == 1 ? VISIBLE : GONE);
    }

    ;

    /**
     * Hides the toggle whatever the configuration says. A later setView or setModuleData shows it
     * again if the setting is 1.
     */
    public void initPhotoView() {
        Util.setVisibility(mDanmuImg, GONE);
    }

    public void setListeners() {
        if (mDanmuImg != null) {
            // The field is flipped and written back to the button before the listener is told, so
            // onDanmuAction receives the new checked state.
            mDanmuImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    danmuChecked = !danmuChecked;
                    mDanmuImg.setChecked(danmuChecked);
                    if (listener != null) {
                        listener.onDanmuAction(mDanmuImg.isChecked());
                    }
                }
            });
        }
    }

    /**
     * A configured value other than 1 makes this false even while the toggle is checked.
     */
    public boolean getDaftBullet() {
        return daftBullet == 1 && danmuChecked;
    }

    // 切换到夜间或日间模式
    public abstract void changeStyle(boolean isNightMode);
}
