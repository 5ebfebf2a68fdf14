package com.teltebex.lili.client.base.util;

import java.util.Date;

public class TimeUtil {

    public static Date getSysteCurTime() {
        return new Date();
    }

    /** Whole minutes from start to end for "min", else milliseconds. */
    public static long timeSpan(Date start, Date end, String unit) {
        long millis = end.getTime() - start.getTime();
        return "min".equals(unit) ? millis / 60000 : millis;
    }
}
