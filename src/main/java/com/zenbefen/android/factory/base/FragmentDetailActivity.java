/*
 * Base for detail screens that host one mFragment. A subclass sets mFragment, gotoChild puts it
 * into root_view, and left and right swipes are passed on to it. Both toHome and the back key go
 * through goBack, which in landscape only turns the screen back to portrait.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;

/**
 * 详情宿主（直播互动、融媒体直播共用）：mFragment 放进 root_view，滑动转给它；横屏时返回先转回竖屏
 */
public abstract class FragmentDetailActivity extends BaseActivity implements HomeEvent {

    protected BaseSimpleFragment mFragment;

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // mFragment must be set first; commitAllowingStateLoss lets the swap go ahead even after
        // state was saved.
        ft.replace(R.id.root_view, mFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    /**
     * In landscape, back only requests portrait and stays on the page; a second back in portrait
     * reaches the base goBack.
     */
    @Override
    public void goBack() {
        // 横屏时返回先转回竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sending the key through goBack makes the landscape rule cover the hardware button too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
