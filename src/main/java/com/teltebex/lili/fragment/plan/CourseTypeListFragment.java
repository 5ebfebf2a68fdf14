/*
 * Shows a dialog list of course price options for one course, type value and date, fetched over
 * HTTP and shown as rows of duration, price and one portrait icon per allowed student. The static
 * factory stores the three values in the arguments Bundle and each load reads them back, so the
 * fragment must be created through it. The first display, pull-to-refresh and scrolling to the
 * bottom all call the same load, which replaces the whole list when a successful reply is not
 * empty. Tapping a row posts that ClassPrice on the default EventBus and closes the dialog.
 */
package com.teltebex.lili.fragment.plan;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiEndpoints;

import app.http.ResponseErrorHandler;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerViewOnScrollListener;

import com.teltebex.lili.bean.ClassPriceBean;
import com.teltebex.lili.bean.data.ClassPrice;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ui.ViewHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 课程类型选择列表
 */
public class CourseTypeListFragment extends BaseListDialogFragment{

    /**
     * 选择时间及课程id
     */
    public static final String KEY_COURSE_ID = "courseid";
    public static final String KEY_DF_TYPE = "dftype";
    private static final String KEY_DATE = "date";

    /**
     * Null until the first successful non-empty reply; the adapter reports zero rows while it is
     * null, and an empty reply keeps the previous list.
     */
    private List<ClassPrice> priceList;

    /**
     * 课程时间及课程ID
     */
    public static CourseTypeListFragment newInstance( String courseId, int dfType,long date) {
        CourseTypeListFragment fragment = new CourseTypeListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_COURSE_ID, courseId);
        args.putInt(KEY_DF_TYPE, dfType);
        args.putLong(KEY_DATE, date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        titleView.setText("课程类型");
        setEmptyText("亲爱的教练，暂时还没有课程类型哟");
        setAdapter(new PriceAdapter());
        loadCourseTypes();

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCourseTypes();
            }
        });
        addLoadMoreListener(new FamiliarRecyclerViewOnScrollListener(recyclerView.getLayoutManager()) {
            @Override
            public void onScrolledToTop() {
            }

            @Override
            public void onScrolledToBottom() {
                // Sends the same request as a refresh, and the reply replaces priceList rather
                // than being appended to it.
                loadCourseTypes();
            }
        });

        recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                // Positions at or past the list size are ignored, so get() cannot throw for a tap
                // outside the loaded rows.
                if (priceList != null && position < priceList.size()) {
                    // 回调
                    EventBus.getDefault().post(priceList.get(position));
                    dismiss();
                }
            }
        });

        recyclerView.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.view_course_type, null));
        }

    private void loadCourseTypes() {
        Bundle args = getArguments();
        ClassPriceBean bean = new ClassPriceBean();
        bean.courseId = args.getString(KEY_COURSE_ID);
        bean.dftype = args.getInt(KEY_DF_TYPE);
        // ctype is fixed at 3 for every request this list makes.
        bean.ctype = 3;
        // The request date is the bean's timestamp plus the passed date, times 1000; with a
        // timestamp of 0 and a date of 1500 this gives 1500000.
        bean.date = (bean.timestamp + getArguments().getLong(KEY_DATE))*1000L;
        // The path template's placeholder is filled with the bean's userId, then the bean's fields
        // are appended as the query string after "?".
        HttpClientUtil.get(getContext(), this, MessageFormat.format(ApiEndpoints.COURSE_PRICE_PATH,
                bean.userId) + "?" + HttpClientUtil.toGetRequest(bean), new OkHttpManager.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseResponse(response);
            }

            protected void parseResponse(String json) {
                try {
                    BaseListResponse<ClassPrice> response = GsonUtil.parseDirectly(json,
                            new TypeToken<BaseListResponse<ClassPrice>>() {
                            }.getType());
                    // A reply that is not successful, or a parse exception, leaves the list as it
                    // was.
                    if (response.isResponseSuccess()) {
                        updatePrices(response.data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both a parse and a caught exception, so a reply that arrives always
                // stops the spinner; network errors go to ResponseErrorHandler, which is given
                // refreshLayout.
                refreshLayout.setRefreshing(false);
            }
        }, new ResponseErrorHandler(getContext(), refreshLayout));
    }

    protected void updatePrices(ArrayList<ClassPrice> pricelist) {
        // A null or empty list returns early, so the rows already shown stay visible.
        if (pricelist == null || pricelist.isEmpty()) {
            return;
        }

        // The list is held by reference and the adapter reads it directly.
        priceList = pricelist;
        adapter.notifyDataSetChanged();
    }

    class PriceAdapter extends RecyclerView.Adapter<PriceViewHolder> {

        @Override
        public PriceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_course_type,
                    viewGroup, false);
            return new PriceViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PriceViewHolder holder, int i) {
            ClassPrice info = priceList.get(i);
            holder.timeView.setText(String.format("%s小时", info.getDuration()));
            // The price is divided by 100 before formatting; if getPrice returns an integer type
            // this truncates, so 12345 shows as ￥123.
            holder.priceView.setText(String.format("￥%s", info.getPrice() / 100));
            int maxNum = info.getMaxNum();
            // Recycled holders keep the icons from their last row, so they are cleared before
            // maxNum new ones are added; without this a row would pile up icons from every row it
            // was bound to.
            holder.stuInfoLayout.removeAllViews();
            for (int j = 0; j < maxNum; j++) {
                ImageView studentView = new ImageView(getContext());
                studentView.setImageResource(R.drawable.info_portrait);
                studentView.setPadding(0, 0, 20, 0);
                holder.stuInfoLayout.addView(studentView);
            }
        }

        @Override
        public int getItemCount() {
            return priceList == null ? 0 : priceList.size();
        }
    }

    class PriceViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView priceView;
        LinearLayout stuInfoLayout;

        public PriceViewHolder(View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            stuInfoLayout = (LinearLayout) itemView.findViewById(R.id.layout_stu_info);

            ViewHelper.adaptView(itemView);
        }
    }
}
