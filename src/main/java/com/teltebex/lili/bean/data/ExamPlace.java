/*
 * Holds one exam place, passed between Android components as a Parcelable but not Serializable.
 * writeToParcel and the Parcel constructor handle the five fields in the same order; only cityName
 * has a setter.
 */
package com.teltebex.lili.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An exam place that sells practice slots. type is the subject as text ("2" or "3"); days is how
 * many days ahead slots can be booked.
 */
public class ExamPlace implements Parcelable {

    private int id;
    private String name;
    private String type;
    private String cityName;
    private int days;

    public ExamPlace() {
    }

    /**
     * Reads id, name, type, cityName and days in the order writeToParcel writes them; type stays a
     * String here, matching writeString.
     */
    protected ExamPlace(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readString();
        cityName = in.readString();
        days = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(cityName);
        dest.writeInt(days);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExamPlace> CREATOR = new Creator<ExamPlace>() {
        @Override
        public ExamPlace createFromParcel(Parcel in) {
            return new ExamPlace(in);
        }

        @Override
        public ExamPlace[] newArray(int size) {
            return new ExamPlace[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * This is the only setter, so cityName is the one field that can be replaced after the object
     * is built.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getDays() {
        return days;
    }
}
