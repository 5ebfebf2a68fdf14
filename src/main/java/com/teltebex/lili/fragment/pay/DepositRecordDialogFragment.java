/*
 * Lists the coach's withdrawal records from WD_RECORDS_PATH in the list dialog that
 * BaseListDialogFragment provides. Pull-to-refresh repeats the same request. A successful response
 * replaces records, refreshes the adapter and sets the empty or success state; the refresh spinner
 * is stopped on every response. Tapping a row passes that record as "depositData" to
 * DepositRecordDetailDialogFragment.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiEndpoints;
import app.http.ResponseErrorHandler;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.google.gson.reflect.TypeToken;
import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.data.DepositData;
import com.teltebex.lili.bean.enums.CheckStatusEnum;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.util.List;

/**
 * 提现记录: the coach's withdrawals, newest first; a row opens its DepositRecordDetailDialogFragment.
 */
public class DepositRecordDialogFragment extends BaseListDialogFragment {

    /**
     * Null until the first successful load, and the adapter reports 0 rows while it is null. Each
     * load replaces the whole list; nothing is appended.
     */
    private List<DepositData> records;

    @Override
    protected void initData() {
        setTitle("提现记录");
        setEmptyText("还没有提现记录");
        setAdapter(new RecordAdapter());
        // The tapped position indexes records directly. Rows exist only after a load has filled
        // the list.
        recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                Bundle args = new Bundle();
                args.putSerializable("depositData", records.get(position));
                showDialogFragment(DepositRecordDetailDialogFragment.class, args);
            }
        });
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        // The query string is built from a fresh BaseCoachBean, so it carries only the fields that
        // bean fills in itself.
        HttpClientUtil.get(getContext(), this, ApiEndpoints.WD_RECORDS_PATH + "?" + HttpClientUtil.toGetRequest(new BaseCoachBean()),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseListResponse<DepositData> result = GsonUtil.parseDirectly(response,
                                new TypeToken<BaseListResponse<DepositData>>() {
                                }.getType(), true);
                        if (result != null && result.isResponseSuccess()) {
                            records = result.data;
                            adapter.notifyDataSetChanged();
                            // An empty list switches to the empty state, which shows the text set
                            // in initData.
                            setViewState(records.isEmpty() ? ViewState.EMPTY : ViewState.SUCCESS);
                        }
                        // This runs after both good and failed parses, so the spinner always stops
                        // once a body arrives. Transport errors go to ResponseErrorHandler, which
                        // is also given refreshLayout.
                        setRefreshing(false);
                    }
                }, new ResponseErrorHandler(getContext(), refreshLayout));
    }

    class RecordAdapter extends RecyclerView.Adapter<RecordViewHolder> {

        @Override
        public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecordViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_account_detail_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecordViewHolder holder, int position) {
            DepositData data = records.get(position);
            // checkStatus is a string parsed to an Integer and mapped to a name by
            // CheckStatusEnum. The name is shown after the bank name.
            holder.title.setText(data.bankName + " " + CheckStatusEnum.getName(Integer.valueOf(data.checkStatus)));
            // applyTime is a string holding a long timestamp, which DateUtil.toYYmmDD formats.
            holder.date.setText(DateUtil.toYYmmDD(Long.valueOf(data.applyTime)));
            // money is a string in hundredths. For example, "12345" becomes 12345.0 / 100 = 123.45
            // and is shown as "￥123.45".
            holder.detail.setText("￥" + Float.valueOf(data.money) / 100);
        }

        @Override
        public int getItemCount() {
            return records == null ? 0 : records.size();
        }
    }

    /**
     * Holds the title, date and amount views of one row, so binding does not look them up again.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final TextView detail;

        RecordViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            detail = (TextView) itemView.findViewById(R.id.tv_detail);
        }
    }
}
