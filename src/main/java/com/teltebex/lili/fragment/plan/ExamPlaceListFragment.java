/*
 * Shows the coach's booked exam place orders as a paged, pull-to-refresh list inside a dialog.
 * Pages of PAGE_SIZE orders are fetched over HTTP. Page 1 replaces the list, later pages are
 * appended, and scrolling to the bottom requests the next page. A generation counter drops
 * responses to loads that a newer page 1 load has replaced. Tapping an order opens a payment
 * dialog for state 0 and a detail dialog for any other state. An OrderRefreshEvent reloads the
 * list from page 1.
 */
package com.teltebex.lili.fragment.plan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import event.PayEvents;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerViewOnScrollListener;

import com.teltebex.lili.bean.GetExamPlaceOrder;
import com.teltebex.lili.bean.data.EPOrderDetail;
import com.teltebex.lili.bean.response.BasePageListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.utils.DataConvert;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import com.google.gson.reflect.TypeToken;

import app.http.ResponseErrorHandler;

import ui.ViewHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExamPlaceListFragment extends BaseListDialogFragment {
    private static final int PAGE_SIZE = 10;
    private int pageNo = 1;
    /**
     * Incremented on each page 1 load. A response is applied only if the generation it was issued
     * under is still the current one.
     */
    private int loadGeneration;
    /**
     * Null until the first successful page 1 response. A page 1 response replaces it with the
     * received list itself.
     */
    private List<EPOrderDetail> orders;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_examplace_list);
        // initView runs before ButterKnife.bind and uses inherited fields such as titleView,
        // recyclerView and swipeRefreshLayout. Binding here only wires the btn_go click.
        initView();
        ButterKnife.bind(this, mView);
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    protected void initView() {
        titleView.setText("已预约考场");
        setEmptyHint("亲爱的教练，您还没有预约考场哟");
        setAdapter(new OrderAdapter());
        // The first load starts at once with pageNo 1, before the refresh and scroll listeners are
        // attached.
        loadOrders();
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadOrders();
            }
        });
        setOnScrollListener(new FamiliarRecyclerViewOnScrollListener(recyclerView.getLayoutManager()) {
            @Override
            public void onScrolledToTop() {

            }

            @Override
            public void onScrolledToBottom() {
                // pageNo moves forward before the request, so it counts the page asked for, not
                // the last page received. A failed load still leaves it moved forward.
                pageNo++;
                loadOrders();
            }
        });
        recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                // Guards against a tap while orders is still null, or at a position past the end
                // of the loaded list.
                if (orders != null && position < orders.size()) {
                    EPOrderDetail epOrderDetail = orders.get(position);
                    switch (epOrderDetail.getState()) {
                        case 0://awaiting payment
                            showDialogFragment(PayContinueEpoDlgFragment.newInstance(epOrderDetail));
                            break;
                        default:
                            showDialogFragment(ExamPlaceOrderDetailFragment.newInstance(orders.get(position)));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Resets to page 1, so the whole list is fetched again and a new generation begins.
     */
    @Subscribe
    public void onRefreshEvent(PayEvents.OrderRefreshEvent event) {
        pageNo = 1;
        loadOrders();
    }


    private void loadOrders() {
        GetExamPlaceOrder getExamPlaceOrder = new GetExamPlaceOrder();
        getExamPlaceOrder.pageNo = pageNo;
        getExamPlaceOrder.pageSize = PAGE_SIZE;
        // A page 1 load starts a new generation; responses from older generations are dropped.
        if (pageNo == 1) {
            loadGeneration++;
        }
        // Page and generation are captured now because pageNo and loadGeneration may change before
        // the response arrives.
        final int requestPageNo = pageNo;
        final int requestGeneration = loadGeneration;
        HttpClientUtil.get(getContext(), this, ApiEndpoints.EXAM_ORDER_PATH + "?" + HttpClientUtil.toGetRequest(getExamPlaceOrder), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                LogUtil.printLogW("_____GetExamPlaceOrder_____" + response);
                try {
                    BasePageListResponse<EPOrderDetail> listResponse = GsonUtil.parseDirectly(response, new TypeToken<BasePageListResponse<EPOrderDetail>>() {}.getType());
                    if (listResponse.isResponseSuccess()) {
                        // Example: a page 2 request issued under generation 2 returns after a
                        // refresh has moved the counter to 3, so it is dropped instead of being
                        // appended to the new list. Server failure messages are still shown
                        // whatever the generation.
                        if (requestGeneration == loadGeneration) {
                            setOrders(listResponse.data.dataList, requestPageNo);
                        }
                    } else {
                        ToastUtil.show(listResponse.msgInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, server failure and parse errors alike, so the refresh
                // spinner stops once a response is handled. Transport errors go to
                // ResponseErrorHandler, which gets the same layout.
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new ResponseErrorHandler(getContext(), swipeRefreshLayout));
    }

    /**
     * When page is above 1, a non-empty list is appended. When page is 1, the received list is
     * assigned as is, so a null or empty first page leaves zero rows. When page is below 1, a
     * non-empty list is appended and an empty or null one replaces the list.
     */
    protected void setOrders(List<EPOrderDetail> orderDetailList, int page) {
        if (page > 1) {
            if (orderDetailList != null && !orderDetailList.isEmpty()) {
                orders.addAll(orderDetailList);
            }
        } else {
            if (page != 1 && orderDetailList != null && !orderDetailList.isEmpty()) {
                orders.addAll(orderDetailList);
            } else {
                orders = orderDetailList;
            }
        }

        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Lets every OrderRefreshEvent subscriber reload when this dialog closes.
        EventBus.getDefault().post(new PayEvents.OrderRefreshEvent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    @OnClick(R.id.btn_go)
    public void onClick() {
        dismissAllowingStateLoss();
    }

    class OrderAdapter extends RecyclerView.Adapter<OrderViewHolder> {

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public OrderViewHolder createHolder(ViewGroup parent, int viewType) {
            return new OrderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_examplace_list, parent, false));
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(OrderViewHolder holder, int position) {
            EPOrderDetail epOrderDetail = orders.get(position);
            // The title joins "C" with the drive type, then the place name, then the subject name.
            // The time line is the month and day of rstart plus an hour-minute range from rstart
            // to rend.
            holder.tvTitle.setText(String.format("C%s %s%s", epOrderDetail.getDrtype(), epOrderDetail.getPlaceName(), DataConvert.getSubjectName(epOrderDetail.getType())));
            holder.tvTime.setText(String.format("%s： %s", DateUtil.getMonthDay(epOrderDetail.getRstart()), DateUtil.getHourMinute(epOrderDetail.getRstart(), epOrderDetail.getRend())));
            holder.tvStatus.setText(DataConvert.getEpOrderState(epOrderDetail.getState()));
        }

        @Override
        public int getItemCount() {
            return orders == null ? 0 : orders.size();
        }

    }

    /**
     * view holder
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvStatus;

        public OrderViewHolder(View itemView) {
            super(itemView);
            // The title id comes from cn.udesk.R, while the time and status ids come from the
            // app's R.
            tvTitle = (TextView) itemView.findViewById(cn.udesk.R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            ViewHelper.adaptView(itemView);
        }

    }
}
