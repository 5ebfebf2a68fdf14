/*
 * Part of the stand-in for the Baidu map search SDK, which no registry serves: there is no search
 * service, so searches answer from a short list of places in the Java system property
 * "baidu.places", written "name|address|latitude|longitude" and separated by ";" (e.g.
 * "人民广场|黄浦区人民大道|31.2323|121.4758").
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Places {

    /** Every place of the setting, nearest to the point first. */
    public static List<PoiInfo> nearest(final LatLng point) {
        List<PoiInfo> places = read();
        Collections.sort(places, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(a.location, point), distance(b.location, point));
            }
        });
        return places;
    }

    /** The places whose name contains the keyword, in the setting's order; none for an empty one. */
    public static List<PoiInfo> matching(String keyword) {
        List<PoiInfo> result = new ArrayList<PoiInfo>();
        for (PoiInfo place : read()) {
            if (keyword != null && !keyword.isEmpty() && place.name.contains(keyword)) {
                result.add(place);
            }
        }
        return result;
    }

    private static double distance(LatLng a, LatLng b) {
        double dx = (a.longitude - b.longitude) * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2));
        double dy = a.latitude - b.latitude;
        return dx * dx + dy * dy;
    }

    private static List<PoiInfo> read() {
        List<PoiInfo> places = new ArrayList<PoiInfo>();
        String setting = System.getProperty("baidu.places", "");
        for (String entry : setting.split(";")) {
            String[] parts = entry.split("\\|");
            if (parts.length == 4) {
                PoiInfo place = new PoiInfo();
                place.name = parts[0].trim();
                place.address = parts[1].trim();
                place.location = new LatLng(Double.parseDouble(parts[2].trim()), Double.parseDouble(parts[3].trim()));
                places.add(place);
            }
        }
        return places;
    }
}
