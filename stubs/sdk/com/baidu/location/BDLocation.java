/*
 * Stand-in for the Baidu location SDK, which no registry serves: one location fix as delivered by
 * LocationClient.
 */
package com.baidu.location;

public class BDLocation {

    /** A network fix that succeeded. */
    public static final int TypeNetWorkLocation = 161;
    /** The location server failed (the stand-in's answer when no position is set). */
    public static final int TypeServerError = 167;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCriteriaException = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final float direction;

    BDLocation(int locType, double latitude, double longitude, String city, float direction) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.direction = direction;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Null unless the client's option asked for the address. */
    public String getCity() {
        return city;
    }

    /** The heading in degrees. */
    public float getDirection() {
        return direction;
    }
}
