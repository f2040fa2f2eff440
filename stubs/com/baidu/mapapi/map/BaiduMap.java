// Stand-in for Baidu's BaiduMap (native map engine, not run here): keeps the overlays, info window, traffic
// flag, location settings and map centre it is given, draws nothing; its projection is a plain linear mapping
// of degrees to pixels around the view's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final Projection projection;
    private final List<Overlay> overlays = new ArrayList<>();
    private OnMarkerClickListener onMarkerClickListener;
    private InfoWindow infoWindow;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private LatLng center;

    BaiduMap(MapView mapView) {
        projection = new Projection(mapView);
    }

    public Projection getProjection() {
        return projection;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.getOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    /**
     * The listener is only stored and no tap ever reaches it here; Baidu's map calls it when a
     * marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        center = update.target;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public static class Projection {
        private static final double PIXELS_PER_DEGREE = 100000;
        private final MapView mapView;

        Projection(MapView mapView) {
            this.mapView = mapView;
        }

        /**
         * Both directions ignore the centre kept by animateMapStatus and any zoom level, whereas
         * in Baidu's SDK the mapping follows the current map status.
         */
        public Point toScreenLocation(LatLng latLng) {
            int x = (int) Math.round(mapView.getWidth() / 2.0 + latLng.longitude * PIXELS_PER_DEGREE);
            int y = (int) Math.round(mapView.getHeight() / 2.0 - latLng.latitude * PIXELS_PER_DEGREE);
            return new Point(x, y);
        }

        public LatLng fromScreenLocation(Point point) {
            double longitude = (point.x - mapView.getWidth() / 2.0) / PIXELS_PER_DEGREE;
            double latitude = (mapView.getHeight() / 2.0 - point.y) / PIXELS_PER_DEGREE;
            return new LatLng(latitude, longitude);
        }
    }
}
