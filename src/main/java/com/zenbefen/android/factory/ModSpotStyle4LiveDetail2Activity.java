package com.zenbefen.android.factory;

/**
 * 直播详情页
 */
public class ModSpotStyle4LiveDetail2Activity extends ModSpotDefaultLiveDetail2Activity {

}
