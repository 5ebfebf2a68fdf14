package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * One class type of a course: length in hours, seats and price in fen.
 */
public class ClassPrice implements Serializable {

    private static final long serialVersionUID = -2107233861349212393L;

    private int duration;
    private int maxNum;
    private int price;

    public int getDuration() {
        return duration;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getPrice() {
        return price;
    }
}
