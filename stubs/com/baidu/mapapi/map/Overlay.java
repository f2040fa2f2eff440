// Stand-in for Baidu's Overlay (native map engine, not run here): something added to the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
