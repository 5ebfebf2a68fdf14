/*
 * Holds one of the coach's cars so it can travel between Android components as a Parcelable or be
 * stored through Java serialization. writeToParcel writes all seventeen fields in one fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in exactly that order, so
 * both lists must change together. The five identifying fields are public; the rest are private
 * and read only through getters, with no setters.
 */
package com.teltebex.lili.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One of the coach's cars. The car, inspection and insurance codes are turned into text by
 * DataConvert and CourseConstants.
 */
public class Car implements Parcelable, Serializable {

    /**
     * Kept fixed so Java serialization does not reject stored copies after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 5009870932587734016L;

    public String carId;
    public String carNo;
    /** Brand and model. */
    public String carType;
    /** 1 C1, 2 C2. */
    public byte driveType;
    public int carLevel;
    /** 1 for the car registered with the coach's school, which the coach cannot edit. */
    private int orderCar;
    private int carColor;
    private int carPower;
    private String verifyStart;
    private String verifyEnd;
    private String verifyFee;
    private int verifyState;
    private String insuranceStart;
    private String insuranceEnd;
    private int insuranceType;
    private String insuranceCo;
    private String insuranceMoney;

    public Car() {
    }

    /**
     * Rebuilds a car from a Parcel; each read must match the type and position of its write in
     * writeToParcel, or every later field is read from the wrong bytes.
     */
    protected Car(Parcel in) {
        carId = in.readString();
        carNo = in.readString();
        carType = in.readString();
        // driveType is a byte, so it is read with readByte to match writeByte; switching either
        // side to an int would shift all following fields.
        driveType = in.readByte();
        carLevel = in.readInt();
        orderCar = in.readInt();
        carColor = in.readInt();
        carPower = in.readInt();
        verifyStart = in.readString();
        verifyEnd = in.readString();
        verifyFee = in.readString();
        verifyState = in.readInt();
        insuranceStart = in.readString();
        insuranceEnd = in.readString();
        insuranceType = in.readInt();
        insuranceCo = in.readString();
        insuranceMoney = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carId);
        dest.writeString(carNo);
        dest.writeString(carType);
        dest.writeByte(driveType);
        dest.writeInt(carLevel);
        dest.writeInt(orderCar);
        dest.writeInt(carColor);
        dest.writeInt(carPower);
        dest.writeString(verifyStart);
        dest.writeString(verifyEnd);
        dest.writeString(verifyFee);
        dest.writeInt(verifyState);
        dest.writeString(insuranceStart);
        dest.writeString(insuranceEnd);
        dest.writeInt(insuranceType);
        dest.writeString(insuranceCo);
        dest.writeString(insuranceMoney);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild cars and arrays of cars from a Parcel; the field
     * must keep this name.
     */
    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            return new Car(in);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };

    /**
     * Only the value 1 counts; 0, which is the default, or any other value returns false.
     */
    public boolean isOrderCar() {
        return orderCar == 1;
    }

    public int getCarColor() {
        return carColor;
    }

    public int getCarPower() {
        return carPower;
    }

    public String getVerifyStart() {
        return verifyStart;
    }

    public String getVerifyEnd() {
        return verifyEnd;
    }

    public String getVerifyFee() {
        return verifyFee;
    }

    public int getVerifyState() {
        return verifyState;
    }

    public String getInsuranceStart() {
        return insuranceStart;
    }

    public String getInsuranceEnd() {
        return insuranceEnd;
    }

    public int getInsuranceType() {
        return insuranceType;
    }

    public String getInsuranceCo() {
        return insuranceCo;
    }

    public String getInsuranceMoney() {
        return insuranceMoney;
    }
}
