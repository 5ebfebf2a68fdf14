/*
 * Extends the exam-place booking in EPOrder with its state, entry code, payment and refund
 * details, and adds Parcelable support on top of EPOrder's Java serialization. EPOrder itself is
 * not Parcelable, so the Parcel constructor and writeToParcel here also handle its thirteen
 * protected fields, followed by this class's seven, in one shared order.
 */
package com.teltebex.lili.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An exam-place booking as listed: the placed order plus its state, entry code and refund.
 */
public class EPOrderDetail extends EPOrder implements Parcelable {

    /**
     * Separate from EPOrder's own serialVersionUID; both must stay fixed for stored copies to
     * deserialize.
     */
    private static final long serialVersionUID = 8795512658601302291L;

    private long rend;
    /** 0 while payment is outstanding; DataConvert.getEpOrderState names the others. */
    private int state;
    /** Entry code shown at the exam place. */
    private String code;
    private String payTime;
    private String remark;
    private int favorLeft;
    private int refundTotal;

    public EPOrderDetail() {
    }

    /**
     * Assigns the inherited fields directly, which works because EPOrder declares them protected.
     * The reads must match writeToParcel in type and order, with rstart and rend read as longs.
     */
    protected EPOrderDetail(Parcel in) {
        orderId = in.readString();
        carNo = in.readString();
        placeName = in.readString();
        rstart = in.readLong();
        drtype = in.readInt();
        type = in.readInt();
        favorType = in.readInt();
        priceTotal = in.readInt();
        payTotal = in.readInt();
        couponTotal = in.readInt();
        favorUse = in.readInt();
        favorGen = in.readInt();
        returnTotal = in.readInt();
        // This class's own fields start here, after the last inherited one, returnTotal.
        rend = in.readLong();
        state = in.readInt();
        code = in.readString();
        payTime = in.readString();
        remark = in.readString();
        favorLeft = in.readInt();
        refundTotal = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the inherited fields first, then rend to refundTotal. Adding a field to EPOrder
        // means adding it to both lists here at the same position.
        dest.writeString(orderId);
        dest.writeString(carNo);
        dest.writeString(placeName);
        dest.writeLong(rstart);
        dest.writeInt(drtype);
        dest.writeInt(type);
        dest.writeInt(favorType);
        dest.writeInt(priceTotal);
        dest.writeInt(payTotal);
        dest.writeInt(couponTotal);
        dest.writeInt(favorUse);
        dest.writeInt(favorGen);
        dest.writeInt(returnTotal);
        dest.writeLong(rend);
        dest.writeInt(state);
        dest.writeString(code);
        dest.writeString(payTime);
        dest.writeString(remark);
        dest.writeInt(favorLeft);
        dest.writeInt(refundTotal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EPOrderDetail> CREATOR = new Creator<EPOrderDetail>() {
        @Override
        public EPOrderDetail createFromParcel(Parcel in) {
            return new EPOrderDetail(in);
        }

        @Override
        public EPOrderDetail[] newArray(int size) {
            return new EPOrderDetail[size];
        }
    };

    public long getRend() {
        return rend;
    }

    public int getState() {
        return state;
    }

    public String getCode() {
        return code;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getFavorLeft() {
        return favorLeft;
    }

    public int getRefundTotal() {
        return refundTotal;
    }
}
