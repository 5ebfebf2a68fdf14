/*
 * A dialog fragment where a coach fills in one class slot (car, course, training field or class
 * location, course type price and start hour) and then either posts a new arrangement to the
 * server or writes the choices into a Template passed in the arguments. Starting values come from
 * the app-wide cache in initData and loadCourse. Later changes arrive through the EventBus events
 * it subscribes to, each of which updates one selection field. Confirming checks car, courseId,
 * trainField and classPrice in that order before building the request. The course name sets
 * isVenueMode, which picks the place picker and decides how the place is written out.
 */
package com.teltebex.lili.fragment.plan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import event.CourseChangedEvent;
import app.event.FieldDataHolder;
import app.event.FieldDataWrapper;
import app.event.ObjectHolder;
import event.PlanRefreshEvent;
import app.event.TemplateHolder;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.PostArrangmentsBean;
import com.teltebex.lili.bean.data.Car;
import com.teltebex.lili.bean.data.ClassPrice;
import com.teltebex.lili.bean.data.Course;
import com.teltebex.lili.bean.data.Template;
import com.teltebex.lili.bean.data.TrFieldData;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.SetClassTimeDialogFragment;
import com.teltebex.lili.fragment.dialog.UserAddressDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpCommUtils;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OpenPlanFragment extends BaseDialogFragment {

    /**
     * Bundle keys written by newInstanceWithOptions. IS_MODIFY_ARG is read in initData,
     * TEMPLATE_ARG only on confirm in modify mode, and DATE_ARG only when opening the course type
     * list.
     */
    private static final String TEMPLATE_ARG = "template";
    private static final String DATE_ARG = "date";
    private static final String IS_MODIFY_ARG = "isModify";

    @BindView(R.id.tv_train_title)
    TextView tvTrainTitle;//训练场/上课地点
    @BindView(R.id.tv_car_no)
    TextView mTvCarNo;
    @BindView(R.id.tv_course)
    TextView mTvCourse;
    @BindView(R.id.tv_trfield)
    TextView mTvTrfield;
    @BindView(R.id.tv_time_on)
    TextView mTvTimeOn;
    @BindView(R.id.tv_time_count)
    TextView mTvTimeCount;
    @BindView(R.id.btn_sure)
    View mViewSure;

    /**
     * Null when the cache holds no car at all; the course, subject and confirm paths then refuse
     * to continue.
     */
    private Car car;//当前选择的车辆

    //是否选择训练场（否则为上课地点）
    private boolean isVenueMode = true;

    /**
     * Null until a ClassPrice event arrives, and cleared again on any car change or course reload;
     * confirm stops while it is null.
     */
    private ClassPrice classPrice;//所选择课程类型价格数据

    /**
     * Null means no course is chosen; loadCourse sets it and clearCourse resets it.
     */
    private String courseId;//所选择的课程Id
    /**
     * True makes confirm edit the argument template and post it locally instead of sending a new
     * arrangement to the server.
     */
    private boolean isModify = false;
    /**
     * Holds either a training field or a class location, depending on isVenueMode. showTrField
     * replaces it only with non-null data, but loadCourse can assign null directly from the cache.
     */
    private TrFieldData trainField;//所选择的训练场或上课地点

    /**
     * Opens the fragment for a new plan, with no template and isModify false.
     */
    public static BaseDialogFragment newInstance(long selectedDay) {
        return newInstanceWithOptions(selectedDay, null, false);
    }

    /**
     * The template is stored only when non-null. It is read back only on confirm when isModify is
     * true.
     */
    public static BaseDialogFragment newInstanceWithOptions(long selectedDay, Template template, boolean isModify) {
        Bundle args = new Bundle();
        args.putLong(DATE_ARG, selectedDay);
        args.putBoolean(IS_MODIFY_ARG, isModify);
        if (template != null) {
            args.putSerializable(TEMPLATE_ARG, template);
        }
        OpenPlanFragment fragment = new OpenPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_open_plan);
        // initData writes to the bound text views, so it runs after viewInject.
        initData();
        return mView;
    }

    protected void initData() {
        isModify = getArguments().getBoolean(IS_MODIFY_ARG);
        //使用当前选择的车辆
        car = App.getAppData().getCurrentCar();
        // With no current car, the first cached car is used and also saved as the app-wide current
        // car. With an empty cache, car stays null and the car label keeps its layout text.
        if (car == null) {
            List<Car> cars = App.getAppData().getCars();
            if (cars != null && cars.size() > 0) {
                car = cars.get(0);
                mTvCarNo.setText(car.carNo);
                App.getAppData().setCurrentCar(car);
            }
        } else {
            mTvCarNo.setText(car.carNo);
        }
        loadCourse();
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        TextView title = (TextView) mView.findViewById(cn.udesk.R.id.title);
        title.setText("添加课程");

        int hour = CalendarUtil.getHour(System.currentTimeMillis());
        // Defaults the start to the next full hour: if getHour returns 14, the label reads
        // "15:00".
        mTvTimeOn.setText(String.format("%02d:00", hour + 1));
    }

    /**
     * 加载课程信息
     */
    private void loadCourse() {
        // Does nothing without a car, because the course list is keyed by car.driveType.
        if (car != null) {
            String courseTypeId = null;
            List<Course> list = App.getAppData().getCourses(car.driveType, String.valueOf(3));
            if (list != null && !list.isEmpty()) {
                String couresName = null;
                // Only non-import users get the filtered list. If filtering leaves nothing, the
                // course is cleared and the place display is left as it was.
                if (!App.getAppData().getUserInfo().isImport()) {
                    list = App.getAppData().filterCourses(list);
                }
                if (list == null || list.isEmpty()) {
                    clearCourse();
                    return;
                }
                // The first checked course wins; with none checked, the first course in the list
                // is used.
                for (Course course : list) {
                    if (course.isChecked()) {
                        couresName = course.coursenewname;
                        courseTypeId = course.coursetemid;
                        break;
                    }
                }
                if (courseTypeId == null) {
                    couresName = list.get(0).coursenewname;
                    courseTypeId = list.get(0).coursetemid;
                }
                mTvCourse.setText(couresName);
                courseId = courseTypeId.toString();
                // A course name containing this literal switches to training field mode, which
                // uses the cached current training field. Any other name uses the cached class
                // location, so trainField can become null here.
                if (couresName.contains("科目二")) {
                    tvTrainTitle.setText("训练场");
                    isVenueMode = true;
                    trainField = App.getAppData().getCurrentTrFieldData();
                } else {
                    tvTrainTitle.setText("上课地点");
                    isVenueMode = false;
                    trainField = App.getAppData().getCurrentTrainLocation();
                }
                showTrField(trainField);
            } else {
                // With no cached courses a fetch is started, and the CourseChangedEvent handler
                // reloads from the cache.
                HttpCommUtils.getCourses(getContext(), App.getAppData().getUserId());
            }
        }
    }

    private void showClassPrice(ClassPrice classPrice) {
        if (classPrice != null) {
            this.classPrice = classPrice;
            // With maxNum 4 and duration 2 the label reads "4人/2小时".
            mTvTimeCount.setText(String.format("%s人/%s小时", classPrice.getMaxNum(), classPrice.getDuration()));
        }
    }

    private void clearClassPrice() {
        classPrice = null;
        mTvTimeCount.setText("请选择课程类型");
    }

    @Subscribe
    public void onEvent(ObjectHolder objectHolder) {
        if (objectHolder.value instanceof Car) {
            // -1 stands for "no previous car", so the first car received always counts as a drive
            // type change.
            byte oldDriveType = car == null ? -1 : car.driveType;
            car = (Car) objectHolder.value;
            mTvCarNo.setText(car.carNo);
            // The price is cleared on every car change. The course is cleared only when the drive
            // type differs, because courses are listed per drive type.
            clearClassPrice();
            if (oldDriveType != car.driveType) {
                clearCourse();
            }
        }
    }

    /**
     * Leaves isVenueMode and trainField as they are; only the course label and id reset.
     */
    private void clearCourse() {
        courseId = null;
        mTvCourse.setText(R.string.subject_select);
    }

    @Subscribe
    public void onEvent(CourseChangedEvent courseListEvent) {
        // loadCourse may pick a course again, but the price is always dropped and has to be chosen
        // again.
        loadCourse();
        clearClassPrice();
    }

    @Subscribe
    public void onEvent(FieldDataHolder holder) {
        if (holder.fieldData != null) {
            // Also saves the field app-wide as the current training field. It is shown whatever
            // the current mode, so the last place event to arrive sets trainField.
            App.getAppData().setCurrentTrFieldData(holder.fieldData);
            showTrField(holder.fieldData);
        }
    }

    @Subscribe
    public void onEvent(FieldDataWrapper holder) {
        if (holder.fieldData != null) {
            // Same as the training field handler, but saved as the current class location.
            App.getAppData().setCurrentTrainLocation(holder.fieldData);
            showTrField(holder.fieldData);
        }
    }

    @Subscribe
    public void onEvent(ClassPrice classPrice) {
        if (classPrice != null) {
            showClassPrice(classPrice);
        }
    }

    /**
     * Null only shows a prompt for the current mode and keeps the previous trainField; non-null
     * data is adopted and shown by name.
     */
    private void showTrField(TrFieldData trainField) {
        if (trainField == null) {
            if (isVenueMode) {
                mTvTrfield.setText("请选择训练场");
            } else {
                mTvTrfield.setText("请选择上课地点");
            }
        } else {
            this.trainField = trainField;
            mTvTrfield.setText(trainField.name);
        }

    }


    @OnClick({cn.udesk.R.id.back, R.id.layout_time_on, R.id.layout_car_type, R.id.btn_sure, R.id.layout_subject_opt,
            R.id.layout_train, R.id.layout_course_type})
    void onClickListener(View v) {
        // Each case opens a picker or acts, then logs a click to analytics; the pickers report
        // back through the EventBus handlers above.
        switch (v.getId()) {
            case cn.udesk.R.id.back://返回
                dismiss();
                break;
            case R.id.layout_car_type://选择车辆
                showDialogFragment(CarOptDialogFragment.newInstance(car), false);
                UMengUtils.onEvent("click", "开放预约", "选择教练车");
                break;
            case R.id.layout_time_on://选择时间
                showTimePicker();
                UMengUtils.onEvent("click", "开放预约", "点击上课时间");
                break;
            case R.id.btn_sure://确认
                if (isModify) {
                    Template template = (Template) getArguments().getSerializable(TEMPLATE_ARG);
                    applyModifiedTemplate(template);
                    UMengUtils.onEvent("click", "开放预约", "修改排班");
                } else {
                    submitNewPlan();
                    UMengUtils.onEvent("click2", "发现", "计时排班-点击确认添加课程");
                }
                break;
            case R.id.layout_subject_opt://选择科目
                showSubjectOptions();
                UMengUtils.onEvent("click", "开放预约", "点击课程");
                break;
            case R.id.layout_train:
                // The picker follows isVenueMode, which loadCourse set from the course name.
                if (isVenueMode) {
                    showDialogFragment(TrainFiledFragment.newInstance(0));
                    UMengUtils.onEvent("click", "开放预约", "选择训练场");
                } else {
                    showDialogFragment(UserAddressDialogFragment.newInstance(0));
                    UMengUtils.onEvent("click", "开放预约", "选择上课地点");
                }
                break;
            case R.id.layout_course_type:
                if (car != null) {
                    // Passes the current courseId, the car's drive type and the date from the
                    // arguments to the course type list.
                    showDialogFragment(CourseTypeListFragment.newInstance(courseId, car.driveType, getArguments().getLong(DATE_ARG)));
                    UMengUtils.onEvent("click", "开放预约", "点击课程类型");
                } else {
                    ToastUtil.show("没有查询到您的车辆信息");
                }
                break;
        }

    }

    /**
     * Checks run in order: car, course, place, price, then time. The template is changed in place
     * as each check passes, so an early return leaves it partly updated.
     */
    private void applyModifiedTemplate(Template template) {
        if (car == null) {
            ToastUtil.show("请先选择车型");
            return;
        }
        template.setCoachCarId(car.carId);
        template.setDrType(car.driveType);

        if (courseId == null) {
            ToastUtil.show("请先选择科目");
            return;
        }
        template.setCourseId(courseId);
        if (trainField == null) {
            if (isVenueMode) {
                ToastUtil.show("请先选择训练场");
            } else {
                ToastUtil.show("请先选择上课地点");
            }
            return;
        } else {
            // In training field mode the field id is stored. For a class location the id is 0, and
            // the name and lge/lae coordinates identify the place.
            if (isVenueMode) {
                template.setFieldId(trainField.trainFieldId);
            } else {
                template.setFieldId(0);
            }
            template.setFieldName(trainField.name);
            template.lge = trainField.lge;
            template.lae = trainField.lae;
        }

        if (classPrice == null) {
            ToastUtil.show("请先选择课程类型");
            return;
        }
        // Disabled once every selection is present, so a second tap can't apply the template
        // twice.
        mViewSure.setEnabled(false);


        template.setMaxNum(classPrice.getMaxNum());
        template.setPrice(classPrice.getPrice());
        template.setDuration(classPrice.getDuration());

        String classTime = mTvTimeOn.getText().toString();
        if (!TextUtils.isEmpty(classTime) && classTime.contains(":")) {
            // The start is the label's "HH:mm" on CoachesPlanFragment.selectedDay, in seconds; the
            // end adds the duration in hours, so a duration of 2 adds 7200.
            long classStartTime = CalendarUtil.getTimeInMillis(classTime, CoachesPlanFragment.selectedDay) / 1000;
            template.setCstart(classStartTime);
            template.setCend(classStartTime + classPrice.getDuration() * 60 * 60);

            // No server call here: the edited template goes to subscribers as a TemplateHolder,
            // and the fragment closes.
            EventBus.getDefault().post(new TemplateHolder(template));
            dismiss();
        } else {
            ToastUtil.show("获取上课时间失败，请重试");
            return;
        }
    }

    //设置课程选项
    private void showSubjectOptions() {
        if (car == null) {
            ToastUtil.show("请先添加车辆信息");
            return;
        }
        showDialogFragment(SubjectOptDialogFragment.newInstance(car.driveType), false);
    }

    //确认添加课程
    private void submitNewPlan() {
        final PostArrangmentsBean arrangementsParam = new PostArrangmentsBean();
        if (car == null) {
            ToastUtil.show("请先选择车型");
            return;
        }
        arrangementsParam.carId = car.carId;
        arrangementsParam.driveType = car.driveType;

        if (courseId == null) {
            ToastUtil.show("请先选择科目");
            return;
        }
        arrangementsParam.courseId = courseId;//课程

        if (trainField == null) {
            if (isVenueMode) {
                ToastUtil.show("请先选择训练场");
            } else {
                ToastUtil.show("请先选择上课地点");
            }
            return;
        } else {
            // Training field mode sends only placeId. Class location mode sends the name and
            // lge/lae instead and leaves placeId unset.
            if (isVenueMode) {
                arrangementsParam.placeId = trainField.trainFieldId;
            } else {
                arrangementsParam.placeName = trainField.name;
                arrangementsParam.lge = trainField.lge;
                arrangementsParam.lae = trainField.lae;
            }
        }

        if (classPrice == null) {
            ToastUtil.show("请先选择课程类型");
            return;
        }
        mViewSure.setEnabled(false);


        arrangementsParam.maxNum = classPrice.getMaxNum();
        arrangementsParam.price = classPrice.getPrice();
        // cStatus and ccId are always sent as 0.
        arrangementsParam.cStatus = 0;
        arrangementsParam.ccId = 0;

        String classTime = mTvTimeOn.getText().toString();
        if (!TextUtils.isEmpty(classTime) && classTime.contains(":")) {
            // Same start and end arithmetic as the modify path: seconds since epoch plus duration
            // times 3600.
            arrangementsParam.cStart = CalendarUtil.getTimeInMillis(classTime, CoachesPlanFragment.selectedDay) / 1000;
            arrangementsParam.cEnd = arrangementsParam.cStart + classPrice.getDuration() * 60 * 60;

            HttpClientUtil.post(getContext(), this, MessageFormat.format(ApiEndpoints.ARRANGEMENTS_PATH, arrangementsParam.userId),
                    HttpClientUtil.toPostRequest(arrangementsParam),
                    new OkHttpManager.Listener() {
                        @Override
                        public void onResponse(Object reString) {
                            handleResponse((String) reString);
                        }

                        public void handleResponse(String reString) {
                            try {
                                // On success, subscribers get a PlanRefreshEvent and the dialog
                                // closes. On failure, msgInfo is shown, or the code when msgInfo
                                // is empty, and the dialog stays open.
                                final BaseResponse Response = GsonUtil.parseDirectly(reString, BaseResponse.class, false);
                                if (Response.isResponseSuccess()) {
                                    EventBus.getDefault().post(new PlanRefreshEvent());
                                    dismiss();
                                    UMengUtils.onEvent("005");
                                } else {
                                    if (TextUtils.isEmpty(Response.msgInfo)) {
                                        ToastUtil.show(String.format("数据异常(%s)", Response.code));
                                    } else {
                                        ToastUtil.show(Response.msgInfo);
                                    }
                                    UMengUtils.onEvent("006");
                                }
                                // Re-enabled after either reply so the user can retry; a parse
                                // exception re-enables it in the catch below.
                                mViewSure.setEnabled(true);
                            } catch (Exception e) {
                                mViewSure.setEnabled(true);
                                ToastUtil.show(R.string.post_fail);
                                e.printStackTrace();
                            }
                        }
                    },
                    new OkHttpManager.ErrorListener() {
                        @Override
                        public void onErrorResponse(IOException error) {
                            // A network error only re-enables the button; no message is shown.
                            mViewSure.setEnabled(true);
                            error.printStackTrace();
                        }
                    });
        } else {
            ToastUtil.show("获取上课时间失败，请重试");
            return;
        }
    }

    /**
     * 显示时间选择器
     */
    public void showTimePicker() {
        // The dialog is shown first; its items and listener are set right after.
        final SetClassTimeDialogFragment dialog = new SetClassTimeDialogFragment();
        dialog.setFullScreen(false);
        dialog.show(getFragmentManager(), WarnDialogFragment.class.getName());


        // When selectedDay is 0 the list starts at the next hour: at hour 21 it offers "22" and
        // "23". Otherwise all 24 hours are offered.
        if (CoachesPlanFragment.selectedDay == 0) {
            int now = CalendarUtil.getHour(System.currentTimeMillis());
            dialog.setItems(buildHourList(now + 1));
        } else {
            dialog.setItems(buildHourList(0));
        }

        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm button copies the chosen time into the label; any click closes
                // the dialog.
                if (R.id.btn_sure == view.getId()) {
                    mTvTimeOn.setText(dialog.getSelectedTime());
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Returns two-digit hour strings from startHour through "23". A startHour of 24 or more gives
     * an empty list.
     */
    private List<String> buildHourList(int startHour) {
        List<String> hours = new ArrayList<>();
        for (int now = startHour; now < 24; now++) {
            hours.add(String.format("%02d", now));
        }
        return hours;
    }


    @Override
    public void onDestroy() {
        // Stops event delivery before the fragment is torn down, matching the register in
        // initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
