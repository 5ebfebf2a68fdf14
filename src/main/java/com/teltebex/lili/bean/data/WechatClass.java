/*
 * Carries a WeChat class both through Android Parcels and through Java serialization. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so a new field must
 * go at the same position in both. clone makes a shallow copy that has its own student list.
 */
package com.teltebex.lili.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A class the coach arranged for students who follow him on WeChat. Times are in milliseconds.
 */
public class WechatClass implements Parcelable, Cloneable, Serializable {

    private static final long serialVersionUID = 3590862196811580813L;

    private int ccid;
    private String orderId;
    private String courseName;
    private String placeName;
    private long cstart;
    private long cend;
    /** Number of lessons. */
    private int timeNum;
    private ArrayList<CoachClass> plantClassList;

    public WechatClass() {
    }

    /**
     * readArrayList returns a raw ArrayList, so assigning it to the typed field needs an unchecked
     * conversion.
     */
    @SuppressWarnings("unchecked")
    protected WechatClass(Parcel in) {
        ccid = in.readInt();
        orderId = in.readString();
        courseName = in.readString();
        placeName = in.readString();
        cstart = in.readLong();
        cend = in.readLong();
        timeNum = in.readInt();
        // Uses the CoachClass class loader to rebuild the list elements; a list written as null
        // comes back as null.
        plantClassList = in.readArrayList(CoachClass.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ccid);
        dest.writeString(orderId);
        dest.writeString(courseName);
        dest.writeString(placeName);
        dest.writeLong(cstart);
        dest.writeLong(cend);
        dest.writeInt(timeNum);
        // writeList writes each element as a generic value, so CoachClass must be a type that
        // Parcel can write, such as Parcelable or Serializable.
        dest.writeList(plantClassList);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR so that Android can rebuild a WechatClass, or an
     * array of them, from a Parcel.
     */
    public static final Creator<WechatClass> CREATOR = new Creator<WechatClass>() {
        @Override
        public WechatClass createFromParcel(Parcel in) {
            return new WechatClass(in);
        }

        @Override
        public WechatClass[] newArray(int size) {
            return new WechatClass[size];
        }
    };

    /**
     * The copy gets its own student list (holding the same students), so editing the copy's list
     * leaves this class's list as it was. Returns null if copying fails.
     */
    @Override
    public WechatClass clone() {
        try {
            WechatClass copy = (WechatClass) super.clone();
            // A null list stays null in the copy.
            if (plantClassList != null) {
                copy.plantClassList = new ArrayList<>(plantClassList);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getCcid() {
        return ccid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getPlaceName() {
        return placeName;
    }

    public long getCstart() {
        return cstart;
    }

    public long getCend() {
        return cend;
    }

    public int getTimeNum() {
        return timeNum;
    }

    public ArrayList<CoachClass> getPlantClassList() {
        return plantClassList;
    }
}
