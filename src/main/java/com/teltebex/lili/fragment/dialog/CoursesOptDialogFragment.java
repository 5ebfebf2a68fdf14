/*
 * Lets the user pick which courses to offer and saves the picked course ids as a comma-separated
 * string on the user info. initView shows the accepted distance, a notice, and the current car,
 * then loads the courses for that car's drive type. For users who are not imported, courses whose
 * name contains "考场" or "陪驾" are moved to the end of the list, and they are the only rows that can
 * be checked. Confirming saves at once for imported users. Otherwise it first checks the coach's
 * review state and may open an auth screen instead. The back button resets the checks to the saved
 * string before closing.
 */
package com.teltebex.lili.fragment.dialog;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.event.DataHolders;
import app.event.OptionalIntHolder;

import butterknife.ButterKnife;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.BaseData;
import com.teltebex.lili.bean.data.Car;
import com.teltebex.lili.bean.data.Course;
import com.teltebex.lili.bean.data.Distance;
import com.teltebex.lili.bean.response.CheckCoachInfoBean;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.login.AuthCoachFragment;
import com.teltebex.lili.fragment.login.AuthInfoFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ui.ViewHelper;

public class CoursesOptDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    private List<Course> courses;
    private TextView countText;
    private Button confirmButton;

    private CourseAdapter adapter;
    /**
     * Set once in onCreateView from the user info. It selects both the course order in loadCourses
     * and which rows bindItemView lets the user check.
     */
    private boolean imported;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        imported = App.getAppData().getUserInfo().isImport();

        viewInject(inflater, container, R.layout.fragment_dlg_courses_opt);

        return mView;
    }

    @Override
    public void initView() {

        mView.findViewById(R.id.img_back).setOnClickListener(this);
        confirmButton = ButterKnife.findById(mView, R.id.tv_sure);
        confirmButton.setOnClickListener(this);

        // countText must be found before loadCourses runs, because loadCourses calls
        // updateCountText, which writes to it.
        countText = (TextView) mView.findViewById(R.id.tv_course_count);

        TextView acceptDistance = (TextView) mView.findViewById(R.id.tv_accept_distance);
        Distance distance = App.getAppData().getDistance();
        if (null != distance){
            // The distance is divided as an integer, so 5500 shows as "5公里" and anything under
            // 1000 shows as "0公里".
            acceptDistance.setText(String.format("%d公里", distance.distance / 1000));
        }

        BaseData warn = App.getAppData().getBaseData("coach.onwork.notice");
        if (null != warn && !TextUtils.isEmpty(warn.getValue())){
            ((TextView)mView.findViewById(R.id.tv_warn)).setText(warn.getValue());
        }


        Car car = App.getAppData().getCurrentCar();
        if (car != null){
            TextView driveType = (TextView) mView.findViewById(R.id.tv_drive_type);
            driveType.setText(car.carNo);
            // A driveType of 2 shows the C2 icon; every other value shows the C1 icon.
            driveType.setCompoundDrawablesWithIntrinsicBounds( 2==car.driveType? ABViewUtil.getDrawable(getContext(),R.drawable.icon_c2_gray) : ABViewUtil.getDrawable(getContext(),R.drawable.icon_c1_gray) , null, null, null);

            loadCourses(car.driveType);
        }else{
            // 没有当前车辆时按类型1加载
            loadCourses(1);
        }
    }

    /**
     * Takes courses from App data for the drive type with the second argument "1". It then
     * recounts the checks and attaches a new CourseAdapter that reads the courses field.
     */
    private void loadCourses(int driveType){


        if (imported){
            courses = App.getAppData().getCourses(driveType,String.valueOf(1));
        }else{
            courses = sortCourses( App.getAppData().getCourses(driveType,String.valueOf(1)) );
        }

        updateCountText();

        FamiliarRecyclerView recyclerView = (FamiliarRecyclerView) mView.findViewById(R.id.mRecyclerView);
        adapter = new CourseAdapter();

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }

    /**
     * 考场、陪驾课程移到列表末尾
     */
    private List<Course> sortCourses(List<Course> courses){

        final List<Course> temp = new ArrayList<>(8);

        Iterator<Course> iterator = courses.iterator();
        // The Iterator's remove is used so that items can be taken out while walking the list
        // without a ConcurrentModificationException.
        while (iterator.hasNext()){
            Course course = iterator.next();
            if (course.coursenewname.contains("考场") || course.coursenewname.contains("陪驾")){
                temp.add(course);
                iterator.remove();
            }
        }

        courses.addAll(temp);

        return courses;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                // Going back drops unsaved check changes by reloading them from the saved string
                // before the dialog closes.
                restoreSelection();
                dismissAllowingStateLoss();
                break;
            case R.id.tv_sure:

                confirmSelection();

                break;
        }
    }





    /**
     * Holds one course's checkbox, looked up by the id cb_subject in item_subject_list.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        public CourseViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.cb_subject);

            ViewHelper.adaptView(itemView);

        }
    }



    class CourseAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((CourseViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public CourseViewHolder createItemView(ViewGroup parent, int viewType){
            return new CourseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_subject_list,parent,false));
        }

        public void bindItemView(CourseViewHolder holder, final int position){

            final Course course = courses.get(position);
            holder.checkBox.setText(course.coursenewname);
            // The old listener is detached first. Otherwise setChecked on a recycled holder would
            // fire the listener of the course it showed before and change that course's checked
            // state.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(course.isChecked());

            // For users who are not imported, only courses named with "考场" or "陪驾" stay tappable.
            // Other rows are disabled and drawn unchecked, but only in the view.
            if (!imported){
                if (course.coursenewname.contains("考场") || course.coursenewname.contains("陪驾")){
                    holder.checkBox.setEnabled(true);
                }else{
                    holder.checkBox.setEnabled(false);
                    holder.checkBox.setChecked(false);
                }
            }

            // Each user tap writes straight into the Course object and refreshes the count. Saving
            // happens only in saveSelection.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    course.setChecked(isChecked);
                    updateCountText();
                }
            });

        }

        @Override
        public int getItemCount() {
            return null==courses?0:courses.size();
        }


    }


    /**
     * Imported users or a missing profile save directly. Everyone else needs the coach check info
     * cached in App data, and the saving step depends on its state.
     */
    private void confirmSelection(){

        UserInfoData profile = App.getAppData().getUserInfo();
        if (null == profile || profile.isImport()){
            saveSelection();
            return;
        }

        final CheckCoachInfoBean coachInfo = App.getAppData().getCheckCoachInfo();
        if (null == coachInfo){
            // Without check info, a StubT event is posted and a toast asks the user to retry. The
            // dialog stays open with its checks.
            EventBus.getDefault().post(new DataHolders.StubT());
            ToastUtil.show("网络信号异常，请稍候重试");
            return;
        }

        // The runnable is passed to CoachDialogFactory.checkCoachStateForOrders, which decides
        // whether to run it. Inside, state 2 saves; states 0, 1 and 3 open an auth fragment
        // instead of saving; any other state does nothing.
        CoachDialogFactory.checkCoachStateForOrders(getContext(), coachInfo, new Runnable() {
            @Override
            public void run() {

                if(coachInfo.getCheckDrState() == 0){
                    showDialogFragment(AuthCoachFragment.newInstance(coachInfo));
                }else if(coachInfo.getCheckDrState() == 1){
                    showDialogFragment(AuthInfoFragment.newInstance(coachInfo));
                }else if(coachInfo.getCheckDrState() == 2){
                    saveSelection();
                }else if(coachInfo.getCheckDrState() == 3){
                    showDialogFragment(AuthInfoFragment.newInstance(coachInfo));
                }

            }
        });
    }


    /**
     * Checks exactly the courses whose coursetemid is in the saved list. For example, saved "3,7"
     * checks ids 3 and 7 and unchecks the rest. An empty saved string or no loaded courses leaves
     * the current checks unchanged.
     */
    private void restoreSelection(){

        String selected = App.getAppData().getUserInfo().getCourses();
        if (ABTextUtil.isEmpty(selected) || null == courses) return;

        for (Course course : courses){
            if (Arrays.asList(selected.split(",")).contains(course.coursetemid)){
                course.setChecked(true); continue;
            }
            course.setChecked(false);
        }

    }


    /**
     * Joins the ids of the checked courses with commas, so checked ids 3 and 7 give "3,7". With
     * nothing checked it shows a toast and keeps the dialog open.
     */
    private void saveSelection(){

        StringBuffer checkedBuffer = new StringBuffer();
        for (Course course : courses){
            if(course.isChecked()){
                if (checkedBuffer.length() > 0)
                    checkedBuffer.append(",");
                checkedBuffer.append(course.coursetemid);
            }
        }

        if (checkedBuffer.length() < 1){
            ToastUtil.show("请先选择出车科目");
            return;
        }

        App.getAppData().getUserInfo().setCourses(checkedBuffer.toString());

        // An OptionalIntHolder event announces the new selection after it has been stored on the
        // user info.
        EventBus.getDefault().post(new OptionalIntHolder());
        dismiss();
    }



    /**
     * Counts the checked courses on every call rather than keeping a running total. A null list
     * shows 0.
     */
    private void updateCountText(){

        int count = 0;

        if (null != courses){
            for (Course course : courses){
                count = course.isChecked() ? count + 1 : count;
            }
        }

        countText.setText(String.format("出车课程（%d）", count));
    }
}
