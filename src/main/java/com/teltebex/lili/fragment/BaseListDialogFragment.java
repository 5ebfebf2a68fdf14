/*
 * Supplies the shared frame for list dialogs: a title bar with a back button, a pull-to-refresh
 * RecyclerView and an empty-state text, all built from fragment_list_base. onCreateView inflates
 * the layout and then calls the subclass's initData, which fills in the title, adapter and
 * listeners through the setters here. Page start and end are reported to MobclickAgent under the
 * concrete class's simple name.
 */
package com.teltebex.lili.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerViewOnScrollListener;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * list类型但有下拉刷新和加载更多功能的对话框基类
 */

public abstract class BaseListDialogFragment extends BaseDialogFragment {

    /**
     * The view fields are assigned in initView, and the setters below use them without checks, so
     * they work only after initView has run.
     */
    protected TextView titleView;
    private TextView emptyView;
    protected SwipeRefreshLayout refreshLayout;
    protected FamiliarRecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_list_base);
        // initData runs after viewInject has inflated the layout and before mView is returned.
        initData();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is bracketed under the same
        // class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void initView() {
        titleView = (TextView) mView.findViewById(cn.udesk.R.id.title);
        emptyView = (TextView) mView.findViewById(R.id.tv_empty);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.mSwipeRefreshLayout);
        recyclerView = (FamiliarRecyclerView) mView.findViewById(R.id.mRecyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The back button only dismisses the dialog.
        mView.findViewById(cn.udesk.R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int title) {
        titleView.setText(title);
    }

    /**
     * 设置头部右侧按钮
     */
    public void setRightButton(String name, View.OnClickListener listener) {
        TextView rightBtn = (TextView) mView.findViewById(R.id.right_but);
        rightBtn.setText(name);
        // A null listener leaves any click listener already on the button in place.
        if (null != listener) {
            rightBtn.setOnClickListener(listener);
        }
    }

    /**
     * 设置列表为空时的文字
     */
    public void setEmptyText(String emptyText) {
        emptyView.setText(emptyText);
    }

    public void setEmptyText(int emptyText) {
        emptyView.setText(emptyText);
    }

    protected abstract void initData();

    public void setBackgroundColor2(int background_color) {
        mView.findViewById(R.id.layout_root).setBackgroundColor(background_color);
    }

    /**
     * Also kept in the adapter field, so subclasses can call notifyDataSetChanged on it.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置刷新监听
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    public void addLoadMoreListener(FamiliarRecyclerViewOnScrollListener loadMoreListener) {
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    /**
     * 设置刷新状态
     *
     * @param refresh true:正在刷新 false:刷新结束
     */
    public void setRefreshing(boolean refresh) {
        // Unlike the other setters this checks for null, so it does nothing before initView has
        // run.
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(refresh);
        }
    }
}
