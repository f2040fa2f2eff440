// Stand-in for Baidu's MyLocationConfiguration (native map engine, not run here).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    /**
     * Baidu also defines NORMAL and COMPASS; only FOLLOWING exists here.
     */
    public enum LocationMode {
        FOLLOWING
    }
}
