/*
 * Shows the details of a single practice arrangement that newInstance places in the arguments. It
 * shows a course label, the time range, the training place and the list of assigned students.
 * onCreateView injects the layout first and then reads the arrangement; if it is missing, the
 * dialog is dismissed. Tapping a student opens a StudentInfoDialogFragment for that entry,
 * together with the arrangement's course id.
 */
package com.teltebex.lili.fragment.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltebex.lili.App;
import com.teltebex.lili.adapter.StudentInfoAdapter;
import com.teltebex.lili.bean.data.Arrangment;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.StudentInfoDialogFragment;
import com.teltebex.lili.utils.CalendarUtil;

/**
 * 练车安排详情.
 */

public class ArrmentDetailDialogFragment extends BaseDialogFragment {
    public static final String ARRANGMENT_KEY = "arrangment";

    @BindView(R.id.title) TextView mTvTitle;
    @BindView(R.id.tv_course) TextView mTvCourse;
    @BindView(R.id.tv_time_info) TextView mTvTimeInfo;
    @BindView(R.id.tv_train_filed) TextView mTvTrainFiled;
    @BindView(R.id.tv_empty) TextView mTvEmpty;
    @BindView(R.id.listview) ListView listview;

    private Arrangment arrangment; // 排班相关数据

    /**
     * The arrangement travels as a Serializable under ARRANGMENT_KEY, so it survives fragment
     * recreation with the arguments bundle.
     */
    public static ArrmentDetailDialogFragment newInstance(Arrangment arrangment) {
        ArrmentDetailDialogFragment dlg = new ArrmentDetailDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARRANGMENT_KEY, arrangment);
        dlg.setArguments(bundle);
        return dlg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_arrment_detail);
        loadArrangment();
        return mView;
    }

    private void loadArrangment() {
        // This runs after viewInject, so the bound views already exist when populateList writes
        // into them.
        arrangment = (Arrangment) getArguments().getSerializable(ARRANGMENT_KEY);
        if (arrangment == null) {
            dismiss();
        } else {
            populateList();
        }
    }

    private void populateList() {
        bindCourseInfo();
        // The empty-state text is shown for both a null and an empty student list.
        if (arrangment.plantClassList == null || arrangment.plantClassList.isEmpty()) {
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mTvEmpty.setVisibility(View.GONE);
        }
        // The adapter is set even when the list is empty, so the ListView shows no rows beside the
        // empty text.
        listview.setAdapter(new StudentInfoAdapter(getContext(), arrangment.plantClassList));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the tapped position to pick the student; the course id is passed along with
                // it.
                StudentInfoDialogFragment.newInstance(arrangment.plantClassList.get(position), arrangment.courseId)
                        .show(getFragmentManager(), StudentInfoDialogFragment.class.getName());
            }
        });
    }

    private void bindCourseInfo() {
        StringBuilder sb = new StringBuilder();
        // dltype 2 gives a "C2 " prefix, and any other value gives "C1 ". For example, dltype 2
        // with a course named "Subject 2" shows "C2 Subject 2".
        if (arrangment.dltype == 2) {
            sb.append("C2 ");
        } else {
            sb.append("C1 ");
        }
        sb.append(App.getAppData().getCoursesById(arrangment.courseId));
        mTvCourse.setText(sb);

        // Clears the builder so it can be reused for the time line.
        sb.delete(0, sb.length());
        // Builds the day and month of the start, then the start time, a dash and the end time;
        // only cend's hour and minute appear, so the end is assumed to fall on the same day.
        sb.append(CalendarUtil.getDayAndMonth(arrangment.cstart)).append(CalendarUtil.getHourAndMin(arrangment.cstart))
                .append("-").append(CalendarUtil.getHourAndMin(arrangment.cend));
        mTvTimeInfo.setText(sb);

        // When placeName is null, the field keeps whatever text the layout gave it.
        if (arrangment.placeName != null) {
            mTvTrainFiled.setText(arrangment.placeName);
        }

    }

    @Override
    protected void initView() {
        mTvTitle.setText("排班信息");
    }

    @OnClick(R.id.back)
    void onBackClick(View v) {
        // The switch checks the id even though this handler is bound only to R.id.back.
        switch (v.getId()) {
            case R.id.back:
                dismiss();
                break;
        }
    }
}
