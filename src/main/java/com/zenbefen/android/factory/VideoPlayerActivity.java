package com.zenbefen.android.factory;

/**
 * 播放一个视频（直播聊天室的小视频、网页的 fullScreenPlay，ClassNameConstants.VIDEO_PLAYER）：同 VideoFullPlay，bundle 的 url 为播放地址
 */
public class VideoPlayerActivity extends VideoFullPlayActivity {
}
