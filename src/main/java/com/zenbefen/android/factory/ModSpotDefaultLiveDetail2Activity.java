package com.zenbefen.android.factory;

/**
 * 图文直播的视频直播详情（样式2），界面与交互同默认视频直播详情
 */
public class ModSpotDefaultLiveDetail2Activity extends ModSpotDefaultLiveDetailActivity {

}
