package com.teltebex.lili.bean.response;

import com.teltebex.lili.bean.data.PlantClass;

import java.util.ArrayList;

/**
 * One order as the order endpoints return it. An on-the-spot order is itself the student row, so
 * the student fields come from PlantClass. Times are in milliseconds, amounts in fen.
 */
public class OrderDetailResponse extends PlantClass {

    private static final long serialVersionUID = -6051786416226373913L;

    public String stuAddr;
    public String carName;
    public String carNo;
    public String learnAddr;
    /** Latitude and longitude as text. */
    public String lae;
    public String lge;
    public int orderState;
    /** 1 on-the-spot order, 3 booked order. */
    public int otype;
    public int payState;
    public int priceTotal;
    public int transPrice;
    /** Number of lessons. */
    public int clzNum;
    public long pstart;
    public long pend;
    /** Milliseconds left, as counted by the server; 0 when not sent. */
    public long timeLeft;
    /** Students of a booked order; null for an on-the-spot order. */
    public ArrayList<PlantClass> plantClassList;
}
