/*
 * Holds a car being submitted for certification, with its plate, photos, drive type and isNew*
 * flags, and moves it between screens as a Parcelable, through Java serialization, or as a copy
 * made by clone. writeToParcel and the Parcel constructor handle all ten fields in the same order,
 * so the two must be changed together. Every field is a primitive or a String, so a shallow copy
 * already gives an independent object.
 */
package com.teltebex.lili.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A car submitted for certification. The isNew* flags tell the server what the coach changed:
 * isNewCarDrive 1 plate, 2 type, 3 both; isNewDrivePhoto 1 front, 2 back, 3 both; isNewCarImg 1.
 */
public class CarInfo implements Parcelable, Cloneable, Serializable {

    private static final long serialVersionUID = -7772183434962404163L;

    private int id;
    private int carId;
    private String carNo;
    private String carImg;
    private String drivePhoto;
    private String drivePhoto2;
    /** 1 C1, 2 C2, 0 not chosen. */
    private int driveType;
    /**
     * The isNew* flags default to 0 and change only through their setters.
     */
    private int isNewCarDrive;
    private int isNewDrivePhoto;
    private int isNewCarImg;

    public CarInfo() {
    }

    /**
     * Reads the ten fields in the order writeToParcel writes them: two ints, four Strings, then
     * four ints; a mismatch would misread every later field.
     */
    protected CarInfo(Parcel in) {
        id = in.readInt();
        carId = in.readInt();
        carNo = in.readString();
        carImg = in.readString();
        drivePhoto = in.readString();
        drivePhoto2 = in.readString();
        driveType = in.readInt();
        isNewCarDrive = in.readInt();
        isNewDrivePhoto = in.readInt();
        isNewCarImg = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the Parcel layout that the constructor above depends on.
        dest.writeInt(id);
        dest.writeInt(carId);
        dest.writeString(carNo);
        dest.writeString(carImg);
        dest.writeString(drivePhoto);
        dest.writeString(drivePhoto2);
        dest.writeInt(driveType);
        dest.writeInt(isNewCarDrive);
        dest.writeInt(isNewDrivePhoto);
        dest.writeInt(isNewCarImg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR lets Android rebuild CarInfo objects and arrays from a Parcel.
     */
    public static final Creator<CarInfo> CREATOR = new Creator<CarInfo>() {
        @Override
        public CarInfo createFromParcel(Parcel in) {
            return new CarInfo(in);
        }

        @Override
        public CarInfo[] newArray(int size) {
            return new CarInfo[size];
        }
    };

    /**
     * Returns null if copying fails.
     */
    @Override
    public Object clone() {
        try {
            // Object.clone copies each field as is; since the fields are ints and immutable
            // Strings, editing the copy leaves the original unchanged. Callers must cast the
            // returned Object.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getId() {
        return id;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public String getDrivePhoto() {
        return drivePhoto;
    }

    public void setDrivePhoto(String drivePhoto) {
        this.drivePhoto = drivePhoto;
    }

    public String getDrivePhoto2() {
        return drivePhoto2;
    }

    public void setDrivePhoto2(String drivePhoto2) {
        this.drivePhoto2 = drivePhoto2;
    }

    public int getDriveType() {
        return driveType;
    }

    public void setDriveType(int driveType) {
        this.driveType = driveType;
    }

    public int getIsNewCarDrive() {
        return isNewCarDrive;
    }

    public void setIsNewCarDrive(int isNewCarDrive) {
        this.isNewCarDrive = isNewCarDrive;
    }

    public int getIsNewDrivePhoto() {
        return isNewDrivePhoto;
    }

    public void setIsNewDrivePhoto(int isNewDrivePhoto) {
        this.isNewDrivePhoto = isNewDrivePhoto;
    }

    public void setIsNewCarImg(int isNewCarImg) {
        this.isNewCarImg = isNewCarImg;
    }
}
