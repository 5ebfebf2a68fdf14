/*
 * Turns a DrivingRouteLine into three overlay options for BaseOverlayController: a straight
 * polyline from the route's starting location to its terminal location, and a marker at each end.
 * setRouteLine must be called before createOverlayOptions, which returns null while no route is
 * set. The end icons come from getStartMarker and getEndMarker, which return null here and can be
 * overridden.
 */
package com.teltebex.lili.fragment.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws a driving route: the line from its start to its end and a marker at each end, with the
 * icons that getStartMarker and getEndMarker give.
 */
public class DrivingRouteOverlay extends BaseOverlayController {

    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap map) {
        super(map);
    }

    public void setRouteLine(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> createOverlayOptions() {
        if (routeLine == null) {
            return null;
        }
        LatLng start = routeLine.getStarting().getLocation();
        LatLng end = routeLine.getTerminal().getLocation();
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        // Only the two end points are joined, so the drawn line is straight and does not follow
        // the route's steps.
        options.add(new PolylineOptions().points(Arrays.asList(start, end)));
        // Both end markers get z-index 10. Their icons come from the overridable getters.
        options.add(new MarkerOptions().position(start).icon(getStartMarker()).zIndex(10));
        options.add(new MarkerOptions().position(end).icon(getEndMarker()).zIndex(10));
        return options;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getEndMarker() {
        return null;
    }
}
