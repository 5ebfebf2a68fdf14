package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * Summary of one day's schedule, shown on that day's button.
 */
public class ArrangmentInfo implements Serializable {

    private static final long serialVersionUID = -1520935493271925880L;

    public long date;
    private String arrangmentInfo;

    public String getArrangmentInfo() {
        return arrangmentInfo;
    }
}
