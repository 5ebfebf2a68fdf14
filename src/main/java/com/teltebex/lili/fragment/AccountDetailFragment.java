/*
 * Shows the wallet's bill history as a paged list inside the BaseListDialogFragment frame.
 * initData picks the title, installs BillAdapter and requests page 1. Pull-to-refresh resets to
 * page 1, and scrolling to the bottom asks for the page after the last one loaded. Each response
 * is merged into bills, which BillAdapter reads directly, so bills and loadedPage are the shared
 * state that ties requests, responses and binding together.
 */
package com.teltebex.lili.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiEndpoints;
import app.http.ResponseErrorHandler;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerViewOnScrollListener;
import cn.udesk.R;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.BaseListsBean;
import com.teltebex.lili.bean.data.BillDetail;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.text.MessageFormat;
import java.util.List;

import ui.ViewHelper;
import com.google.gson.reflect.TypeToken;

/**
 * app钱包中账单记录的界面
 */

public class AccountDetailFragment extends BaseListDialogFragment {

    /**
     * Number of rows asked for in each page request.
     */
    private static final int PAGE_SIZE = 15;

    /**
     * Page number for the next request; set to 1 on refresh and to loadedPage + 1 on scroll to
     * bottom, then read by loadBills.
     */
    private int pageNo = 1;
    /**
     * Highest page merged into bills so far; a response is appended only if its page is exactly
     * one past this value.
     */
    private int loadedPage;
    /**
     * Null until the first successful response; BillAdapter treats null as zero rows.
     */
    private List<BillDetail> bills;

    @Override
    protected void initData() {
        UserInfoData data = App.getAppData().getUserInfo();
        // The bill-record title is used only when user info exists and isImport is the string "0";
        // null user info or any other value gives the balance-record title.
        if (data != null && "0".equals(data.isImport)) {
            setTitle("账单记录");
        } else {
            setTitle("余额记录");
        }
        setEmptyText("亲爱的教练，您还没收入，快去接单赚钱吧！");
        setAdapter(new BillAdapter());
        loadBills();

        //监听刷新
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadBills();
            }
        });
        //监听加载更多
        addLoadMoreListener(new FamiliarRecyclerViewOnScrollListener(recyclerView.getLayoutManager()) {

            @Override
            public void onScrolledToTop() {

            }

            @Override
            public void onScrolledToBottom() {
                // Built from loadedPage, so several bottom events before a response all request
                // the same page and the append check keeps only the first. Example: loadedPage is
                // 2 and two scrolls both request page 3; the first response appends and sets
                // loadedPage to 3, the second fails 3 == 4 and is ignored.
                pageNo = loadedPage + 1;
                loadBills();
            }
        });
    }

    private void loadBills() {
        // request is final and captured by the callback, so the response is matched against the
        // page this call asked for, even if pageNo changes before it arrives.
        final BaseListsBean request = new BaseListsBean();
        request.pageNo = pageNo;
        request.pageSize = PAGE_SIZE;
        HttpClientUtil.get(getContext(),
                AccountDetailFragment.this,
                MessageFormat.format(ApiEndpoints.WALLET_BILLS_PATH, request.userId)
                        + "?" + HttpClientUtil.toGetRequest(request),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        parseResponse((String) o);
                    }

                    public void parseResponse(String response) {
                        try {
                            BaseListResponse<BillDetail> result = GsonUtil.parseDirectly(response, new
                                    TypeToken<BaseListResponse<BillDetail>>() {
                                    }.getType());
                            if (result.isResponseSuccess()) {
                                // Page 1, or a null or empty list, replaces the data. The page
                                // after the last loaded one appends. After a replace, bills is the
                                // same list object as result.data, so later appends grow that list.
                                if (bills == null || bills.isEmpty() || 1 == request.pageNo) {
                                    bills = result.data;
                                    loadedPage = request.pageNo;
                                } else if (request.pageNo == loadedPage + 1) {
                                    bills.addAll(result.data);
                                    loadedPage = request.pageNo;
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // Refreshing stops after any parsed response, successful or not;
                            // transport errors go to ResponseErrorHandler, which is given the same
                            // refreshLayout.
                            refreshLayout.setRefreshing(false);
                        } catch (Exception e) {
                            refreshLayout.setRefreshing(false);
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorHandler(getContext(), refreshLayout));
    }

    class BillAdapter extends RecyclerView.Adapter<BillViewHolder> {

        @Override
        public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BillViewHolder(LayoutInflater.from(getContext()).inflate(
                    com.teltebex.lili.coach.R.layout.item_account_detail_list, parent, false));
        }

        @Override
        public void onBindViewHolder(BillViewHolder holder, int position) {
            BillDetail data = bills.get(position);
            holder.title.setText(data.remark);
            holder.date.setText(CalendarUtil.getDayAndMonth(data.operatetime));
            // Only the text colour depends on the remark. The amount is formatted the same way in
            // both branches, as changevalue divided by 100, so 1250 becomes 12.5 before
            // float2String.
            if ("提现".equals(data.remark)) {
                holder.detail.setText(String.format("￥%s", FormatUtils.float2String(data.changevalue / 100f)));
                holder.detail.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.detail.setText(String.format("￥%s", FormatUtils.float2String(data.changevalue / 100f)));
                holder.detail.setTextColor(getResources().getColor(R.color.black_75));
            }
        }

        @Override
        public int getItemCount() {
            return bills == null ? 0 : bills.size();
        }
    }

    class BillViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView date;
        TextView detail;

        public BillViewHolder(View itemView) {
            super(itemView);
            // R here is cn.udesk.R from the imports, so tv_title resolves there, while tv_date and
            // tv_detail come from the coach app's R.
            title = (TextView) itemView.findViewById(R.id.tv_title);
            date = (TextView) itemView.findViewById(com.teltebex.lili.coach.R.id.tv_date);
            detail = (TextView) itemView.findViewById(com.teltebex.lili.coach.R.id.tv_detail);
            ViewHelper.adaptView(itemView);
        }
    }
}
