/*
 * Stand-in for the Baidu map SDK, which no registry serves: builds BitmapDescriptors.
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }

    /** A picture of the view; the stand-in draws nothing, so it keeps no image (resource 0). */
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0);
    }
}
