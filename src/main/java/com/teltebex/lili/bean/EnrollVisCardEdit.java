/*
 * Adds an ArrayList of RecruitClass to EnrollVisCardEditBean and lets the object be parcelled and
 * cloned. writeToParcel and the Parcel constructor, reached through CREATOR, move only that list,
 * so other fields come back as the constructor chain leaves them.
 */
package com.teltebex.lili.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltebex.lili.bean.data.RecruitClass;

import java.util.ArrayList;

public class EnrollVisCardEdit extends EnrollVisCardEditBean implements
        Parcelable, Cloneable {
    private static final long serialVersionUID = 16887369677902L;

    private java.util.ArrayList<RecruitClass> wechatEnrollClassList;

    public java.util.ArrayList<RecruitClass> getWechatEnrollClassList() {
        return wechatEnrollClassList;
    }

    public void setWechatEnrollClassList(
            java.util.ArrayList<RecruitClass> wechatEnrollClassList) {
        this.wechatEnrollClassList = wechatEnrollClassList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EnrollVisCardEdit> CREATOR = new Creator<EnrollVisCardEdit>() {
        public EnrollVisCardEdit createFromParcel(Parcel source) {
            return new EnrollVisCardEdit(source);
        }

        public EnrollVisCardEdit[] newArray(int size) {
            return new EnrollVisCardEdit[size];
        }
    };

    public EnrollVisCardEdit(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads the list back with
        // createTypedArrayList; a null list round-trips as null.
        dest.writeTypedList(wechatEnrollClassList);
    }

    protected EnrollVisCardEdit(Parcel in) {
        this.wechatEnrollClassList = in
                .createTypedArrayList(RecruitClass.CREATOR);
    }

    /**
     * Starts from a shallow super.clone(). A non-empty list is then replaced by its own
     * ArrayList.clone(), so adding or removing items in the copy leaves this list alone, while the
     * RecruitClass elements stay shared. A null or empty list is shared as is. On
     * CloneNotSupportedException the trace is printed and null is returned.
     */
    @Override
    public Object clone() {
        EnrollVisCardEdit stu = null;
        try {
            stu = (EnrollVisCardEdit) super.clone();
            if (this.wechatEnrollClassList != null
                    && !this.wechatEnrollClassList.isEmpty()) {
                Object enrollClass = stu.wechatEnrollClassList.clone();
                if (enrollClass != null) {
                    stu.wechatEnrollClassList = (ArrayList<RecruitClass>) enrollClass;
                }
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }
}
