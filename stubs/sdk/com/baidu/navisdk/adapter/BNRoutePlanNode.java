/*
 * Stand-in for the Baidu navigation SDK, which no registry serves: a point of a route to navigate.
 */
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double longitude;
    private final double latitude;

    /** The name, description and coordinate type serve the guidance, which the stand-in does not give. */
    public BNRoutePlanNode(double longitude, double latitude, String name, String description, CoordinateType coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public enum CoordinateType {
        BD09LL
    }
}
