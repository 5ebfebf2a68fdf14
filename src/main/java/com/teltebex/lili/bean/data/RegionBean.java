package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * A city or district: its region id and name.
 */
public class RegionBean implements Serializable {

    private static final long serialVersionUID = 6829806327400218914L;

    public String rid;
    public String region;

    public RegionBean() {
    }
}
