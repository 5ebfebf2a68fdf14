/*
 * Holds one class type of the coach's recruit card and moves it between screens as a Parcelable,
 * through Java serialization, or as a copy made by clone. writeToParcel and the Parcel constructor
 * handle all twelve fields in the same order, including the local type mark, so an added, edited
 * or deleted class keeps that mark when handed back. Prices are longs, so their reads and writes
 * must stay readLong and writeLong.
 */
package com.teltebex.lili.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A class type on the coach's recruit card. drtype 1 C1, 2 C2, 3 both at one price; price and
 * prePrice belong to drtype, price2 and prePrice2 to the other car type (drtype2, 0 when unset).
 * Prices are in fen. type is set locally when the class is handed back from the editor: 1 added,
 * 2 edited, 3 deleted.
 */
public class RecruitClass implements Parcelable, Cloneable, Serializable {

    private static final long serialVersionUID = -1305846283567180405L;

    /**
     * id has only a getter, so it stays as received and is kept through clone and Parcel.
     */
    private int id;
    private String className;
    private String address;
    private String classTag;
    private String orderTag;
    private int drtype;
    private int drtype2;
    private long price;
    private long prePrice;
    private long price2;
    private long prePrice2;
    /**
     * Defaults to 0 until setType marks the class. It is parcelled with the server fields so the
     * mark survives the trip back from the editor.
     */
    private int type;

    public RecruitClass() {
    }

    /**
     * Reads an int id, four Strings, two ints, four longs and the int type, in the order
     * writeToParcel writes them; any mismatch shifts every later field.
     */
    protected RecruitClass(Parcel in) {
        id = in.readInt();
        className = in.readString();
        address = in.readString();
        classTag = in.readString();
        orderTag = in.readString();
        drtype = in.readInt();
        drtype2 = in.readInt();
        price = in.readLong();
        prePrice = in.readLong();
        price2 = in.readLong();
        prePrice2 = in.readLong();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(className);
        dest.writeString(address);
        dest.writeString(classTag);
        dest.writeString(orderTag);
        dest.writeInt(drtype);
        dest.writeInt(drtype2);
        dest.writeLong(price);
        dest.writeLong(prePrice);
        dest.writeLong(price2);
        dest.writeLong(prePrice2);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild RecruitClass objects and arrays from a Parcel.
     */
    public static final Creator<RecruitClass> CREATOR = new Creator<RecruitClass>() {
        @Override
        public RecruitClass createFromParcel(Parcel in) {
            return new RecruitClass(in);
        }

        @Override
        public RecruitClass[] newArray(int size) {
            return new RecruitClass[size];
        }
    };

    /**
     * Returns null if copying fails.
     */
    @Override
    public Object clone() {
        try {
            // Object.clone copies each field as is; all fields are primitives or immutable
            // Strings, so the editor can change the copy without touching the original. Callers
            // must cast the result.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClassTag() {
        return classTag;
    }

    public void setClassTag(String classTag) {
        this.classTag = classTag;
    }

    public String getOrderTag() {
        return orderTag;
    }

    public void setOrderTag(String orderTag) {
        this.orderTag = orderTag;
    }

    public int getDrtype() {
        return drtype;
    }

    public void setDrtype(int drtype) {
        this.drtype = drtype;
    }

    public void setDrtype2(int drtype2) {
        this.drtype2 = drtype2;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getPrePrice() {
        return prePrice;
    }

    public void setPrePrice(long prePrice) {
        this.prePrice = prePrice;
    }

    public long getPrice2() {
        return price2;
    }

    public void setPrice2(long price2) {
        this.price2 = price2;
    }

    public long getPrePrice2() {
        return prePrice2;
    }

    public void setPrePrice2(long prePrice2) {
        this.prePrice2 = prePrice2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
