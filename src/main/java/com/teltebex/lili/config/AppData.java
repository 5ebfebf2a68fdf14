/*
 * Keeps the coach app's session and cached server data in one object that is written whole to a
 * file and read back at start. init loads it from KEY_NAME or starts empty, setters change it in
 * memory, and only saveData and saveBaseData write it out. setUserId also binds the device to the
 * coach through a JPush alias; on some failures it retries itself on a new thread. clearUserData
 * wipes the login and current selections but keeps the mobile, catalogs and base data.
 */
package com.teltebex.lili.config;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.ArrangmentTime;
import com.teltebex.lili.bean.data.BaseData;
import com.teltebex.lili.bean.data.CancleReason;
import com.teltebex.lili.bean.data.Car;
import com.teltebex.lili.bean.data.Course;
import com.teltebex.lili.bean.data.Distance;
import com.teltebex.lili.bean.data.ExamPlaceCityBean;
import com.teltebex.lili.bean.data.Message;
import com.teltebex.lili.bean.data.RegionBean;
import com.teltebex.lili.bean.data.StudentInfoData;
import com.teltebex.lili.bean.data.TrFieldData;
import com.teltebex.lili.bean.response.CheckCoachInfoBean;
import com.teltebex.lili.bean.response.OrderDetailResponse;
import com.teltebex.lili.bean.response.TemplateListResponse;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.MD5Security;
import com.teltebex.lili.utils.SerializableUserData;
import com.teltebex.lili.utils.ShowInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import app.api.ApiEndpoints;

public class AppData implements Serializable{

    /**
     * Java serialization refuses files written with another value, so changing it makes older
     * saved files unreadable.
     */
    private static final long serialVersionUID = 5583476493271603119L;

    /**
     * <li>享元缓存数据
     */
    private ArrayList<OrderDetailResponse> mOrderDetailResponse;

    /**
     * Searched by id in getmArrangmentTimeById.
     */
    private ArrayList<ArrangmentTime> mArrangmentTimes;

    /**
     * <li>教练注册信息
     */
    private UserInfoData userInfo;

    /** The coach's certification and its review state, as CHECK_INFO_PATH last gave it. */
    private CheckCoachInfoBean checkCoachInfo;

    /**
     * Course catalog, whose names getCoursesById looks up and whose checked flags setCourses
     * carries over.
     */
    private ArrayList<Course> courses;

    /**
     * Places the coach added, found by name or by position.
     */
    private ArrayList<TrFieldData> mTrFieldData;

    private ArrayList<TrFieldData> trainFields;

    /**
     * Most recent first, with at most one entry per trainFieldId.
     */
    private ArrayList<TrFieldData> commonTrainFields;

    private ArrayList<Message> messages;

    private ArrayList<CancleReason> mCancleReason;

    /**
     * getCurrentCar falls back to the first car, and getCarTypeById reads the drive type from
     * here.
     */
    private ArrayList<Car> cars;
    /**
     * <li>学员个人信息
     */
    private StudentInfoData studentInfoData;
    /**
     * <li>当前订单ID
     */
    private String currentOrderId;

    /**
     * Chosen lazily by getCurrentCar; the setter ignores null, so only clearUserData resets it.
     */
    private Car currentCar;

    private TrFieldData currentTrFieldData;

    private Distance mDistance;

    private TrFieldData currentTrainLocation;

    private ArrayList<RegionBean> regions;

    /**
     * Holds one entry per key; saveBaseData replaces older ones.
     */
    private ArrayList<BaseData> baseData;

    private TemplateListResponse templates;

    private ArrayList<ExamPlaceCityBean> examCities;

    /**
     * Starts empty rather than null, and setUserId never stores null.
     */
    private String userId = "";

    /**
     * <li>Token
     */
    private String token = "";

    /**
     * <li>手机号
     */
    private String mobile = "";

    private String authcode = "";

    /**
     * Holds the MD5Security.md5 result of the text given to setPassword, not the text itself.
     */
    private String password = "";

