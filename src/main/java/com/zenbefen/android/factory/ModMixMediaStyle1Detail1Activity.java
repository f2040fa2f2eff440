package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle1LiveDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.modmixmediastyle1.R;

/**
 * 融媒体直播频道（bundle id）：放 ModMixMediaStyle1LiveDetailVideoFragment，上方播放、下方节目单
 */
public class ModMixMediaStyle1Detail1Activity extends BaseActivity implements HomeEvent {

    private ModMixMediaStyle1LiveDetailVideoFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_detail2_mainlayout);
        initBaseViews();
        mFragment = new ModMixMediaStyle1LiveDetailVideoFragment(bundle.getString("id"));
        mFragment.setArguments(bundle);
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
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
        mFragment.left2Right();
    }

    @Override
    public void right2Left() {
        mFragment.right2Left();
    }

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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
