/*
 * Stand-in for the Baidu map SDK, which no registry serves: the gesture and control settings of a
 * BaiduMap, kept as set.
 */
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
