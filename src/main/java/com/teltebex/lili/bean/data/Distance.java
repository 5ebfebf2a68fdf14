package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * The range within which the coach takes orders; distance in metres.
 */
public class Distance implements Serializable {

    private static final long serialVersionUID = -3556700787906813151L;

    public int distance;
    public String distanceName;

    public Distance(int distance, String distanceName) {
        this.distance = distance;
        this.distanceName = distanceName;
    }
}
