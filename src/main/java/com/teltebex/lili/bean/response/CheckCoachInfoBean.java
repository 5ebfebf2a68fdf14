package com.teltebex.lili.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltebex.lili.bean.data.CarInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The coach's certification as the CHECK_INFO_PATH reply gives it: driving licence photos, city,
 * review state and the cars under review.
 */
public class CheckCoachInfoBean implements Parcelable, Cloneable, Serializable {

    private static final long serialVersionUID = -5230683386305413866L;

    /** UserInfoData.VerifyState codes 0 to 3. */
    private int checkDrState;
    private String checkDrRemark;
    private String cityId;
    private String drPhoto;
    private String drPhoto2;
    public ArrayList<CarInfo> carCheckList;
    /** Set locally once the coach edits a field; not sent by the server. */
    private boolean changed;

    public CheckCoachInfoBean() {
    }

    protected CheckCoachInfoBean(Parcel in) {
        checkDrState = in.readInt();
        checkDrRemark = in.readString();
        cityId = in.readString();
        drPhoto = in.readString();
        drPhoto2 = in.readString();
        carCheckList = in.createTypedArrayList(CarInfo.CREATOR);
        changed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(checkDrState);
        dest.writeString(checkDrRemark);
        dest.writeString(cityId);
        dest.writeString(drPhoto);
        dest.writeString(drPhoto2);
        dest.writeTypedList(carCheckList);
        dest.writeByte((byte) (changed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CheckCoachInfoBean> CREATOR = new Creator<CheckCoachInfoBean>() {
        @Override
        public CheckCoachInfoBean createFromParcel(Parcel in) {
            return new CheckCoachInfoBean(in);
        }

        @Override
        public CheckCoachInfoBean[] newArray(int size) {
            return new CheckCoachInfoBean[size];
        }
    };

    /**
     * The copy gets its own car list (holding the same cars), so removing or adding cars on the
     * copy leaves this object's list as it was. Returns null if copying fails.
     */
    @Override
    public Object clone() {
        try {
            CheckCoachInfoBean copy = (CheckCoachInfoBean) super.clone();
            if (carCheckList != null) {
                copy.carCheckList = new ArrayList<>(carCheckList);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getCheckDrState() {
        return checkDrState;
    }

    public String getCheckDrRemark() {
        return checkDrRemark;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDrPhoto() {
        return drPhoto;
    }

    public void setDrPhoto(String drPhoto) {
        this.drPhoto = drPhoto;
    }

    public String getDrPhoto2() {
        return drPhoto2;
    }

    public void setDrPhoto2(String drPhoto2) {
        this.drPhoto2 = drPhoto2;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * True once the review has passed (state 2).
     */
    public boolean isCheckPassed() {
        return checkDrState == UserInfoData.VerifyState.verified.state;
    }
}
