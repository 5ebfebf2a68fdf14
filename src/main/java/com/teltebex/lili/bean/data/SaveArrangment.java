package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * One class of a schedule template as sent to SAVE_TEMPLATE_PATH. Times are in seconds, price in
 * fen.
 */
public class SaveArrangment implements Serializable {

    private static final long serialVersionUID = -2669906757960931380L;

    public long cstart;
    public long cend;
    public String courseId;
    public int fieldId;
    public String fieldName;
    public String lae;
    public String lge;
    public String coachCarId;
    public int drType;
    public int maxNum;
    public int price;

    public SaveArrangment() {
    }
}
