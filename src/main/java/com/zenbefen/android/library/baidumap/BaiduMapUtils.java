/*
 * Wraps one Baidu MapView and its BaiduMap. getInstance builds a fresh wrapper on each call, so
 * settings such as openToastShow belong to that instance only. getLocation asks LocationUtil for a
 * single fix, reads the coordinates that LocationUtil stored in Variable, sets the my-location dot
 * and animates the map there. The marker methods replace all overlays and attach one click
 * listener. onResume and onPause must be forwarded from the host's lifecycle.
 */
package com.zenbefen.android.library.baidumap;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.List;

/**
 * 百度地图的常用操作：定位到当前位置、实时路况、批量标注和信息窗
 */
public class BaiduMapUtils {
    private final MapView mapView;
    private final BaiduMap baiduMap;
    private final Context mContext;
    /**
     * False by default, so a failed fix stays silent unless this is enabled.
     */
    private boolean openToastShow = false;

    private BaiduMapUtils(MapView mapView) {
        this.mapView = mapView;
        this.baiduMap = mapView.getMap();
        this.mContext = mapView.getContext();
    }

    public static BaiduMapUtils getInstance(MapView mapView) {
        return new BaiduMapUtils(mapView);
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    /** 显示“我的位置”，icon 为 null 时用默认图标 */
    public void setCustomLocationMarker(MyLocationConfiguration.LocationMode mode, BitmapDescriptor icon) {
        baiduMap.setMyLocationEnabled(true);
        // The true argument turns on the direction indicator; a null icon uses the SDK's default
        // marker.
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mode, true, icon));
    }

    /** 定位失败时是否提示 */
    public void setOpenToastShow(boolean openToastShow) {
        this.openToastShow = openToastShow;
    }

    /** 定位一次，成功后把地图移到当前位置 */
    public void getLocation() {
        LocationUtil.getLocation(mContext, new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                double lat;
                double lng;
                try {
                    // The BDLocation argument is not used; the coordinates come from the strings
                    // LocationUtil wrote into Variable before calling back.
                    lat = Double.parseDouble(Variable.LAT);
                    lng = Double.parseDouble(Variable.LNG);
                } catch (Exception e) {
                    // Coordinates that fail to parse take the same path as a failed fix, so the
                    // toast setting applies to both.
                    onReceiveLocationFail();
                    return;
                }
                baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(lat).longitude(lng).build());
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
            }

            @Override
            public void onReceiveLocationFail() {
                if (openToastShow) {
                    CustomToast.showToast(mContext, "定位失败，请检查定位权限", 0);
                }
            }
        });
    }

    /** 实时路况图层 */
    public void openNowMap(boolean open) {
        baiduMap.setTrafficEnabled(open);
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    /** 清掉旧的标注后按位置、附加数据和图标逐一添加标注 */
    public void addMultiMapMarker(List<LatLng> points, List<Bundle> bundles, List<BitmapDescriptor> icons,
                                  BaiduMap.OnMarkerClickListener listener) {
        // clear() removes every overlay on the map, including overlays added by other code.
        baiduMap.clear();
        for (int i = 0; i < points.size(); i++) {
            MarkerOptions options = new MarkerOptions().position(points.get(i));
            // icons and bundles are matched by index and may be shorter than points. For example,
            // 3 points with 1 icon give the first marker that icon and the other two the default.
            if (icons != null && i < icons.size()) {
                options.icon(icons.get(i));
            }
            if (bundles != null && i < bundles.size()) {
                options.extraInfo(bundles.get(i));
            }
            baiduMap.addOverlay(options);
        }
        // One listener serves all markers; the extraInfo Bundle is how it tells them apart.
        baiduMap.setOnMarkerClickListener(listener);
    }

    /** 在 position 处显示信息窗 */
    public void showInfoWindow(View view, LatLng position, InfoWindow.OnInfoWindowClickListener listener) {
        // The 0 is the vertical offset, so the window is placed at position with no shift.
        baiduMap.showInfoWindow(new InfoWindow(view, position, 0, listener));
    }
}
