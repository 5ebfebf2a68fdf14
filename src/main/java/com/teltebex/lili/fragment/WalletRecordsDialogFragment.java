/*
 * Shows a paged list of wallet performance records in a list dialog, fetching 15 at a time from
 * the wallet-records endpoint and showing each row's course, day and month, and amount. initData
 * attaches the adapter and loads page 1. Pull-to-refresh reloads page 1, and scrolling to the
 * bottom asks for the page after loadedPageNo. Each request keeps the page number it sent, so the
 * reply handler replaces or appends based on the page it asked for, not on the current pageNo. The
 * records, pageNo and loadedPageNo fields are shared by the request callbacks and the scroll and
 * refresh listeners.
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

import com.teltebex.lili.bean.BaseListsBean;
import com.teltebex.lili.bean.data.WalletRecord;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import com.google.gson.reflect.TypeToken;

import java.text.MessageFormat;
import java.util.List;

import ui.ViewHelper;

/**
 * 钱包业绩明细
 */
public class WalletRecordsDialogFragment extends BaseListDialogFragment {
    /**
     * Sent as pageSize with every request, so each reply holds at most this many records if the
     * server honours it.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Backs the adapter. It is null until the first successful reply and is replaced as a whole by
     * any page-1 reply.
     */
    private List<WalletRecord> records;
    /**
     * One-based page number of the next request. Pull-to-refresh resets it to 1, and each
     * further-page request sets it to one past the last page that was loaded.
     */
    private int pageNo=1;
    /**
     * Last page whose reply was applied to the list, or 0 before any.
     */
    private int loadedPageNo=0;

    private void loadRecords() {
        BaseListsBean baseListsBean = new BaseListsBean();
        // Kept final so the callback sees the page this request sent, even if pageNo changes
        // first. For example, a refresh sets pageNo to 1 while a page-3 request is still pending.
        final int requestedPageNo = pageNo;
        baseListsBean.pageNo = requestedPageNo;
        baseListsBean.pageSize = WalletRecordsDialogFragment.PAGE_SIZE;
        String getString = HttpClientUtil.toGetRequest(baseListsBean);
        // The bean's userId fills the endpoint pattern through MessageFormat, and the bean's
        // paging fields form the query string.
        String url = MessageFormat.format(ApiEndpoints.WALLET_RECORDS_PATH, baseListsBean.userId) + "?" + getString;
        HttpClientUtil.get(getContext(), this, url, new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object obj) {
                handleResponse((String) obj);
            }

            public void handleResponse(String jsonStr) {
                try {
                    BaseListResponse<WalletRecord> records_response = GsonUtil.parseDirectly(jsonStr, new TypeToken<BaseListResponse<WalletRecord>>(){}.getType());

                    if (records_response.isResponseSuccess()) {

                        // first page or nothing loaded yet: replace, otherwise append only the page after the last one loaded
                        if (WalletRecordsDialogFragment.this.records == null || WalletRecordsDialogFragment.this.records.isEmpty() || requestedPageNo == 1) {
                            WalletRecordsDialogFragment.this.records = records_response.data;
                            loadedPageNo = requestedPageNo;
                        } else if (requestedPageNo == loadedPageNo + 1) {
                            // Appends only the page directly after the last one applied. With
                            // loadedPageNo 2, a reply for page 3 is appended, while a repeated
                            // reply for page 2 or an early reply for page 4 is dropped.
                            WalletRecordsDialogFragment.this.records.addAll(records_response.data);
                            loadedPageNo = requestedPageNo;
                        }
                        // Runs even when a reply was dropped. Rebinding then leaves the list
                        // unchanged.
                        WalletRecordsDialogFragment.this.adapter.notifyDataSetChanged();
                    }
                    // Stops the spinner for any reply that parsed, whether or not the server
                    // reported success.
                    refreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    refreshLayout.setRefreshing(false);
                    e.printStackTrace();
                    // A parse failure or any other exception while applying the reply ends in this
                    // toast. The list keeps its current contents.
                    ToastUtil.show("加载失败");
                }
            }
        }, new ResponseErrorHandler(getContext(), refreshLayout));
    }

    /**
     * The adapter is set before the first load, so the reply's notifyDataSetChanged always has an
     * adapter to notify.
     */
    @Override
    protected void initData() {
        setTitle("业绩记录");
        setEmptyText("亲爱的教练，您还没收入，快去接单赚钱吧！");
        setAdapter(new RecordAdapter());
        loadRecords();
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the reply replace the whole list and sets loadedPageNo back
                // to 1.
                pageNo = 1;
                loadRecords();
            }
        });
        addLoadMoreListener(new FamiliarRecyclerViewOnScrollListener(recyclerView.getLayoutManager()) {

            @Override
            public void onScrolledToTop() {
                // not used
            }

            @Override
            public void onScrolledToBottom() {
                // pageNo follows the last loaded page, so the reply is appended, unless it is page 1
                // or the list is still null or empty.
                WalletRecordsDialogFragment.this.pageNo = loadedPageNo + 1;
                loadRecords();
            }
        });
    }

    /**
     * Holds the three text views of one item_account_detail_list row and adapts the row's sizing
     * once, when the holder is created.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TextView dateView;

        TextView detailView;

        public RecordViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_title);

            dateView = (TextView) v.findViewById(com.teltebex.lili.coach.R.id.tv_date);
            detailView = (TextView) v.findViewById(com.teltebex.lili.coach.R.id.tv_detail);

            ViewHelper.adaptView(v);
        }
    }

    class RecordAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int itemIndex) {
            bindItemView((RecordViewHolder) holder, itemIndex);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemViewHolder(viewGroup, i);
        }

        public RecordViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
            return new RecordViewHolder(LayoutInflater.from(getContext()).inflate(com.teltebex.lili.coach.R.layout.item_account_detail_list, viewGroup, false));
        }

        public void bindItemView(RecordViewHolder recordViewHolder, int i) {
            // The index is within range because getItemCount reports records.size().
            WalletRecord member = (WalletRecord) records.get(i);
            recordViewHolder.titleView.setText(member.course);

            recordViewHolder.dateView.setText(CalendarUtil.getDayAndMonth(member.date));
            // performance is divided by 100 before formatting, so 1250 becomes 12.5, which
            // float2String formats and the yuan sign prefixes.
            recordViewHolder.detailView.setText(String.format("￥%s", new Object[]{FormatUtils.float2String(member.performance / 100f)}));
        }

        @Override
        public int getItemCount() {
            int count;
            // A null list counts as zero rows, so the adapter can be attached before the first
            // reply arrives.
            if (records == null) {
                count = 0;
            } else {
                count = records.size();
            }
            return count;
        }
    }
}
