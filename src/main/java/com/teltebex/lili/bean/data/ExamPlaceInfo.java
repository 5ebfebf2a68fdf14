package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * One bookable slot of an exam place: c seats of which cbook are taken; state 0 open, 1 booked by
 * this coach, 2 full, 3 expired. Times in milliseconds, price in fen.
 */
public class ExamPlaceInfo implements Serializable {

    private static final long serialVersionUID = 2542127474651934163L;

    private String id;
    private int c;
    private int cbook;
    private int state;
    private int price;
    private long pstart;
    private long pend;
    private int favorType;
    /** Selection on screen; kept locally. */
    public boolean isChecked;

    public String getId() {
        return id;
    }

    public int getC() {
        return c;
    }

    public int getCbook() {
        return cbook;
    }

    public int getState() {
        return state;
    }

    public int getPrice() {
        return price;
    }

    public long getPstart() {
        return pstart;
    }

    public long getPend() {
        return pend;
    }

    public int getFavorType() {
        return favorType;
    }
}
