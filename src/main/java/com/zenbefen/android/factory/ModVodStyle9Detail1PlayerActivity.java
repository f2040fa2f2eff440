package com.zenbefen.android.factory;

/**
 * 音频播放通知点开的页面：按 id 重新打开正在播放的点播详情，全部行为来自 ModVodStyle9Detail2Activity
 */
public class ModVodStyle9Detail1PlayerActivity extends ModVodStyle9Detail2Activity {
}
