// Stand-in for Baidu's BitmapDescriptor (native map engine, not run here): a marker icon resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
