/*
 * Stand-in for the Baidu route search SDK, which no registry serves: one driving route, from its
 * start to its end.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class DrivingRouteLine {

    private final RouteNode starting;
    private final RouteNode terminal;

    DrivingRouteLine(LatLng start, LatLng end) {
        starting = new RouteNode(start);
        terminal = new RouteNode(end);
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }
}
