/*
 * Hosts one BaseSimpleFragment chosen by ConfigureUtils from the launch bundle's "sign" and
 * forwards swipe and home callbacks to it. Back in landscape switches to portrait before leaving,
 * and every activity result is reposted as an event for listeners elsewhere.
 */
package com.zenbefen.android.factory.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;

public class ModuleActivity extends BaseActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getModuleDate();
    }

    private void getModuleDate() {
        // The bundle comes from BaseActivity; without it no fragment is added.
        if (null != bundle) {
            gotoChild(bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, the first back only rotates to portrait and the next back calls goBack.
        // False is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                goBack();
            }
        }
        return false;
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

    @Override
    protected void onResume() {
        super.onResume();
        ThirdStatisticsUtil.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ThirdStatisticsUtil.onPause(this);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void gotoChild(Bundle bundle) {
        // An empty sign leaves the activity without a fragment; an unknown module shows a toast
        // and leaves.
        String sign = bundle.getString("sign");
        if (!TextUtils.isEmpty(sign)) {
            mFragment = (BaseSimpleFragment) ConfigureUtils.getFragment(bundle);

            if (mFragment == null) {
                showToast(Util.getString(R.string.no_module), 101);
                goBack();
                return;
            } else {
                FragmentManager mFragmentManager = getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager
                        .beginTransaction();
                mFragmentTransaction.replace(android.R.id.content, mFragment);
                // Allowing state loss lets the replacement go through even if it is committed
                // after the state is saved.
                mFragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Packs the request code, result code and intent into a Bundle and posts it under the
        // action string shown, so that listeners elsewhere can handle results started from this
        // activity.
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        bundle.putInt("resultCode", resultCode);
        bundle.putParcelable("intent", data);
        EventUtil.getInstance().post("", "WEIBO_LOGIN_ACTION", bundle);
    }

}
