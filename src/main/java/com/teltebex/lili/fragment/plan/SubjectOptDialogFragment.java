/*
 * Shows a single-choice list of courses taken from app data for the int passed to newInstance, and
 * records the one the user taps. initView loads the courses, narrows them for users whose info is
 * not an import, preselects the first course already checked, and sizes the list to its measured
 * height. A tap rewrites every course's checked flag, posts CourseChangedEvent for subscribers and
 * closes the dialog.
 */
package com.teltebex.lili.fragment.plan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import event.CourseChangedEvent;

import com.teltebex.lili.App;
import com.teltebex.lili.adapter.SimpleListAdapter;
import com.teltebex.lili.bean.data.Course;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.HttpPostUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog that lists courses. Tapping one marks it as the only checked course, posts
 * CourseChangedEvent, and closes.
 */
public class SubjectOptDialogFragment extends BaseDialogFragment {

    private ListView listView;
    private CourseAdapter adapter;
    private List<Course> courses;

    /**
     * The int is stored under "data" and read back in initView, which falls back to 1 when it is
     * absent.
     */
    public static SubjectOptDialogFragment newInstance(int data){
        Bundle args = new Bundle();
        args.putInt("data", data);
        SubjectOptDialogFragment fragment = new SubjectOptDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_dlg_subject_opt);
        return mView;
    }

    @Override
    public void initView() {
        listView = (ListView)mView.findViewById(R.id.lv_subject);
        courses = App.getAppData().getCourses(getArguments().getInt("data", 1), String.valueOf
                (3));
        // With no courses the dialog stays empty, and only a region request is sent through
        // HttpPostUtil.
        if (null!=courses){
            if(!App.getAppData().getUserInfo().isImport()){
                courses = App.getAppData().filterCourses(courses);
            }
            adapter = new CourseAdapter(getContext(), courses);
            // The first checked course becomes the selection. When none is checked, selectedIndex
            // keeps its default of 0, so the first row still draws as selected.
            int count = courses.size();
            for(int i=0; i<count; i++){
                if (courses.get(i).isChecked()){
                    adapter.setSelectedIndex(i);
                    break;
                }
            }
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener
                    () {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.setSelectedIndex(position);
                    adapter.notifyDataSetChanged();
                    int count = courses.size();
                    for(int i=0; i<count; i++){
                        // After this loop exactly one course is checked: the one tapped.
                        if (position==i) {
                            courses.get(i).setChecked(true);
                        } else {
                            courses.get(i).setChecked(false);
                        }
                    }
                    EventBus.getDefault().post(new CourseChangedEvent());
                    SubjectOptDialogFragment.this.dismiss();
                }
            });
            // The height is set after the adapter, so the measurement covers the list's rows.
            listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ABViewUtil
                    .getViewMeasuredHeight(listView)));
        } else {
            HttpPostUtil.getRegionBeans(getContext(), null);
        }
    }

    class CourseAdapter extends SimpleListAdapter<Course>
    {

        /**
         * The row drawn as selected; starts at 0.
         */
        private int selectedIndex;

        public CourseAdapter(Context context, List<Course> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null==convertView){
                convertView= LayoutInflater.from(getActivity()).inflate(R.layout.item_subject_list_single,null);
            }
            Course c = items.get(position);
            TextView view = (TextView) ABViewUtil.obtainView(convertView, R.id.cb_subject);
            view.setText(c.coursenewname);
            // The selected row's text view is disabled and every other row is enabled; the else
            // branch matters because recycled rows keep their last state.
            if (selectedIndex == position){
                view.setEnabled(false);
            }else {
                view.setEnabled(true);
            }
            return convertView;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }
    }
}
