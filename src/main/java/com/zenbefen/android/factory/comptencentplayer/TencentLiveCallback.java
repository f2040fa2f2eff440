package com.zenbefen.android.factory.comptencentplayer;

/**
 * 推流结果回调
 */
public interface TencentLiveCallback {
    /** 推流开始 */
    void onSuccess();

    /** 打开摄像头、麦克风等失败 */
    void onError(Exception e);

    /** 推流中出错（事件码） */
    void onStreamError(int event);
}
