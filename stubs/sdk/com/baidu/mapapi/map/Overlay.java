/*
 * Stand-in for the Baidu map SDK, which no registry serves: a thing added to a map, kept with the
 * options it was made from.
 */
package com.baidu.mapapi.map;

public class Overlay {

    private final BaiduMap map;
    /** What was added (not an SDK field). */
    public final OverlayOptions options;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }
}