    /**
     * Stored without the "市" suffix; see setCity.
     */
    private String city = "";

    /**
     * Private, so instances come only from init or from reading a saved file.
     */
    private AppData() {

    }

    /**
     * Returns the saved object when SerializableUserData.load finds one, and a fresh empty one
     * otherwise.
     */
    public static AppData init(Context ctx) {
        AppData appData = (AppData) SerializableUserData.load(ctx, KEY_NAME);
        if (appData == null) {
            appData = new AppData();
        }
        return appData;
    }

    /**
     * Changes memory only; call saveData to make the logout last.
     */
    public void clearUserData() {
        token = "";
        // Goes through setUserId so the push alias is reset as well.
        setUserId("");
        userInfo = null;
        checkCoachInfo = null;
        studentInfoData = null;
        authcode = "";
        currentOrderId = "";
        password = "";
        city = "";
        currentCar = null;
        currentTrFieldData = null;
        currentTrainLocation = null;
        if (mOrderDetailResponse != null) {
            mOrderDetailResponse.clear();
        }

        if (cars != null) {
            cars.clear();
        }
    }

    public static final String KEY_NAME = "AppData.bin";

    /**
     * Writes every field, caches included, under KEY_NAME.
     */
    public void saveData(Context ctx) {
        SerializableUserData.save(ctx, KEY_NAME, this);
    }

    /**
     * Returns the first place whose name equals the argument, or null when there is no name, no
     * list or no match.
     */
    public TrFieldData getTrFieldDataByName(String name) {
        if (mTrFieldData == null || name == null || mTrFieldData.isEmpty()) {
            return null;
        }
        for (TrFieldData trFieldData : mTrFieldData) {
            if (name.equals(trFieldData.name)) {
                return trFieldData;
            }
        }
        return null;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * A null id keeps the stored one, but the alias is set again on every call, even when the id
     * is unchanged.
     */
    public void setUserId(final String coachId) {
        if (coachId != null) {
            if (!coachId.equals(this.userId)) {
                this.userId = coachId;

            }
        }
        String alias = "";
        if (!ABTextUtil.isEmpty(coachId)) {
            // Id "42" gives "42_1" followed by ApiEndpoints.ALIAS_END.
            alias = coachId + "_" + 1 + ApiEndpoints.ALIAS_END;
        }

        JPushInterface.setAlias(App.getInstance(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                ShowInfo.printLogW(code + "_______setAlias_gotResult___________" + alias);
                if (code != 0) {
                    ShowInfo.printLogW(code + "_______setAlias_设置别名异常_______" + alias);
                    // Passes the userId field as it is when the callback runs, so a retry uses the
                    // latest id.
                    handleAliasError(code, userId);
                    // 设置别名异常上报
                    MobclickAgent.reportError(App.getInstance(), code + "_" + alias);
                } else {
                    // The device is reported to the server only after the alias succeeds and the
                    // id is non-empty.
                    if (!ABTextUtil.isEmpty(coachId)) {
                        // 与服务端双向绑定设备号
                        HttpPostUtil.postDevices(coachId, null);
                    }
                }
            }
        });
    }

