/*
 * Holds one class of a schedule template in fields that Java serialization can write and restore.
 * Most fields are private behind accessors, but only some have both: tempId, tempName and id are
 * read-only here, while fieldId, duration, price and coachCarId can only be set. lae and lge are
 * public.
 */
package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * One class of a schedule template. Entries with the same tempId form one template named tempName.
 * cstart and cend are in seconds (older entries may hold milliseconds); price in fen.
 */
public class Template implements Serializable {

    /**
     * Fixed so that a serialized template can still be read after the class is rebuilt, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = -4616372950102880457L;

    private int id;
    private int tempId;
    private String tempName;
    private String courseId;
    private int fieldId;
    private String fieldName;
    private long cstart;
    private long cend;
    private int duration;
    private int drType;
    private int maxNum;
    private int price;
    private String coachCarId;
    /**
     * Public and without accessors, unlike the fields above, so callers read and write them
     * directly.
     */
    public double lae;
    public double lge;

    public int getId() {
        return id;
    }

    public int getTempId() {
        return tempId;
    }

    public String getTempName() {
        return tempName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public long getCstart() {
        return cstart;
    }

    public void setCstart(long cstart) {
        this.cstart = cstart;
    }

    public long getCend() {
        return cend;
    }

    public void setCend(long cend) {
        this.cend = cend;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDrType() {
        return drType;
    }

    public void setDrType(int drType) {
        this.drType = drType;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setCoachCarId(String coachCarId) {
        this.coachCarId = coachCarId;
    }
}
