// Stand-in for Baidu's OverlayOptions (native map engine, not run here): builds the overlay it describes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay getOverlay();
}