    /**
     * Retries only codes 6002 and 6011, waiting one second on a new thread before calling
     * setUserId again; a retry that fails with those codes schedules another.
     */
    protected void handleAliasError(final int errorCode, final String userId) {
        if (6002 == errorCode || 6011 == errorCode) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        // An interrupted wait is only logged, and the retry still happens.
                        e.printStackTrace();
                    }
                    setUserId(userId);
                }
            }).start();
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAuthcode() {
        return authcode;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the digest; if hashing throws, the earlier password stays.
     */
    public void setPassword(String ps) {
        try {
            this.password = MD5Security.md5(ps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCars(ArrayList<Car> cars) {
        this.cars = cars;
    }

    public ArrayList<Car> getCars() {
        return cars;
    }

    public UserInfoData getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoData userInfo) {
        this.userInfo = userInfo;
    }

    public CheckCoachInfoBean getCheckCoachInfo() {
        return checkCoachInfo;
    }

    public void setCheckCoachInfo(CheckCoachInfoBean checkCoachInfo) {
        this.checkCoachInfo = checkCoachInfo;
    }

    public ArrayList<OrderDetailResponse> getOrderDetailResponse() {
        return mOrderDetailResponse;
    }

    /**
     * Keeps at most one order, reusing the existing list, so a list handed over by
     * setOrderDetailResponses is emptied in place; null leaves the list empty.
     */
    public void setOrderDetailResponse(OrderDetailResponse mOrderDetail) {
        if (mOrderDetailResponse == null) {
            mOrderDetailResponse = new ArrayList<OrderDetailResponse>();
        } else {
            mOrderDetailResponse.clear();
        }
        if (mOrderDetail != null) {
            mOrderDetailResponse.add(mOrderDetail);
        }
    }

    public void setOrderDetailResponses(ArrayList<OrderDetailResponse> mOrderDetailResponse) {
        // Keeps the caller's list itself, not a copy.
        this.mOrderDetailResponse = mOrderDetailResponse;
    }

    /** The student of the current order, or null. */
    public String getStudentId() {
        // Reads the first cached order, which setOrderDetailResponse keeps as the only one.
        return mOrderDetailResponse == null || mOrderDetailResponse.isEmpty() ? null : mOrderDetailResponse.get(0).studentId;
    }

    /** The coach's city, or null before the profile is loaded. */
    public String getCityId() {
        return userInfo == null ? null : userInfo.cityId;
    }

    /** The ids of the courses the coach goes out with, joined with commas. */
    public String getSelectedCourses() {
        return userInfo == null ? null : userInfo.getCourses();
    }

    public StudentInfoData getStudentInfoData() {
        return studentInfoData;
    }

    public void setStudentInfoData(StudentInfoData studentInfoData) {
        this.studentInfoData = studentInfoData;
    }

    public void setTrFieldData(ArrayList<TrFieldData> data) {
        this.mTrFieldData = data;
    }

    public ArrayList<TrFieldData> getTrFieldData() {
        return mTrFieldData;
    }

    /** Keeps a place the coach added (a class address). */
    public void addTrField(TrFieldData field) {
        if (mTrFieldData == null) {
            mTrFieldData = new ArrayList<TrFieldData>();
        }
        mTrFieldData.add(field);
    }

    public void removeTrField(TrFieldData field) {
        if (mTrFieldData != null) {
            mTrFieldData.remove(field);
        }
    }

    /** The training fields of the city last listed. */
    public void setTrainFields(ArrayList<TrFieldData> fields) {
        this.trainFields = fields;
    }

    /** The training fields the coach picked before, the latest first. */
    public ArrayList<TrFieldData> getCommonTrainFields() {
        return commonTrainFields;
    }

    /** Makes the field the current one and the first of the common ones. */
    public void setSelectedTrainField(TrFieldData field) {
        // Example: common [A(1), B(2)], selecting B gives [B, A].
        setCurrentTrFieldData(field);
        if (commonTrainFields == null) {
            commonTrainFields = new ArrayList<TrFieldData>();
        }
        for (Iterator<TrFieldData> it = commonTrainFields.iterator(); it.hasNext(); ) {
            // Removes every entry with the same trainFieldId, so the field appears once after the
            // insert.
            if (it.next().trainFieldId == field.trainFieldId) {
                it.remove();
            }
        }
        commonTrainFields.add(0, field);
    }

    public ArrayList<Course> getCourses() {
        return courses;
    }

    /** The courses taught with the drive type in the class type ("1" or "3"), or null before any are loaded. */
    public ArrayList<Course> getCourses(int driveType, String classType) {
        // Null only when no catalog is held; a catalog with no match gives an empty list.
        if (courses == null) {
            return null;
        }
        ArrayList<Course> list = new ArrayList<Course>();
        for (Course course : courses) {
            if (course.dftype == driveType && classType.equals(course.ctype)) {
                list.add(course);
            }
        }
        return list;
    }

    /** The courses a coach who was not imported may teach: exam-place (考场) and accompanied (陪驾) ones. */
    public List<Course> filterCourses(List<Course> list) {
        List<Course> result = new ArrayList<Course>();
        for (Course course : list) {
            // Substring match on the new course name; the input list is not changed.
            if (course.coursenewname.contains("考场") || course.coursenewname.contains("陪驾")) {
                result.add(course);
            }
        }
        return result;
    }

    // 科目数量一致时沿用原有的选中状态
    public void setCourses(ArrayList<Course> newCourses) {
        if (newCourses != null && courses != null) {
            int newSize = newCourses.size();
            int oldSize = courses.size();

            // Flags carry over only when the sizes match and the ids at the same index are equal
            // ignoring case; old [A checked, B] and new [A, B] keep A checked, while a new list of
            // three carries nothing.
            if (newSize == oldSize) {
                for (int i = 0; i < newSize; i++) {
                    Course newCourse = newCourses.get(i);
                    Course oldCourse = courses.get(i);
                    if (newCourse.coursetemid.equalsIgnoreCase(oldCourse.coursetemid)) {
                        newCourse.setChecked(oldCourse.isChecked());
                    }
                }
            }
        }
        this.courses = newCourses;
    }

    public TrFieldData getTrFieldData(int pos) {
        // Null only for a missing or empty list; pos must lie within the list.
        return mTrFieldData != null && !mTrFieldData.isEmpty() ? mTrFieldData.get(pos) : null;
    }

    public ArrayList<ArrangmentTime> getmArrangmentTimes() {
        return mArrangmentTimes;
    }

    public void setmArrangmentTimes(ArrayList<ArrangmentTime> mArrangmentTimes) {
        this.mArrangmentTimes = mArrangmentTimes;
    }

    /**
     * 根据课程id获取课程中文名，多个用+连接
     */
    public String getCoursesByIds(String[] courseIds) {
        if (courses != null && courseIds != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (String courseId : courseIds) {
                // An unknown id adds an empty name, so ["1","9"] gives "name1+".
                stringBuffer.append(getCoursesById(courseId));
                stringBuffer.append("+");
            }

            // Drops the "+" added after the last name.
            return stringBuffer.substring(0, stringBuffer.length() - 1);
        } else {
            return "未知科目";
        }
    }

    /**
     * 根据课程id获取课程中文名
     * 
     */
    public String getCoursesById(String courseId) {
        if (courseId != null && courses != null) {
            for (Course course : courses) {
                // Exact, case-sensitive match, unlike the comparison in setCourses.
                if (course.coursetemid.equals(courseId)) {
                    return course.coursenewname;
                }
            }
            return "";
        } else {
            return "";
        }
    }

    public ArrangmentTime getmArrangmentTimeById(int id) {
        if (mArrangmentTimes != null) {
            for (ArrangmentTime arrangmentTime : mArrangmentTimes) {
                // Returns the first entry with that id, or null when none matches.
                if (id == arrangmentTime.id) {
                    return arrangmentTime;
                }
            }
        }
        return null;
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<Message> messages) {
        this.messages = messages;
    }

    public String getCurrentOrderId() {
        return currentOrderId;
    }

    public void setCurrentOrderId(String currentOrderId) {
        this.currentOrderId = currentOrderId;
    }

    public byte getCarTypeById(String carId) {
        if (carId != null && cars != null && !cars.isEmpty()) {
            for (Car car : cars) {
                if (carId.equals(car.carId)) {
                    return car.driveType;
                }
            }
        }
        // Cars not found, or no cars loaded, count as drive type 1.
        return 1;
    }

    public ArrayList<CancleReason> getCancleReason() {
        return mCancleReason;
    }

    public void setCancleReason(ArrayList<CancleReason> mCancleReason) {
        this.mCancleReason = mCancleReason;
    }

    public Car getCurrentCar() {
        // Picks the first car once and keeps it, even if the car list changes later.
        if (currentCar == null && cars != null && cars.size() > 0) {
            currentCar = cars.get(0);
        }
        return currentCar;
    }

    public void setCurrentCar(Car currentCar) {
        // Null is ignored, so the current car cannot be unset here.
        if (null != currentCar) {
            this.currentCar = currentCar;
        }
    }

    public TrFieldData getCurrentTrFieldData() {
        return currentTrFieldData;
    }

    public void setCurrentTrFieldData(TrFieldData currentTrFieldData) {
        this.currentTrFieldData = currentTrFieldData;
    }

    public Distance getDistance() {
        return mDistance;
    }

    public void setDistance(Distance mDistance) {
        this.mDistance = mDistance;
    }

    public TrFieldData getCurrentTrainLocation() {
        return currentTrainLocation;
    }

    public void setCurrentTrainLocation(TrFieldData currentTrainLocation) {
        this.currentTrainLocation = currentTrainLocation;
    }

    public void setRegions(ArrayList<RegionBean> data) {
        this.regions = data;
    }

    public ArrayList<RegionBean> getRegions() {
        return regions;
    }

    public void setCity(String city) {
        if (city == null) {
            return;
        } else {
            // Cuts at the first "市": "AB市" and "AB市CD" both give "AB"; null keeps the old city.
            if (city.contains("市")) {
                this.city = city.subSequence(0, city.indexOf("市")).toString();
            } else {
                this.city = city;
            }
        }
    }

    public String getCity() {
        return city;
    }

    /**
     * 根据课程ID获取科目ID
     * 
     * @param courseId
     * @return 科目id
     */
    public String getSubjectId(String courseId) {
        String subjectId = "3";
        if (!ABTextUtil.isEmpty(courseId)) {
            // "1" and "2" map to "2"; "3", "4", empty and any other id map to "3".
            if (courseId.equals("1") || courseId.equals("2")) {
                subjectId = "2";
            } else if (courseId.equals("3")) {
                subjectId = "3";
            } else if (courseId.equals("4")) {
                subjectId = "3";
            }
        }
        return subjectId;
    }

    public String getCourseId() {
        // Same value as getSelectedCourses.
        return userInfo != null ? userInfo.getCourses() : null;
    }

    /** Keeps the newer base data by key, in the app's files too. */
    public void saveBaseData(List<BaseData> data) {
        if (data == null) {
            return;
        }
        if (baseData == null) {
            baseData = new ArrayList<BaseData>();
        }
        for (BaseData item : data) {
            // Removing the old entry first keeps one item per key; a later duplicate in the input
            // replaces an earlier one.
            BaseData old = getBaseData(item.key);
            if (old != null) {
                baseData.remove(old);
            }
            baseData.add(item);
        }
        // Unlike the other setters, this writes the whole object to the file.
        saveData(App.getInstance());
    }

    public BaseData getBaseData(String key) {
        if (baseData != null && key != null) {
            for (BaseData item : baseData) {
                if (key.equals(item.key)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The newest mtime of the stored base data, or null when none is stored. */
    public String getBaseDataMtime() {
        long mtime = 0;
        if (baseData != null) {
            for (BaseData item : baseData) {
                // Entries with mtimes 100 and 250 give "250"; no entries, or only zeros, give
                // null.
                mtime = Math.max(mtime, item.getMtime());
            }
        }
        return mtime > 0 ? String.valueOf(mtime) : null;
    }

    public void saveTemplates(TemplateListResponse templates) {
        // Kept in memory only until saveData runs.
        this.templates = templates;
    }

    public TemplateListResponse getTemplateList() {
        return templates;
    }

    public void setExamCities(ArrayList<ExamPlaceCityBean> examCities) {
        this.examCities = examCities;
    }

    public ArrayList<ExamPlaceCityBean> getExamCities() {
        return examCities;
    }
}
