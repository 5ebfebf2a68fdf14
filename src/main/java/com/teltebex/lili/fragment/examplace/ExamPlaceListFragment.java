/*
 * Shows the coach's exam-place bookings as a paged, filterable list in a dialog fragment. Pull to
 * refresh, a filter button change and an EventBus RefreshEvent restart at page 1, while scrolling
 * to the bottom asks for the page after the last one shown. Every trigger goes through loadOrders,
 * which sends pageNo, a page size of 10 and the state filter. A reply reaches showOrders only if
 * it succeeded and no newer page-1 request has started since. showOrders appends a page only when
 * it is the next one in sequence. The orders field is shared by the adapter, the item click
 * handler and showOrders.
 */
package com.teltebex.lili.fragment.examplace;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.api.ApiEndpoints;

import app.event.DataHolders;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerViewOnScrollListener;

import com.teltebex.lili.bean.GetExamPlaceOrder;
import com.teltebex.lili.bean.data.EPOrderDetail;
import com.teltebex.lili.bean.response.BasePageListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.utils.DataConvert;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.ViewHelper;

public class ExamPlaceListFragment extends BaseListDialogFragment {
    /**
     * Number of items per page, sent with each request.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Page the next loadOrders call asks for; each trigger sets it just before calling.
     */
    private int pageNo = 1;
    // Last page whose reply was shown, or 0 before any.
    private int loadedPage;
    // Bumped each time page 1 is requested; replies from an earlier list are ignored.
    private int listGeneration;
    /**
     * Backing list for OrderAdapter. It is null until the first page arrives, or when page 1
     * returns no list, and getItemCount treats null as empty.
     */
    private List<EPOrderDetail> orders;
    /**
     * Order state sent as the state query value. It is empty for the first filter button and set
     * by setStateFilter.
     */
    private String stateFilter = "";

