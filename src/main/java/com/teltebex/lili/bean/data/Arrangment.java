package com.teltebex.lili.bean.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One scheduled class of the coach. Times are in milliseconds.
 */
public class Arrangment implements Serializable {

    private static final long serialVersionUID = -8766402316329452170L;

    public int ccid;
    public String courseId;
    public String courseName;
    public String carId;
    public int placeId;
    public String placeName;
    /** Latitude and longitude as text. */
    public String lae;
    public String lge;
    public long cstart;
    public long cend;
    /** 2 for C2, otherwise C1. */
    public int dltype;
    public int maxNum;
    public int bookNum;
    /** 1 when the class cannot be closed by the coach. */
    public int operate;
    /** Price in fen, as text. */
    public String price;
    public ArrayList<PlantClass> plantClassList;
}
