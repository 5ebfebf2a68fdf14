/*
 * Stand-in for the Baidu location SDK, which no registry serves. There is no positioning service:
 * the position comes from the Java system property "baidu.location", written
 * "latitude,longitude,city[,heading]" (e.g. "31.2304,121.4737,上海市"; the city may be left out,
 * the heading is 0 unless given). start() delivers a fix at once and then, while started, one every
 * scan span when the option sets one of 1000 ms or more; requestLocation() delivers one more. Fixes
 * go to the registered listeners on the main thread: a
 * network fix (locType 161) from the property, its address that of the nearest place of the search
 * stand-in (else the city), or a failed fix (locType 167, TypeServerError) when
 * the property is unset or unreadable.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliverFix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation(option.isNeedAddress);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            // as the SDK, a scan span of a second or more asks for a fix every span, under 1000 for one
            if (started && option.scanSpan >= 1000) {
                mainHandler.removeCallbacks(this);
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /** Starts the client; the first fix follows on the main thread. A second start does nothing. */
    public void start() {
        if (!started) {
            started = true;
            mainHandler.post(deliverFix);
        }
    }

    /** Stops the client; a fix not yet delivered is dropped. */
    public void stop() {
        started = false;
        mainHandler.removeCallbacks(deliverFix);
    }

    /** Delivers one more fix. Returns 0, or 1 when the client is not started (nothing is sent). */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        mainHandler.post(deliverFix);
        return 0;
    }

    private static BDLocation readLocation(boolean needAddress) {
        String setting = System.getProperty("baidu.location");
        if (setting != null) {
            String[] parts = setting.split(",", 4);
            if (parts.length >= 2) {
                try {
                    double latitude = Double.parseDouble(parts[0].trim());
                    double longitude = Double.parseDouble(parts[1].trim());
                    String city = needAddress && parts.length >= 3 ? parts[2].trim() : null;
                    float heading = parts.length == 4 ? Float.parseFloat(parts[3].trim()) : 0f;
                    return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude, city, heading,
                            needAddress ? address(latitude, longitude, city) : null);
                } catch (NumberFormatException e) {
                    // read as no position set
                }
            }
        }
        // Failed fixes carry no position; the SDK reports 4.9E-324 for both coordinates.
        return new BDLocation(BDLocation.TypeServerError, Double.MIN_VALUE, Double.MIN_VALUE, null, 0f, null);
    }

    /** The address of the nearest place the search stand-in knows, else the city. */
    private static String address(double latitude, double longitude, String city) {
        List<PoiInfo> places = Places.nearest(new LatLng(latitude, longitude));
        return places.isEmpty() ? city : places.get(0).address;
    }
}