    public ExamPlaceListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_examplace_list);
        initData();

        // Registered after initData so the subscriber methods start receiving events;
        // onDestroyView unregisters.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    protected void initData() {
        titleView.setText("我的预约");
        setEmptyText("亲爱的教练，您还没有预约考场哟");
        setAdapter(new OrderAdapter());
        // The first request goes out before the refresh and scroll listeners are attached, with
        // pageNo still 1.
        loadOrders();
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadOrders();
            }
        });
        // Listener given to addLoadMoreListener. Only b() does anything: it fetches the page after
        // the last one shown.
        addLoadMoreListener(new FamiliarRecyclerViewOnScrollListener(recyclerView.getLayoutManager()) {
            @Override
            public void onScrolledToTop() {

            }

            @Override
            public void onScrolledToBottom() {
                // Based on loadedPage rather than pageNo, so reaching the bottom twice before a
                // reply asks for the same page both times. For example, with loadedPage 2 both
                // calls ask for page 3. The first reply sets loadedPage to 3, and the second then
                // fails showOrders' sequence check and is dropped.
                pageNo = loadedPage + 1;
                loadOrders();
            }
        });

        recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                // Ignores a position outside the current list, including when no list has loaded
                // yet.
                if (orders != null && position < orders.size()) {
                    EPOrderDetail epOrderDetail = orders.get(position);
                    // State 0 opens the dialog to continue paying; any other state opens the order
                    // detail and logs an analytics event.
                    if (epOrderDetail.getState() == 0) {
                        showDialogFragment(PayContinueEpoDlgFragment.newInstance(epOrderDetail));
                    } else {
                        showDialogFragment(ExamPlaceOrderDetailFragment.newInstance(orders.get(position)));

                        UMengUtils.onEvent("click2", "发现", "已预约考场-点击查看详情");
                    }
                }
            }
        });

        RadioGroup radioGroup = (RadioGroup) mView.findViewById(R.id.rg_filter);
        int count = radioGroup.getChildCount();
        // i counts every child of the group, not only radio buttons, so the indices setStateFilter
        // sees follow the layout's child order.
        for (int i = 0; i < count; i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                final int radioButton = i;
                ((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only the newly checked button reacts; the button being unchecked also
                        // fires, with false, and is ignored.
                        if (isChecked) {
                            LogUtil.printLogW("_______radioButton_________" + radioButton);
                            setStateFilter(radioButton);
                            pageNo = 1;
                            loadOrders();
                        }
                    }
                });
            }
        }
    }

    // Maps the child index of the checked filter button to the order state sent with the request.
    private void setStateFilter(int radioButton) {
        // For example, child 2 sends "3", child 4 sends "2", child 0 sends an empty state, and any
        // other index, such as 6, sends "4".
        switch (radioButton) {
            case 0:
                stateFilter = "";
                break;
            case 2:
                stateFilter = "3";
                break;
            case 4:
                stateFilter = "2";
                break;
            default:
                stateFilter = "4";
        }
    }

    @Subscribe
    public void onEvent(DataHolders.RefreshEvent event) {
        // Any RefreshEvent posted on the default bus, from any sender, reloads from page 1.
        pageNo = 1;
        loadOrders();
    }

    @Subscribe
    public void onEvent(DataHolders.CloseEvent event) {
        // Allows the dialog to close even after the host has saved its state, where a plain
        // dismiss would throw.
        dismissAllowingStateLoss();
    }

    private void loadOrders() {
        // Requesting page 1 starts a new list generation. Replies still in flight for the old
        // list, such as page 3 under the previous filter, are then dropped when they arrive.
        if (pageNo == 1) {
            listGeneration++;
        }
        // Copied into finals because the listener runs later, when pageNo and listGeneration may
        // already have changed.
        final int requestGeneration = listGeneration;
        final int requestPageNo = pageNo;
        GetExamPlaceOrder dto = new GetExamPlaceOrder();
        dto.pageNo = pageNo;
        dto.pageSize = PAGE_SIZE;
        dto.state = stateFilter;

        String url = ApiEndpoints.EXAM_ORDER_PATH + "?" + HttpClientUtil.toGetRequest(dto);
        HttpClientUtil.get(getContext(), this, url,
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseResponse((String) response);
                    }

                    private void parseResponse(String response) {
                        try {
                            Type type = new TypeToken<BasePageListResponse<EPOrderDetail>>() {
                            }.getType();
                            BasePageListResponse<EPOrderDetail> result = GsonUtil.parseDirectly(response, type);
                            // A failed reply, or one from an older generation, leaves the list
                            // untouched.
                            if (result.isResponseSuccess() && requestGeneration == listGeneration) {
                                showOrders(result.data.dataList, requestPageNo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs whether or not parsing succeeded, so the spinner stops after every
                        // reply the listener gets. Transport errors go to ResponseErrorHandler,
                        // which is handed refreshLayout.
                        refreshLayout.setRefreshing(false);
                    }
                }, new ResponseErrorHandler(getContext(), refreshLayout));
    }

    protected void showOrders(List<EPOrderDetail> datalist, int page) {
        // A later page that comes back empty or null, or is not the one after the last page
        // shown, adds nothing, so the list stays as it was.
        if (page > 1) {
            // Sequence check: with loadedPage 2, only page 3 is appended and loadedPage becomes 3.
            // A repeated page 3 or a jump to page 5 is dropped.
            if (datalist != null && !datalist.isEmpty() && page == loadedPage + 1) {
                orders.addAll(datalist);
                loadedPage = page;
            }
        } else if (page != 1 && datalist != null && !datalist.isEmpty()) {
            orders.addAll(datalist);
        } else {
            // Page 1 replaces the list outright, even when it is empty or null, and loadedPage
            // becomes 1.
            orders = datalist;
            loadedPage = page;
        }

        // Redraws every time, even when a later page was dropped.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Tells every subscriber on the default bus to reload once this dialog closes.
        EventBus.getDefault().post(new DataHolders.RefreshEvent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, timeView, moneyView, carView, statusView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            carView = (TextView) itemView.findViewById(R.id.tv_car);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);

            ViewHelper.adaptView(itemView);
        }
    }

    class OrderAdapter extends RecyclerView.Adapter<OrderViewHolder> {
        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_examplace_list, parent, false));
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int position) {
            // orders is non-null here, since getItemCount returned more than zero.
            EPOrderDetail item = orders.get(position);
            holder.titleView.setText(String.format("%s", item.getPlaceName()));
            // Type 3 shows the tag3 badge to the right of the place name; every other type shows
            // tag2.
            if (3 == item.getType()) {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ResourceUtil.getDrawable(getContext(), R.drawable.tag3), null);
            } else {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ResourceUtil.getDrawable(getContext(), R.drawable.tag2), null);
            }
            holder.timeView.setText(String.format("%s  %s",
                    DateUtil.getYearMonthDay2(item.getRstart()),
                    DateUtil.getHourMinute(item.getRstart(), item.getRend())));
            holder.statusView.setText(DataConvert.getEpOrderState(item.getState()));
            // payTotal is divided by 100 before formatting; for example, 2550 becomes 25.5 and is
            // shown after the ￥ sign.
            holder.moneyView.setText(String.format("￥%s", FormatUtils.float2String(item.getPayTotal() / 100f)));
            // Prefixes drtype with C and appends the car number; for example, drtype 1 and car 12
            // give "C1 12".
            holder.carView.setText(String.format("C%s %s", item.getDrtype(), item.getCarNo()));
        }

        @Override
        public int getItemCount() {
            return orders == null ? 0 : orders.size();
        }
    }

}
