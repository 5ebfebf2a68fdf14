/*
 * Shows one page of date cells in a recycler view and keeps one selected cell across all pages.
 * Each instance reads its page index and cell count from its arguments, builds the date labels,
 * and posts a DateSelectedEvent when a cell is tapped. Every registered instance receives that
 * event. The page that matches keeps the tapped position, and every other page clears its
 * selection. The selected cell is drawn with its text view disabled.
 */
package com.teltebex.lili.fragment.plan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import event.PayEvents;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseFragment;
import com.teltebex.lili.utils.CalendarUtil;

import ui.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExamPlaceDateFragment extends BaseFragment {

    @Bind(R.id.mRecyclerViewDate)
    FamiliarRecyclerView mRecyclerViewDate;
    private int pageIndex = 0;
    /**
     * -1 means no cell on this page is selected. Page 0 starts with its first cell selected, which
     * is set in readArguments.
     */
    private int selectedPosition = -1;
    private DateAdapter adapter;

    private List<DateItem> dates = new ArrayList<>(8);

    public static ExamPlaceDateFragment newInstance(int pageIndex, int cellSizes) {
        Bundle bundle = new Bundle();
        bundle.putInt("page", pageIndex);
        bundle.putInt("size", cellSizes);
        ExamPlaceDateFragment dateFragment = new ExamPlaceDateFragment();
        dateFragment.setArguments(bundle);
        return dateFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.layout_examplace_date);
        // Registered here and unregistered in onDestroyView, so every page whose view exists takes
        // part in the shared selection.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    protected void initData() {
        readArguments();
    }


    private void readArguments() {
        pageIndex = getArguments().getInt("page");
        if (pageIndex == 0) {
            selectedPosition = 0;
        }
        int cellSizes = getArguments().getInt("size");
        // getInt returns 0 when the key is absent, so a missing size also falls back to seven
        // cells.
        if (cellSizes == 0) {
            cellSizes = 7;
        }
        setupDates(cellSizes);
    }

    class DateItem {
        String dateText;
    }

    /**
     * Appends to dates without clearing it first. It needs mRecyclerViewDate to be bound already,
     * because it sets the adapter and click listener on it.
     */
    private void setupDates(int cellSizes) {
        for (int i = 0; i < cellSizes; i++) {
            ExamPlaceDateFragment.DateItem dateItem = new ExamPlaceDateFragment.DateItem();
            // The offset uses a stride of 7 whatever cellSizes is. For example, page 2, cell 3
            // asks for offset 2*7+3 = 17.
            dateItem.dateText = CalendarUtil.getDateWithInfo(pageIndex * 7 + i).toString();
            dates.add(dateItem);
        }
        adapter = new DateAdapter();
        mRecyclerViewDate.setAdapter(adapter);
        mRecyclerViewDate.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                // The posting fragment also receives its own event and updates through
                // onDateSelected like the other pages.
                EventBus.getDefault().post(new PayEvents.DateSelectedEvent(pageIndex, position));
            }
        });

    }

    @Subscribe
    public void onDateSelected(PayEvents.DateSelectedEvent event) {
        // Example: tapping cell 4 on page 1 sets page 1's selection to 4, and pages 0 and 2 get
        // -1.
        if (pageIndex == event.page) {
            selectedPosition = event.position;
        } else {
            selectedPosition = -1;
        }
        // The adapter is null until setupDates runs, so an event that arrives earlier only updates
        // selectedPosition.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    class DateAdapter extends RecyclerView.Adapter<DateViewHolder> {

        @Override
        public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public DateViewHolder createHolder(ViewGroup parent, int viewType) {
            return new DateViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_date, parent, false));
        }

        @Override
        public void onBindViewHolder(DateViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(DateViewHolder holder, int position) {
            ExamPlaceDateFragment.DateItem dateItem = dates.get(position);
            holder.cbInfo.setText(dateItem.dateText);
            // Every bind sets the enabled state both ways, so a recycled view never keeps the
            // disabled look of a cell that was selected before.
            if (selectedPosition == position) {
                holder.cbInfo.setEnabled(false);
            } else {
                holder.cbInfo.setEnabled(true);
            }
        }


        @Override
        public int getItemCount() {
            return dates == null ? 0 : dates.size();
        }
    }

    /**
     * view holder
     */
    class DateViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.cb_info)
        TextView cbInfo;

        public DateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewHelper.adaptView(itemView);
        }

    }
}
