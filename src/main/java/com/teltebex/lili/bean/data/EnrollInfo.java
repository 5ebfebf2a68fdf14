/*
 * Holds one enrolment made through the recruit card and passes it between Android components as a
 * Parcelable; unlike most classes here, it is not Serializable. All nine fields are private with
 * getters, and remark is the only one with a setter. The Parcel constructor reads the fields in
 * the same order that writeToParcel writes them.
 */
package com.teltebex.lili.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One enrolment through the recruit card. payPrice is in fen, mtime in milliseconds.
 */
public class EnrollInfo implements Parcelable {

    private String orderId;
    private String studentName;
    private String studentPhone;
    private String className;
    private String remark;
    private long mtime;
    private int payPrice;
    /** See ENROLL_PAY_STATE. */
    private int payState;
    /** 1 once the money has reached the coach's account. */
    private int status;

    public EnrollInfo() {
    }

    /**
     * Reads five Strings, then mtime as a long and three ints. readLong must stay paired with
     * writeLong, or the following ints are misread.
     */
    protected EnrollInfo(Parcel in) {
        orderId = in.readString();
        studentName = in.readString();
        studentPhone = in.readString();
        className = in.readString();
        remark = in.readString();
        mtime = in.readLong();
        payPrice = in.readInt();
        payState = in.readInt();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(studentName);
        dest.writeString(studentPhone);
        dest.writeString(className);
        dest.writeString(remark);
        dest.writeLong(mtime);
        dest.writeInt(payPrice);
        dest.writeInt(payState);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so Android can rebuild EnrollInfo objects and arrays.
     */
    public static final Creator<EnrollInfo> CREATOR = new Creator<EnrollInfo>() {
        @Override
        public EnrollInfo createFromParcel(Parcel in) {
            return new EnrollInfo(in);
        }

        @Override
        public EnrollInfo[] newArray(int size) {
            return new EnrollInfo[size];
        }
    };

    public String getOrderId() {
        return orderId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentPhone() {
        return studentPhone;
    }

    public String getClassName() {
        return className;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * This is the only setter, so remark is the one field that can change after the object is
     * built.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getMtime() {
        return mtime;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public int getPayState() {
        return payState;
    }

    public int getStatus() {
        return status;
    }
}
