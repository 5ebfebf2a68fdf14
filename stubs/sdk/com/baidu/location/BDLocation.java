/*
 * Stand-in for the Baidu location SDK, which no registry serves: one location fix as delivered by
 * LocationClient; it travels in a Bundle as the SDK's does.
 */
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

public class BDLocation implements Parcelable {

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
    private final String addrStr;

    BDLocation(int locType, double latitude, double longitude, String city, float direction, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.direction = direction;
        this.addrStr = addrStr;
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

    /** The address, null unless the client's option asked for it. */
    public String getAddrStr() {
        return addrStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(locType);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeString(city);
        out.writeFloat(direction);
        out.writeString(addrStr);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in.readInt(), in.readDouble(), in.readDouble(), in.readString(), in.readFloat(), in.readString());
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
