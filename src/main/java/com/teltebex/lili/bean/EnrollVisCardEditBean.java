package com.teltebex.lili.bean;

/**
 * The coach's recruit card as loaded from ENROLL_CARD_PATH and posted back to
 * ADD_ENROLL_CARD_PATH. The public fields are the posted form fields; list carries the class types
 * as one JSON string.
 */
public class EnrollVisCardEditBean extends BaseCoachBean {

    private static final long serialVersionUID = -1958143402946623711L;

    public String name;
    public String phoneNum;
    public String headIcon;
    public int cityId;
    public String cityName;
    public String schoolName;
    /** Years of teaching, as typed. */
    public String schoolAge;
    /** Area the coach recruits in. */
    public String area;
    public String profile;
    public String coachTag;
    public String list;
    /** UserInfoData.VerifyState code of the coach's certification; sent by the server only. */
    private int checkDrState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolAge() {
        return schoolAge;
    }

    public void setSchoolAge(String schoolAge) {
        this.schoolAge = schoolAge;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getCoachTag() {
        return coachTag;
    }

    public void setCoachTag(String coachTag) {
        this.coachTag = coachTag;
    }

    public void setList(String list) {
        this.list = list;
    }

    public int getCheckDrState() {
        return checkDrState;
    }
}
