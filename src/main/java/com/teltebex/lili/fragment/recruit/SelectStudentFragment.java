/*
 * Loads up to 100 of the coach's WeChat students (type "1", page 1) and shows each as a checkbox
 * row. Each row takes its checked and disabled flags from the list given to newInstance, matched
 * by phone number. Row clicks write the box state back into the shared students list. The confirm
 * button then filters that list, posts the result over EventBus and closes.
 */
package com.teltebex.lili.fragment.recruit;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;
import com.teltebex.lili.bean.WechatListStudentBean;
import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import ui.ViewHelper;

/**
 * Picks the students of a WeChat class among the coach's students. The students passed in come
 * checked (matched by phone), the disabled ones cannot be unchecked; "确定" posts the checked ones
 * as an ArrayList of WechatStudentInfo.
 */
public class SelectStudentFragment extends BaseListDialogFragment {

    /**
     * This is the only state shared by the network callback, the adapter and the confirm handler.
     * showStudents replaces it with the server list, and until then it is empty, so confirming
     * early posts an empty list.
     */
    private ArrayList<WechatStudentInfo> students = new ArrayList<>();

    public static SelectStudentFragment newInstance(ArrayList<WechatStudentInfo> selected) {
        Bundle args = new Bundle();
        // The list is stored as a Serializable under "data", and showStudents reads it back with
        // an unchecked cast. A null list means nothing is preselected.
        args.putSerializable("data", selected);
        SelectStudentFragment fragment = new SelectStudentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        setTitle("选择学员");
        setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every checked row is collected, disabled ones included. For example, three rows
                // with the first and last checked post a two-element list.
                ArrayList<WechatStudentInfo> checked = new ArrayList<>();
                for (WechatStudentInfo student : students) {
                    if (student.isChecked()) {
                        checked.add(student);
                    }
                }
                // EventBus delivers events by class, so subscribers receive this as an ArrayList.
                EventBus.getDefault().post(checked);
                dismissAllowingStateLoss();
            }
        });
        // Only a single page of at most 100 is requested, so students beyond that are never
        // listed.
        WechatListStudentBean bean = new WechatListStudentBean();
        bean.type = "1";
        bean.pageNo = 1;
        bean.pageSize = 100;
        HttpPostUtil.getWechatStudent(getContext(), this, bean, new OkHttpManager.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseListResponse<WechatStudentInfo> reply = GsonUtil.parseDirectly(response,
                        new TypeToken<BaseListResponse<WechatStudentInfo>>() {
                        }.getType());
                // A null or failed reply, or one without data, never installs the adapter.
                // Transport errors go to ResponseErrorHandler instead.
                if (reply != null && reply.isResponseSuccess() && reply.data != null) {
                    showStudents(reply.data);
                }
            }
        }, new ResponseErrorHandler(getContext()));
    }

    @SuppressWarnings("unchecked")
    private void showStudents(ArrayList<WechatStudentInfo> all) {
        ArrayList<WechatStudentInfo> selected = (ArrayList<WechatStudentInfo>) getArguments().getSerializable("data");
        for (WechatStudentInfo student : all) {
            // Each server student is compared with every passed-in one. If several passed-in
            // entries share a phone, the last one's flags win.
            for (WechatStudentInfo chosen : selected == null ? new ArrayList<WechatStudentInfo>() : selected) {
                if (student.getPhone().equals(chosen.getPhone())) {
                    // Both flags are copied rather than forcing checked, so a passed-in entry
                    // marked unchecked stays unchecked here.
                    student.setChecked(chosen.isChecked());
                    student.setDisable(chosen.isDisable());
                }
            }
        }
        // Rows and the confirm handler read this same list, so a toggle made in a row is what
        // confirm sees.
        students = all;
        setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(getContext()).inflate(R.layout.item_tags_match, parent, false);
                ViewHelper.adaptView(row);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final WechatStudentInfo student = students.get(position);
                // The root of the row layout is the CheckBox itself.
                CheckBox box = (CheckBox) holder.itemView;
                box.setText(student.getName() + "  " + student.getPhone());
                box.setChecked(student.isChecked());
                // A disabled box still shows its checked state but ignores taps, so it stays in
                // the posted list.
                box.setEnabled(!student.isDisable());
                // The listener is set again on every bind because rows are recycled. This replaces
                // the old listener, which pointed at the row's previous student.
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The box has already toggled when onClick runs, so its new state is
                        // copied to the model.
                        student.setChecked(((CheckBox) v).isChecked());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return students.size();
            }
        });
    }
}
