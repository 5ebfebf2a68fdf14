/*
 * Holds one Baidu map point-of-interest result in a public field.
 */
package app.event;

import com.baidu.mapapi.search.core.PoiInfo;

public class PoiInfoHolder {
    public PoiInfo poi;

    public PoiInfoHolder(PoiInfo poi) {
        this.poi = poi;
    }
}
