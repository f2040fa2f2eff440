/*
 * Hosts a live-detail fragment built from the bundle's id inside the shared detail layout. The
 * fragment also gets the whole bundle as its arguments. It is stored in mFragment before
 * gotoChild(null) is called.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.FragmentDetailActivity;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle1LiveDetailVideoFragment;
import com.zenbefen.android.factory.modmixmediastyle1.R;

/**
 * 融媒体直播频道（bundle id）：放 ModMixMediaStyle1LiveDetailVideoFragment，上方播放、下方节目单
 */
public class ModMixMediaStyle1Detail1Activity extends FragmentDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_detail2_mainlayout);
        initBaseViews();
        mFragment = new ModMixMediaStyle1LiveDetailVideoFragment(bundle.getString("id"));
        mFragment.setArguments(bundle);
        gotoChild(null);
    }
}
