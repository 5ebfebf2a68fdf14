package com.teltebex.lili.bean.response;

import com.teltebex.lili.bean.enums.CarType;

import java.io.Serializable;

/**
 * The coach's own profile, the data of the COACH_INFO_PATH reply. Field names are the JSON keys.
 */
public class UserInfoData implements Serializable {

    private static final long serialVersionUID = 4512650335780311541L;

    public String coachId;
    public String name;
    public String phoneNum;
    public String headIcon;
    public String cityId;
    public String cityName;
    public String schoolName;
    public String importSrc;
    /** "1" for a coach imported by a school, "0" otherwise. */
    public String isImport;
    public String idNumber;
    /** 0 female, 1 male. */
    public int sex;
    public String idPhotoFront;
    public String idPhotoBack;
    public String coachCard;
    public String coachCardPhoto;
    public String carDriveNumber;
    public String drPhoto;
    public String drPhoto2;
    /** Licence type as a CarType server value ("1", "2", "3"). */
    public String drType;
    public String coachCarId;
    public int coachLevel;
    /** Teaching hours; null when the server sends none. */
    public Integer coachAge;
    /** 0 to 100; divided by 20 for stars. */
    public int starLevel;
    /** VerifyState codes 0 to 3. */
    public int checkIdState;
    public int checkDriveIdState;
    public int checkDrState;
    /** "0" until the coach has accepted the agreement. */
    public String agreement;
    /** "1" once a pay password is set. */
    public String pwstate;
    /** Course ids joined with commas. */
    private String courses;

    public boolean isImport() {
        return "1".equals(isImport);
    }

    public String getCourses() {
        return courses;
    }

    public void setCourses(String courses) {
        this.courses = courses;
    }

    /**
     * The licence type as shown to the user, e.g. "C1"; an unknown code is returned as it is.
     */
    public String getFormatDrivingType() {
        for (CarType type : CarType.values()) {
            if (type.serverValue.equals(drType)) {
                return type.includeTypes;
            }
        }
        return drType;
    }

    /**
     * Review state of a submitted identity card or licence.
     */
    public enum VerifyState {
        unverified(0, "未认证"),
        verifying(1, "认证中"),
        verified(2, "已认证"),
        verify_fail(3, "认证失败");

        public final int state;
        public final String readableName;

        VerifyState(int state, String readableName) {
            this.state = state;
            this.readableName = readableName;
        }

        /**
         * Returns null for a code that matches no state.
         */
        public static VerifyState getState(int state) {
            for (VerifyState verifyState : values()) {
                if (verifyState.state == state) {
                    return verifyState;
                }
            }
            return null;
        }
    }
}
