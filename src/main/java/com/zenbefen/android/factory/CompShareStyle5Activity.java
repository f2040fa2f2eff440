/*
 * Share sheet variant with its own layout and icons, plus a function row chosen by
 * show_other_menu: "0" gives collection and font, "1" gives only collection, "2" gives only font,
 * and anything else gives no items and hides the divider line. Its function callback takes over
 * font: tapping it opens a font chooser activity, loaded by class name, passes sign along and
 * closes this sheet.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.func.Font;
import com.zenbefen.android.factory.utils.func.ShareCollection;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.util.ReflectUtil;

import java.util.ArrayList;

public class CompShareStyle5Activity extends CompShareBaseActivity {

    /**
     * Divider between the share row and the function row; it is hidden when there are no function
     * items.
     */
    private View mShareLine;

    protected void initView() {
        super.initView();
        // Found after the base initView, before onCreate calls initFuncPlats, which may hide it.
        mShareLine = findViewById(R.id.share_center_line);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.share_style5_layout;
    }

    @Override
    protected void initIconResMap() {
        iconResMap.put(SharePlatform.SHARE_SINA, R.drawable.sharestyle5_weibo);
        iconResMap.put(SharePlatform.SHARE_MESSAGE, R.drawable.share_common_message);
        iconResMap.put(SharePlatform.SHARE_EMAIL, R.drawable.share_common_mail);
        iconResMap.put(SharePlatform.SHARE_QQ, R.drawable.sharestyle5_qq_friend);
        iconResMap.put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
        iconResMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.sharestyle5_wechat_friend);
        iconResMap.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.sharestyle5_wechat_circle);
        iconResMap.put(SharePlatform.SHARE_FACEBOOK, R.drawable.share_common_facebook);
        iconResMap.put(SharePlatform.SHARE_DINGTALK, R.drawable.share_common_dingtalk);
        iconResMap.put(SharePlatform.SHARE_FONT, R.drawable.mxu_menu_function_changesize_02);
        iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.sharestyle5_collection);
    }

    protected void initFuncPlats() {
        super.initFuncPlats();
        //改变字体、收藏
        mFuncPlats = new ArrayList<>();
        if (TextUtils.equals("0", showOtherMenu)) {
            ShareCollection collection = new ShareCollection(mActivity, id_2);
            // When the collect state is "1", the item is relabelled as cancel and its icon is
            // swapped in the shared map before the adapter reads it.
            if ("1".equals(collectState)) {
                collection.setPlatName(getString(R.string.share_function_cancel_collection));
                iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.mxu_menu_function_cancel_collection);
            }
            mFuncPlats.add(collection);
            mFuncPlats.add(new Font(mActivity));
        } else if (TextUtils.equals("1", showOtherMenu)) {
            ShareCollection collection = new ShareCollection(mActivity, id_2);
            if ("1".equals(collectState)) {
                collection.setPlatName(getString(R.string.share_function_cancel_collection));
                iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.mxu_menu_function_cancel_collection);
            }
            mFuncPlats.add(collection);
        } else if (TextUtils.equals("2", showOtherMenu)) {
            mFuncPlats.add(new Font(mActivity));
        } else {
            ShareCommonUtil.setVisibility(mShareLine, View.GONE);
        }
        // Set in every mode, but the base passes it to the function view only when there are
        // items; only fontNext does anything.
        mFuncListener = new CompShareFuncView.IShareFuncCallBack() {
            @Override
            public void nightModeNext(boolean isNightMode) {

            }

            @Override
            public void collectNext(boolean isCollect) {

            }

            @Override
            public void fontNext(IShare iShare) {
                // The chooser gets an "extra" bundle carrying only sign, the same key that
                // getModuleData reads.
                Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.CompShareStyle5ChooseFontActivity");
                Intent intent = new Intent(mActivity, clazz);
                Bundle itentBun = new Bundle();
                itentBun.putString("sign", sign);
                intent.putExtra("extra", itentBun);
                mActivity.startActivity(intent);
                // Closing the sheet also runs the base finish, which posts the finished event for
                // sign.
                finish();
            }
        };
    }
}
