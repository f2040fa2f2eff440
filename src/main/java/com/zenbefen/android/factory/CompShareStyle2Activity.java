/*
 * Share sheet variant that shows platforms in a four-column grid, with its own layout and icon
 * set, in a window 90% of the display width that scales in. It reuses the base flow and overrides
 * only the layout, icons, icon size and window setup. It does not override initFuncPlats, so it
 * shows no function row.
 */
package com.zenbefen.android.factory;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.utils.ShareCommonUtil;

public class CompShareStyle2Activity extends CompShareBaseActivity {


    protected void initView() {
        super.initView();
        // Runs after the base initView has found mShareView, and replaces the share row's layout
        // manager with a vertical grid of 4 columns.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 4);
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mShareView.changeRecyclerOrientation(linearLayoutManager);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.share_style2_layout;
    }

    @Override
    protected void initIconResMap() {
        iconResMap.put(SharePlatform.SHARE_SINA, R.drawable.share_icon_sina);
        iconResMap.put(SharePlatform.SHARE_MESSAGE, R.drawable.share_icon_message);
        iconResMap.put(SharePlatform.SHARE_EMAIL, R.drawable.share_icon_email);
        iconResMap.put(SharePlatform.SHARE_QQ, R.drawable.share_icon_qq);
        iconResMap.put(SharePlatform.SHARE_QQZONE, R.drawable.share_icon_qzone);
        iconResMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_icon_wechat);
        iconResMap.put(SharePlatform.SHARE_FACEBOOK, R.drawable.share_common_facebook);
        iconResMap.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_icon_wechatmoments);
        iconResMap.put(SharePlatform.SHARE_DINGTALK, R.drawable.share_common_dingtalk);
    }

    protected void initIconSize() {
        // Used only outside full video, where it sets just the width; itemPadding stays 0. For
        // example, WIDTH 1080 gives 1080 * 0.9 / 4 = 243, minus toDip(30) = 90, for 153.
        iconWidth = (int) (ShareVariable.WIDTH * 0.9 / 4 - ShareCommonUtil.toDip(30));
    }

    protected void initWindow() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (TextUtils.equals("1", isFullVideo)) {
            lp.windowAnimations = R.style.AnimRight;
            getWindow().setAttributes(lp);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            lp.windowAnimations = R.style.AnimScale;
            // The window takes 90% of the display's pixel width, for example 972 of 1080. Unlike
            // the base, the full-video branch here leaves the root layout's width alone.
            lp.width = (int) (display.getWidth() * 0.9);
            getWindow().setAttributes(lp);
        }
    }
}
