/*
 * Receives the outcome of one location request, either a success or a failure.
 */
package com.zenbefen.android.library.baidumap.bean;

import com.baidu.location.BDLocation;

/**
 * 单次定位结果回调，成功时经纬度与地址已写入 Variable
 */
public interface CurrentLocationListener {

    void onReceiveLocationSuccess(BDLocation location);

    void onReceiveLocationFail();
}
