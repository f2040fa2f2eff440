/*
 * Share and font menu for an external web page. It reads its fields straight from the intent
 * extras, offers a single font function, and returns the chosen size to the caller. When a size is
 * chosen, it sets result CHANGESIZE_RESULTCODE with an "extra" bundle holding textsize, then
 * finishes. The night-mode and collect callbacks do nothing here.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.util.X5WebViewUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.func.Font;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.ArrayList;

/**
 * 外链网页的菜单：分享平台（hide_share 时不显示）和字体，选好字体后把 textsize（1 小、2 标准、3 大）带回网页
 */
public class OutLinkMenuActivity extends CompShareBaseActivity {

    /**
     * Labels in display order; index 0 to 2 becomes textsize 1 to 3.
     */
    private static final String[] FONT_SIZES = {"小", "标准", "大"};

    @Override
    protected void getModuleData() {
        // X5WebViewUtil.goShareInvoke 把分享字段直接放在 intent 里，没有 "extra"
        bundle = getIntent().getExtras();
        mActivity = this;
    }

    @Override
    protected void initFuncPlats() {
        mFuncPlats = new ArrayList<>();
        mFuncPlats.add(new Font(mActivity));
        mFuncListener = new CompShareFuncView.IShareFuncCallBack() {
            @Override
            public void nightModeNext(boolean isNightMode) {
            }

            @Override
            public void collectNext(boolean isCollect) {
            }

            @Override
            public void fontNext(IShare iShare) {
                MMAlert.showAlert(mActivity, getString(R.string.share_function_font), FONT_SIZES, null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        Bundle extra = new Bundle();
                        // whichButton 0 (small) sends 1, 1 (standard) sends 2, and 2 (large) sends
                        // 3.
                        extra.putInt("textsize", whichButton + 1);
                        setResult(X5WebViewUtil.CHANGESIZE_RESULTCODE, new Intent().putExtra("extra", extra));
                        finish();
                    }
                });
            }
        };
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        // A missing hide_share reads as false, so the share view stays.
        if (bundle.getBoolean("hide_share")) {
            ShareCommonUtil.setVisibility(mShareView, View.GONE);
        }
    }
}
