/*
 * Stand-in for the Baidu map search SDK, which no registry serves: the places around a point, and
 * the point's address, that of the nearest place (null when no place is known).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    private final LatLng location;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(LatLng location, List<PoiInfo> poiList) {
        this.location = location;
        this.poiList = poiList;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public String getAddress() {
        return poiList.isEmpty() ? null : poiList.get(0).address;
    }

    public LatLng getLocation() {
        return location;
    }
}
