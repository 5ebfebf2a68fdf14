/*
 * Lets the coach choose a car and the courses to run with it, then saves that choice into the app
 * data. The car list comes from App data with the current car preselected, and picking a car
 * reloads the courses for that car's drive type. Course checkboxes write their checked state
 * straight onto the Course objects, and the count label is recomputed after each change. Tapping
 * sure runs an authorization check for non-imported users before saving. Tapping back resets the
 * checks from the user's saved course codes. The fragment registers on EventBus in onCreateView
 * and unregisters in onDestroyView.
 */
package com.teltebex.lili.fragment.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.event.OptionalIntHolder;
import app.event.DataHolders;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.Car;
import com.teltebex.lili.bean.data.Course;
import com.teltebex.lili.bean.response.CheckCoachInfoBean;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.login.AuthCoachFragment;
import com.teltebex.lili.fragment.login.AuthInfoFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.ViewHelper;

/**
 * 出车对话框
 */
public class CarOutOptDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * 0 makes onDismiss post DataHolders.CarChangedEvent. 1 makes submitSelection always post
     * OptionalIntHolder.
     */
    public static final String ARG_STATE = "state";

    /**
     * Copied from ARG_STATE in onCreateView and read by submitSelection and onDismiss.
     */
    private int state;
    /**
     * Snapshot of the user's import flag. When false, courses are reordered and only courses whose
     * name contains "考场" or "陪驾" can be toggled.
     */
    private boolean imported;

    /**
     * Taken from App data and may be null. The courses list is adopted once and then refilled in
     * place, so both adapters keep reading the same fields.
     */
    private List<Car> cars;
    private List<Course> courses;

    /**
     * Position in cars of the chosen car. It starts at 0, is set once from the current car in
     * setupCarList, and is then changed by clicks.
     */
    private int selectedCarIndex;

    private Button sureButton;
    private TextView courseCountText;
    private CarAdapter carAdapter;
    private CourseAdapter courseAdapter;

    public static CarOutOptDialogFragment newInstance(int state) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_STATE, state);
        CarOutOptDialogFragment fragment = new CarOutOptDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // getUserInfo must return non-null here because isImport is called on it directly.
        UserInfoData user = App.getAppData().getUserInfo();
        imported = user.isImport();

        viewInject(inflater, container, R.layout.fragment_dlg_car_out);

        Bundle bundle = getArguments();
        state = bundle.getInt(ARG_STATE);

        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        return mView;
    }

    @Override
    public void initView() {
        (mView.findViewById(R.id.img_back)).setOnClickListener(this);
        sureButton = ButterKnife.findById(mView, R.id.tv_sure);
        sureButton.setOnClickListener(this);
        courseCountText = (TextView) mView.findViewById(R.id.tv_course_count);

        // Order matters. The car list sets selectedCarIndex before setupCourseList calls
        // reloadCourses, which reads that index. courseCountText must already be found because
        // reloadCourses updates it.
        setupCarList();
        setupCourseList();
    }

    /**
     * 初始化车辆列表
     */
    private void setupCarList() {
        FamiliarRecyclerView carRecycleView = (FamiliarRecyclerView) mView.findViewById(R.id.mRecyclerViewCar);
        cars = App.getAppData().getCars();
        Car currentCar = App.getAppData().getCurrentCar();
        LogUtil.printLogI("mCarListItems.size=" + (cars == null ? "null" : cars.size()));
        if (cars != null) {
            if (currentCar != null) {
                // Counts the cars that come before the one whose carId matches the current car.
                // For ids [5, 8, 9] with current id 8 the index ends at 1. With current id 7 the
                // loop finishes at 3, which the next check resets to 0.
                for (Car car : cars) {
                    if (car.carId == currentCar.carId) {
                        break;
                    }
                    ++selectedCarIndex;
                }

                if (selectedCarIndex >= cars.size()) {
                    selectedCarIndex = 0;
                }
            }
        }

        carAdapter = new CarAdapter();
        carRecycleView.setAdapter(carAdapter);

        carRecycleView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                // Records the tapped position and redraws every car row so that only the selected
                // one is disabled. It then refills the courses for that car's drive type and
                // redraws them.
                selectedCarIndex = position;
                carAdapter.notifyDataSetChanged();

                reloadCourses();
                courseAdapter.notifyDataSetChanged();
            }
        });

        ViewGroup.LayoutParams lp = carRecycleView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Fixes the list height to a measured value instead of leaving it to wrap.
        lp.height = ABViewUtil.getViewMeasuredHeight(carRecycleView);
        carRecycleView.setLayoutParams(lp);
    }

    /**
     * 初始化课程列表
     */
    private void setupCourseList() {
        // Fills courses before the adapter exists. The adapter reads the courses field on every
        // call rather than holding its own copy.
        reloadCourses();

        FamiliarRecyclerView courseRecycleView = (FamiliarRecyclerView) mView.findViewById(R.id.mRecyclerView);
        courseAdapter = new CourseAdapter();

        DefaultItemAnimator animator = new DefaultItemAnimator();
        courseRecycleView.setItemAnimator(animator);
        courseRecycleView.setAdapter(courseAdapter);
    }

    private void reloadCourses() {
        // Falls back to drive type 1 when there are no cars or the index is out of range.
        // Otherwise it uses the selected car's driveType.
        int carType = 1;
        if (cars != null && selectedCarIndex < cars.size()) {
            carType = cars.get(selectedCarIndex).driveType;
        }

        List<Course> data = App.getAppData().getCourses((byte) carType, String.valueOf(1));
        // For non-imported users the result goes through sortCourses before being shown.
        if (!imported) {
            data = sortCourses(data);
        }

        // The first load adopts the returned list. Later loads clear and refill that same list
        // object.
        if (courses == null) {
            courses = data;
        } else {
            courses.clear();
            courses.addAll(data);
        }

        updateCourseCount();
    }

    /**
     * 排序课程
     * 未导入的用户，考场、陪驾课程排在列表最后
     */
    private List<Course> sortCourses(List<Course> data) {
        // Moves every course whose name contains "考场" or "陪驾" to the end, keeping the relative
        // order within both groups. It removes them from the passed list through the iterator and
        // appends them back, so the same list is returned. Example: [A, 考场X, B, 陪驾Y] becomes [A,
        // B, 考场X, 陪驾Y].
        List<Course> others = new ArrayList<>(8);
        Iterator<Course> iterator = data.iterator();
        while (iterator.hasNext()) {
            Course course = iterator.next();
            if (course.coursenewname.contains("考场") || course.coursenewname.contains("陪驾")) {
                others.add(course);
                iterator.remove();
            }
        }

        data.addAll(others);
        return data;
    }

    /**
     * Counts checked courses, giving 0 when the list is null, and shows the number in the title
     * label.
     */
    private void updateCourseCount() {
        int count = 0;
        if (courses != null) {
            for (Course course : courses) {
                if (course.isChecked()) {
                    ++count;
                }
            }
        }

        courseCountText.setText(String.format("出车课程（%d）", count));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Resets checks to the saved course codes so unsaved toggles are discarded.
                // Dismissing still runs onDismiss, which posts CarChangedEvent when state is 0.
                restoreCheckedCourses();
                dismissAllowingStateLoss();
                break;
            case R.id.tv_sure:
                onSureClicked();
                break;
            default:
                break;
        }
    }

    private void onSureClicked() {
        //已导入的用户跳过认证检查
        UserInfoData user = App.getAppData().getUserInfo();
        // A null user or an imported user skips the authorization check and saves directly.
        if (user == null || user.isImport() == true) {
            submitSelection(false);
            return;
        }

        final CheckCoachInfoBean coachInfo = App.getAppData().getCheckCoachInfo();
        // With no cached coach info it posts a request event and shows a network error toast.
        // Nothing is saved, so the user must tap sure again.
        if (coachInfo == null) {
            EventBus.getDefault().post(new DataHolders.CoachInfoRequestEvent());
            ToastUtil.show("网络信号异常，请稍候再试");
        } else {
            // The callback branches on getCheckDrState: 0 opens AuthCoachFragment, 1 and 3 open
            // AuthInfoFragment, and 2 saves the selection. Any other value does nothing.
            CoachDialogFactory.checkCoachStateForOrders(getContext(), coachInfo, new Runnable() {
                @Override
                public void run() {
                    if (coachInfo.getCheckDrState() == 0) {
                        showDialogFragment(AuthCoachFragment.newInstance(coachInfo));
                    } else if (coachInfo.getCheckDrState() == 1) {
                        showDialogFragment(AuthInfoFragment.newInstance(coachInfo));
                    } else if (coachInfo.getCheckDrState() == 2) {
                        submitSelection(false);
                    } else if (coachInfo.getCheckDrState() == 3) {
                        showDialogFragment(AuthInfoFragment.newInstance(coachInfo));
                    }
                }
            });
        }
    }

    @Subscribe
    public void onEventReceived(DataHolders.CoachInfoHolder event) {

    }

    /**
     * 恢复已选课程
     */
    private void restoreCheckedCourses() {
        // Splits the saved comma-separated codes. Each course is then checked if its coursetemid
        // appears among them and unchecked otherwise.
        String courseCodes = App.getAppData().getUserInfo().getCourses();
        if (ABTextUtil.isEmpty(courseCodes) || courses == null) {
            return;
        }

        for (Course course : courses) {
            if (Arrays.asList(courseCodes.split(",")).contains(course.coursetemid)) {
                course.setChecked(true);
            } else {
                course.setChecked(false);
            }
        }
    }

    /**
     * 保存所选课程和车辆
     */
    private void submitSelection(boolean isSendImportMessage) {
        // Joins the coursetemid of every checked course with commas, so checked codes 11 and 23
        // give "11,23".
        StringBuffer buffer = new StringBuffer();
        for (Course course : courses) {
            if (course.isChecked()) {
                if (buffer.length() > 0) {
                    buffer.append(",");
                }

                buffer.append(course.coursetemid);
            }
        }

        // With nothing checked it shows a toast and returns, saving neither courses nor car.
        if (buffer.length() < 1) {
            ToastUtil.show("请先选择出车科目");
            return;
        }

        App.getAppData().getUserInfo().setCourses(buffer.toString());

        // The bounds check keeps the current car unchanged when there are no cars.
        if (cars != null && selectedCarIndex < cars.size()) {
            App.getAppData().setCurrentCar(cars.get(selectedCarIndex));
        }

        // Both callers shown pass false, so OptionalIntHolder is posted on each successful save.
        if (!isSendImportMessage || state == 1) {
            EventBus.getDefault().post(new OptionalIntHolder());
        }

        // Dismissing triggers onDismiss below.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on any dismissal, including back, so with state 0 CarChangedEvent is posted even
        // when nothing was saved.
        if (state == 0) {

            EventBus.getDefault().post(new DataHolders.CarChangedEvent());
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public CourseViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_subject);
            ViewHelper.adaptView(itemView);
        }
    }

    class CourseAdapter extends RecyclerView.Adapter<CourseViewHolder> {

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CourseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_subject_list, parent, false));
        }

        @Override
        public void onBindViewHolder(CourseViewHolder holder, int position) {
            // The old listener is removed before setChecked. Otherwise a recycled holder's
            // listener would write this course's state onto the course it was previously bound to.
            final Course course = courses.get(position);
            holder.checkBox.setText(course.coursenewname);
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(course.isChecked());
            // For non-imported users only "考场" or "陪驾" courses stay enabled. The others are
            // disabled and drawn unchecked; since the listener is detached at this point, their
            // Course flag is left as it was.
            if (!imported) {
                if (course.coursenewname.contains("考场") || course.coursenewname.contains("陪驾")) {
                    holder.checkBox.setEnabled(true);
                } else {
                    holder.checkBox.setEnabled(false);
                    holder.checkBox.setChecked(false);
                }
            }

            // Each toggle updates the bound course and refreshes the count label.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    course.setChecked(isChecked);
                    updateCourseCount();
                }
            });
        }

        @Override
        public int getItemCount() {
            return courses == null ? 0 : courses.size();
        }
    }

    class CarViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public CarViewHolder(View itemView) {
            super(itemView);
            nameText = ButterKnife.findById(itemView, R.id.tv_name);
            ViewHelper.adaptView(itemView);
        }
    }

    class CarAdapter extends RecyclerView.Adapter<CarViewHolder> {

        @Override
        public CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CarViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_car, parent, false));
        }

        @Override
        public void onBindViewHolder(CarViewHolder holder, int position) {
            Car car = cars.get(position);
            holder.nameText.setText(car.carNo);
            Drawable leftDrawable;
            // A driveType of 2 gets the C2 icon and any other value gets the C1 icon. The radio
            // selector is drawn on the right.
            if (2 == car.driveType) {
                leftDrawable = ABViewUtil.getDrawable(getContext(), R.drawable.icon_c2_gray);
            } else {
                leftDrawable = ABViewUtil.getDrawable(getContext(), R.drawable.icon_c1_gray);
            }
            Drawable rightDrawable = ResourceUtil.getDrawable(getContext(), R.drawable.selector_radio_bg);
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
            // The selected car's row is disabled, so it cannot be tapped again and the selector
            // can render it differently.
            if (selectedCarIndex == position) {
                holder.nameText.setEnabled(false);
            } else {
                holder.nameText.setEnabled(true);
            }
        }

        @Override
        public int getItemCount() {
            return cars == null ? 0 : cars.size();
        }
    }
}
