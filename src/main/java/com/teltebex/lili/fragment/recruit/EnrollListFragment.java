/*
 * Pages through the enrollments of one class and shows them in a list dialog, opening
 * EnrollDetailFragment for paid rows. onCreateView inflates the layout, starts the first load
 * through initData and resets the enrollment badge. Each load sends pageNo, a page size of ten and
 * the class id. A successful reply goes to showEnrollList with the page it asked for, which
 * replaces or extends enrollList and records loadedPage. Pull-to-refresh asks for page 1 again,
 * and scrolling to the bottom asks for the page after loadedPage. The adapter reads enrollList
 * directly, so each change to the list is followed by a new adapter or notifyDataSetChanged.
 */
package com.teltebex.lili.fragment.recruit;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.event.DataHolders;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerViewOnScrollListener;

import com.google.gson.reflect.TypeToken;

import com.teltebex.lili.bean.WechatEnrollBean;
import com.teltebex.lili.bean.data.EnrollInfo;
import com.teltebex.lili.bean.enums.ENROLL_PAY_STATE;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.utils.ContactUtils;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.SaveDataPreferences;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import ui.ViewHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class EnrollListFragment extends BaseListDialogFragment {

    /**
     * Shared by the adapter, the item click handler and showEnrollList; page 1's list object is
     * kept as is and later pages are added to it.
     */
    private ArrayList<EnrollInfo> enrollList;
    /**
     * One-based page index of the next load. Refresh resets it to 1, and b() sets it to one past
     * loadedPage, the last page shown (0 before any), before each further load.
     */
    private int pageNo = 1;
    /**
     * Highest page merged so far; 0 until the first page is shown, and set back to 1 by a new page
     * 1.
     */
    private int loadedPage;
    /**
     * Rows requested per page; it is sent with each request, but nothing compares the reply size
     * to it.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * classId is read from the arguments on every load, so it must be present for each request.
     */
    public static EnrollListFragment newInstance(String classId) {
        Bundle args = new Bundle();
        args.putString("classId", classId);
        EnrollListFragment fragment = new EnrollListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewInject(inflater,container, R.layout.fragment_list_enrool_stu);
        // initData reads recyclerView's layout manager, so recyclerView must already be set when
        // this runs.
        initData();
        resetEnrollBadge();
        return mView;
    }

    // Clears the stored count of new enrollments and notifies subscribers.
    private void resetEnrollBadge() {
        SaveDataPreferences.saveInt(getContext(), "enroll_int", 0);
        EventBus.getDefault().post(new DataHolders.HideRedPointEvent());
    }

    @Override
    protected void initData() {
        setTitle("报名列表");
        loadEnrollList();

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes showEnrollList replace the whole list instead of appending to it.
                pageNo = 1;
                loadEnrollList();
            }
        });

        addLoadMoreListener(new FamiliarRecyclerViewOnScrollListener(recyclerView.getLayoutManager()) {
            @Override
            public void onScrolledToTop() {
            }

            @Override
            public void onScrolledToBottom() {
                // Asks for the page after the last one shown. If that page fails or comes back
                // empty, the same page is asked for again next time.
                pageNo = loadedPage + 1;
                loadEnrollList();
            }
        });
    }

    private void loadEnrollList() {
        // final so the callback can read the page this request asked for; the field pageNo may
        // have been changed by a later refresh or scroll before the reply arrives.
        final WechatEnrollBean wechatEnrollBean = new WechatEnrollBean();
        wechatEnrollBean.pageNo = pageNo;
        wechatEnrollBean.pageSize = PAGE_SIZE;
        wechatEnrollBean.classId = getArguments().getString("classId");
        HttpPostUtil.getWechatEnroll(getContext(), EnrollListFragment.this, wechatEnrollBean, new OkHttpManager.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // On an unsuccessful response the list is left unchanged, but the refresh spinner
                // stops either way.
                BaseListResponse<EnrollInfo> baseResponse = GsonUtil.parseDirectly(response, new TypeToken<BaseListResponse<EnrollInfo>>() {
                }.getType());
                if (baseResponse != null && baseResponse.isResponseSuccess()) {
                    showEnrollList(baseResponse.data, wechatEnrollBean.pageNo);
                }
                setRefreshing(false);
            }
        });
    }

    /**
     * Page 1, or the first load, replaces the list. The page after the last one shown is appended,
     * and an empty or null later page, or any other later page, returns without refreshing the
     * adapter. A null page 1 leaves the list null, which shows as empty.
     */
    private void showEnrollList(ArrayList<EnrollInfo> data, int page) {
        if (this.enrollList == null || page == 1) {
            this.enrollList = data;
        } else {
            // Example: loadedPage is 2 and two scroll events both request page 3. The first reply
            // is appended and sets loadedPage to 3. The second, still page 3, fails page ==
            // loadedPage + 1 and is dropped.
            if (data == null || data.isEmpty() || page != loadedPage + 1) {
                return;
            }
            this.enrollList.addAll(data);
        }
        loadedPage = page;
        // The adapter and the click listener are created with the first page shown; later pages
        // only notify the existing adapter.
        if (adapter == null) {
            setAdapter(new EnrollAdapter());
            recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {

                @Override
                public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                    // position indexes enrollList directly; only rows whose pay state counts as
                    // paid open the detail dialog and log an event, and other rows ignore the tap.
                    EnrollInfo enrollInfo = enrollList.get(position);
                    if (ENROLL_PAY_STATE.isPaySuccess(enrollInfo.getPayState())) {
                        showDialogFragment(EnrollDetailFragment.newInstance(enrollInfo));
                        UMengUtils.onEvent("click2", "发现","报名列表-点击查看报名详情");
                    }
                }
            });

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_status)
        View viewStatus;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_pay_state)
        TextView tvPayState;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_info)
        TextView tvInfo;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.btn_call)
        ImageView btnCall;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ViewHelper.adaptView(view);
        }
    }

    class EnrollAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((MyViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // Inflated against parent for its layout params but not attached, since RecyclerView
            // attaches the row itself.
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_enroll_stu, parent, false));
        }

        public void bindItemHolder(MyViewHolder holder, final int position) {
            // info is final so the call listener set below dials this row's phone; each bind
            // replaces the previous listener.
            final EnrollInfo info = enrollList.get(position);
            holder.tvName.setText(info.getStudentName());
            holder.tvPhone.setText(info.getStudentPhone());
            holder.tvInfo.setText(info.getClassName());
            holder.tvTime.setText(DateUtil.getMonthDayHHmm(info.getMtime()));
            // Both branches set the color and the label's visibility, because a recycled row keeps
            // whatever the previous binding set.
            if (ENROLL_PAY_STATE.isPaySuccess(info.getPayState())) {
                holder.viewStatus.setBackgroundResource(cn.udesk.R.color.green_6dd270);
                holder.tvPayState.setVisibility(View.VISIBLE);
            } else {
                holder.viewStatus.setBackgroundResource(cn.udesk.R.color.org_fe);
                holder.tvPayState.setVisibility(View.GONE);
            }
            holder.btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactUtils.callMobile(getContext(), info.getStudentPhone());
                    UMengUtils.onEvent("click2", "发现","报名列表-点击打电话");
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero while enrollList is null, so no row is bound before a list arrives.
            return enrollList == null ? 0 : enrollList.size();
        }
    }
}
