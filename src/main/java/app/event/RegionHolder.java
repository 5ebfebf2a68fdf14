/*
 * Holds one RegionBean in a public field set by the constructor.
 */
package app.event;

import com.teltebex.lili.bean.data.RegionBean;

public class RegionHolder {
    public RegionBean region;

    public RegionHolder(RegionBean region) {
        this.region = region;
    }
}
