/*
 * Shows the coach's orders in a paged, pull-to-refresh list that can be filtered by order type.
 * loadOrders builds a GET request from the current page, page size and orderType, and
 * handleOrdersResponse either replaces the list for page 1 or appends to it. A refresh, a filter
 * change or reaching the bottom starts a load, and requestSeq makes sure that only the newest
 * request's response is applied. Tapping a row opens OrderDetailFragment with the row's order
 * object, so the detail needs no second request.
 */
package com.teltebex.lili.fragment.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.api.ApiEndpoints;

import app.http.ResponseErrorHandler;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerViewOnScrollListener;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.GetAllOrdersBean;
import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.bean.enums.ORDER_STATE;
import com.teltebex.lili.bean.enums.PAY_STATE;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.bean.response.OrderDetailResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import ui.ViewHelper;

public class OrderListFragment extends BaseListDialogFragment {
    //订单类型: 9:全部；0:未付款；1:现约；3:预约
    private static final int PAGE_SIZE = 8;
    private static final int ALL_ORDER_TYPE = 9;
    private static final int UNPAID_ORDER_TYPE = 0;
    private static final int NOW_ORDER_TYPE = 1;
    private static final int BOOK_ORDER_TYPE = 3;

    /**
     * One-based page number. It is reset to 1 by refresh and by a filter change, and raised when
     * a load-more page arrives.
     */
    private int pageNo = 1;
    private int orderType = ALL_ORDER_TYPE;
    /**
     * Incremented by every loadOrders call. A response or error is acted on only if its captured
     * sequence still equals this value, so an older request that finishes late cannot overwrite a
     * newer filter or page.
     */
    private int requestSeq;
    /**
     * True while the newest request is unanswered. It blocks further load-more requests until that
     * request's response or error clears it.
     */
    private boolean loading;
    /**
     * Holds the rows shown by the adapter. It is replaced by a non-empty first page and extended
     * by later pages.
     */
    private List<OrderDetailResponse> orders;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_order_list);
        return super.mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {
        titleView.setText(R.string.tx_class_order);
        setEmptyText("亲爱的教练，您还没有订单，快去接单吧！");

        // Starts the first-page load using the default ALL_ORDER_TYPE filter.
        loadOrders(pageNo, PAGE_SIZE);

        setAdapter(new OrderListAdapter());
        recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView recyclerView, View view, int position) {
                // Passes the row's order object itself, so the detail dialog takes the serialized
                // path and makes no server request.
                showDialogFragment(OrderDetailFragment.newInstanceWithOrder(orders.get(position)));

                UMengUtils.onEvent("click2", "我的", "订单-点击查看订单详情");
            }
        });

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadOrders(pageNo, PAGE_SIZE);
            }
        });

        addLoadMoreListener(new FamiliarRecyclerViewOnScrollListener(recyclerView.getLayoutManager()) {
            @Override
            public void onScrolledToTop() {

            }

            @Override
            public void onScrolledToBottom() {
                // Skips the request while one is still pending, so repeated bottom scrolls do not
                // request the same page twice.
                if (loading)
                    return;
                // Asks for the next page without changing pageNo; the field is raised only when
                // that page returns rows.
                loadOrders(pageNo + 1, PAGE_SIZE);
            }
        });
        RadioGroup rgFilter = (RadioGroup) mView.findViewById(R.id.rg_filter);
        int count = rgFilter.getChildCount();
        // The index counts every child of the group, including any that are not radio buttons, and
        // applyOrderTypeFilter maps these raw indexes.
        for (int i = 0; i < count; i++) {
            View child = rgFilter.getChildAt(i);
            if (child instanceof RadioButton) {
                final int index = i;
                ((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking a button also unchecks another, so acting only on isChecked
                        // loads once per switch.
                        if (isChecked) {
                            applyOrderTypeFilter(index);                 //更改过滤的类型
                            pageNo = 1;
                            loadOrders(pageNo, PAGE_SIZE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Maps the raw child index to the server's order type: 0 selects all (9), 2 selects
     * on-the-spot (1), 4 selects booked (3), and any other index selects unpaid (0). For example,
     * tapping the child at index 2 sets orderType to 1. Each choice also logs an analytics event.
     */
    private void applyOrderTypeFilter(int index) {
        switch (index) {
            case 0:
                //所有订单
                orderType = ALL_ORDER_TYPE;
                UMengUtils.onEvent("click2", "我的", "订单-点击全部");
                break;

            case 2:
                //现约
                orderType = NOW_ORDER_TYPE;
                UMengUtils.onEvent("click2", "我的", "订单-点击现约");
                break;

            case 4:
                //预约
                orderType = BOOK_ORDER_TYPE;
                UMengUtils.onEvent("click2", "我的", "订单-点击预约");
                break;

            case 1:
            case 3:
            default: //未付款
                orderType = UNPAID_ORDER_TYPE;
                UMengUtils.onEvent("click2", "我的", "订单-点击未付款");
                break;
        }
    }

    /**
     * 加载订单列表数据
     *
     * @param pageNo   页码
     * @param pageSize 每页条数
     */
    private void loadOrders(final int pageNo, int pageSize) {
        // Captures this request's number before sending, so the callbacks can tell whether a newer
        // request has started since.
        final int seq = ++requestSeq;
        loading = true;

        // Only a first-page load shows the full loading state; a load-more keeps the existing list
        // on screen.
        if (pageNo == 1)
            setViewState(BaseDialogFragment.ViewState.LOADING);

        GetAllOrdersBean getAllOrdersBean = new GetAllOrdersBean();
        getAllOrdersBean.userId = App.getAppData().getUserId();
        getAllOrdersBean.pageNo = pageNo;
        getAllOrdersBean.pageSize = pageSize;
        getAllOrdersBean.oType = orderType;

        String path = MessageFormat.format(ApiEndpoints.ORDERS_PATH, getAllOrdersBean.userId) + "?" + HttpClientUtil.toGetRequest(getAllOrdersBean);

        HttpClientUtil.get(getContext(), this, path, new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object response) {
                handleOrdersResponse((String) response);
            }

            public void handleOrdersResponse(String response) {
                // A stale response is dropped before any state is touched, including loading and
                // the refresh spinner.
                if (seq != requestSeq)
                    return;
                loading = false;
                setViewState(BaseDialogFragment.ViewState.SUCCESS);
                try {
                    TypeToken<BaseListResponse<OrderDetailResponse>> typeToken = new TypeToken<BaseListResponse<OrderDetailResponse>>() {
                    };
                    BaseListResponse<OrderDetailResponse> orderListResponse = GsonUtil.parseDirectly(response, typeToken.getType());
                    if (orderListResponse.isResponseSuccess()) {
                        // Replace or append is decided by the page that was requested.
                        if (1 == pageNo) {
                            if (orderListResponse.data == null || orderListResponse.data.isEmpty())
                                setViewState(BaseDialogFragment.ViewState.EMPTY);
                            else
                                orders = orderListResponse.data;
                        } else {
                            // An empty later page only shows a toast and leaves pageNo unchanged,
                            // so the next bottom scroll asks for the same page again. A non-empty
                            // page is appended and becomes the new pageNo; for example, rows for
                            // page 3 after page 2 set pageNo to 3.
                            if (orderListResponse.data == null || orderListResponse.data.isEmpty())
                                ToastUtil.show("下面没有了哦");//没有更多数据了
                            else {
                                orders.addAll(orderListResponse.data);
                                // The parameter shadows the field, so the outer instance is named
                                // explicitly to store the page that was loaded.
                                OrderListFragment.this.pageNo = pageNo;
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }
                    // Stops the pull-to-refresh spinner whether or not the response reported
                    // success.
                    refreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    refreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }
        }, new ResponseErrorHandler(getContext(), refreshLayout) {
            @Override
            public void onErrorResponse(IOException error) {
                super.onErrorResponse(error);
                // The error handler is also given refreshLayout, and only the newest request may
                // clear loading, matching the check in the success path.
                if (seq == requestSeq)
                    loading = false;

            }

        });
    }

    class OrderListAdapter extends RecyclerView.Adapter<OrderViewHolder> {

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.order_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int position) {
            OrderDetailResponse order = orders.get(position);

            // For a booked order, the state line shows the number of students and the name line
            // shows their names separated by spaces. With no plantClassList it shows "1人" and the
            // order's own student name.
            if (order.otype == 3) {
                Drawable drawable = ABViewUtil.getDrawable(getContext(), R.drawable.order_order);

                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

                if (order.plantClassList != null && order.plantClassList.size() > 0) {
                    holder.stateView.setText(order.plantClassList.size() + "人");
                    StringBuilder builder = new StringBuilder();
                    for (PlantClass plantClass : order.plantClassList) {
                        builder.append(plantClass.stuName).append(" ");
                    }
                    holder.nameView.setText(builder.toString().trim());
                } else {
                    holder.stateView.setText("1人");
                    holder.nameView.setText(order.stuName);
                }

            } else {
                // Clears the booked-order icon, because a recycled holder may still carry it from
                // an earlier row.
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // For other orders, the state line shows priceTotal in whole units, followed by a
                // space and the pay-state name in the black_a8 color. For example, priceTotal 5000
                // gives "￥" plus 50.0 formatted.
                holder.stateView.setText(String.format("￥%s", FormatUtils.float2String(order.priceTotal / 100f)));
                SpannableString spannableString = new SpannableString(PAY_STATE.getName(order.payState));
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_a8)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.stateView.append(" ");
                holder.stateView.append(spannableString);

                holder.nameView.setText(order.stuName);
            }

            // These fields are set for every order type, so a reused holder never shows data left
            // over from an earlier row.
            holder.payStateView.setText(ORDER_STATE.getName(order.orderState));
            holder.titleView.setText(order.courseName);
            holder.timeView.setText(CalendarUtil.getDayAndMonth(order.pstart) + " " + CalendarUtil.getHourAndMin(order.pstart) + "-" + CalendarUtil.getHourAndMin(order.pend));
        }

        @Override
        public int getItemCount() {
            // Reports no rows until the first successful page has set orders.
            return orders == null ? 0 : orders.size();
        }
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView stateView;
        TextView timeView;
        TextView payStateView;
        TextView titleView;
        TextView nameView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_order_title);
            payStateView = (TextView) itemView.findViewById(R.id.tv_pay_state);
            timeView = (TextView) itemView.findViewById(R.id.order_time);
            stateView = (TextView) itemView.findViewById(R.id.order_state);
            nameView = (TextView) itemView.findViewById(R.id.order_name);

            // Applies ViewHelper's adjustment to each inflated row once, when its holder is
            // created.
            ViewHelper.adaptView(itemView);
        }
    }
}
