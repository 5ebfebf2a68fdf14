/*
 * A floating list dialog that shows either the course labels or the length labels from string
 * arrays. The type and the index of the earlier choice travel in the arguments, and the row at
 * that index is drawn disabled. Tapping a row posts the type, position and label on the default
 * EventBus and closes the dialog.
 */
package com.teltebex.lili.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.event.DataHolders;

import butterknife.BindView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.coach.R;

import org.greenrobot.eventbus.EventBus;

import ui.ViewHelper;

/**
 * Picks the course (type 1) or the length (type 2) of a WeChat class. The row picked goes back as
 * DataHolders.IntStringTriple(type, position, label); the row picked before is marked.
 */
public class SelectWechatClassDialogFragment extends BaseDialogFragment {

    public static final int TYPE_COURSE = 1;
    public static final int TYPE_DURATION = 2;

    @BindView(R.id.mRecyclerView)
    FamiliarRecyclerView mRecyclerView;

    /**
     * Keeping type and index in the arguments lets them survive recreation of the fragment. An
     * index outside the list, such as -1, disables no row.
     */
    public static SelectWechatClassDialogFragment newInstance(int type, int index) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("index", index);
        SelectWechatClassDialogFragment fragment = new SelectWechatClassDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Setting the flag here, before the dialog is created, makes every showing a floating
        // dialog.
        setFullScreen(false);
        super.show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewInject(inflater, container, R.layout.fragment_dlg_select_wechat_class);
    }

    @Override
    protected void initView() {
        final int type = getArguments().getInt("type");
        final int index = getArguments().getInt("index");
        // Any type other than TYPE_COURSE, not only TYPE_DURATION, shows the durations.
        final String[] labels = getResources().getStringArray(type == TYPE_COURSE
                ? R.array.wechat_class_courses : R.array.wechat_class_durations);
        mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(getContext()).inflate(R.layout.item_subject_list_single, parent, false);
                ViewHelper.adaptView(row);
                // ViewHolder is abstract, hence the empty subclass.
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // This cast holds only if the root of the row layout is the TextView itself.
                TextView label = (TextView) holder.itemView;
                label.setText(labels[position]);
                // Disabling the earlier pick is what marks it: with index 2, the third row is
                // drawn disabled.
                label.setEnabled(position != index);
            }

            @Override
            public int getItemCount() {
                return labels.length;
            }
        });
        mRecyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                EventBus.getDefault().post(new DataHolders.IntStringTriple(type, position, labels[position]));
                dismissAllowingStateLoss();
            }
        });
    }
}
