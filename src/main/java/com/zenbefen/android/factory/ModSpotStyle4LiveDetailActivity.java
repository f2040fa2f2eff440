package com.zenbefen.android.factory;

/**
 * 直播详情页
 */
public class ModSpotStyle4LiveDetailActivity extends ModSpotDefaultLiveDetailActivity {

}
