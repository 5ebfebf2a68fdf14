package com.teltebex.lili.bean.data;

/**
 * A city coaches can register in; sorted by the pinyin initial of its name.
 */
public class CityBean extends BaseComparatorBean {

    private static final long serialVersionUID = 2958330542404871651L;

    private int rid;
    private String region;

    public int getRid() {
        return rid;
    }

    public String getRegion() {
        return region;
    }
}
