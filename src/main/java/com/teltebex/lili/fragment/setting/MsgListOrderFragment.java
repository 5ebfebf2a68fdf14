/*
 * Shows one category of messages as a paged list and opens a destination when an entry is tapped.
 * The category comes from the arguments and sets the title. It is also sent as the request type.
 * The first display and pull-to-refresh load page 1, and reaching the bottom loads the next page.
 * showMessages uses the page number to decide whether a reply replaces or extends the shared
 * messages list. A tap routes by category, marks the message through its noticeId and logs an
 * analytics event.
 */
package com.teltebex.lili.fragment.setting;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiEndpoints;

import app.event.DataHolders;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerViewOnScrollListener;

import com.teltebex.lili.App;
import com.teltebex.lili.adapter.OrderMessageAdapter;
import com.teltebex.lili.bean.GetMessage;
import com.teltebex.lili.bean.GetOneOrderBean;
import com.teltebex.lili.bean.data.Message;
import com.teltebex.lili.bean.enums.MsgTypeEnum;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.bean.response.CheckCoachInfoBean;
import com.teltebex.lili.bean.response.OrderDetailResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.fragment.login.AuthCoachFragment;
import com.teltebex.lili.fragment.login.AuthInfoFragment;
import com.teltebex.lili.fragment.order.LessMarkFragment;
import com.teltebex.lili.fragment.order.NewPlanOrderListFragment;
import com.teltebex.lili.fragment.order.OrderDetailFragment;
import com.teltebex.lili.fragment.recruit.WechatClassDetailFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 根据 orderId 去向不同
 */
public class MsgListOrderFragment extends BaseListDialogFragment {
    /**
     * Sent as pageSize on every list request, so each scroll to the bottom asks for at most 100
     * more messages.
     */
    private static final int PAGE_SIZE = 100;
    /**
     * Page for the next request: refresh sets it to 1 and the bottom-scroll listener sets it to
     * loadedPage + 1, each just before loadMessages reads it.
     */
    private int pageNo = 1;
    // Last page whose reply was shown, or 0 before any.
    private int loadedPage;
    /**
     * Always handed the whole messages list by showMessages, never only the rows just added.
     */
    private OrderMessageAdapter messageAdapter;

    /**
     * Read from the arguments in initView; it picks the title, the type sent with each list
     * request and where a tapped message leads.
     */
    private MsgTypeEnum msgType;
    /**
     * Kept in a field so setRefreshing2(true) can call it directly, which is how the first load
     * starts.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Stores the category under the "type" key, the same key initView reads back.
     */
    public static MsgListOrderFragment newInstance(MsgTypeEnum msgType) {
        Bundle args = new Bundle();
        args.putSerializable("type", msgType);
        MsgListOrderFragment msgListOrderFragment = new MsgListOrderFragment();
        msgListOrderFragment.setArguments(args);
        return msgListOrderFragment;
    }

    @Override
    protected void initView() {
        super.initView();
        msgType = (MsgTypeEnum) getArguments().getSerializable("type");
        // Only these three categories get a title; any other value leaves it unchanged.
        switch (msgType) {
            case MSG_LILI_NEWS:
                setTitle("示例资讯");
                break;
            case MSG_ORDER:
                setTitle("订单消息");
                break;
            case MSG_SYSTEM:
                setTitle("系统消息");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_list_message_sub);
        initData();
        return mView;
    }

    @Override
    protected void initData() {
        messageAdapter = new OrderMessageAdapter(getContext());
        recyclerView.setAdapter(messageAdapter);
        // Refresh restarts at page 1, so showMessages replaces the list instead of appending to
        // it.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadMessages();
            }
        };
        setOnRefreshListener(refreshListener);
        addLoadMoreListener(new FamiliarRecyclerViewOnScrollListener(recyclerView.getLayoutManager()) {
            @Override
            public void onScrolledToTop() {
            }

            @Override
            public void onScrolledToBottom() {
                // Asks for the page after the last one shown. showMessages appends the result
                // because that page is not 1.
                pageNo = loadedPage + 1;
                loadMessages();
            }
        });
        recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {

            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                // The position indexes the same list the adapter was last given, so the tapped row
                // and this message match.
                Message msg = messages.get(position);

                //点击进详情
                handleMessageClick(msg);

                MsgListFragmentNew.markMsgRead(getContext(), msg.noticeId);

                //统计 详情页面
                switch (msgType) {
                    // The title is set again and a category-specific analytics event is sent; a
                    // category outside these three sends no event.
                    case MSG_LILI_NEWS:
                        setTitle("示例资讯");
                        UMengUtils.onEvent("click2", "消息", "消息-点击示例资讯详情");
                        break;
                    case MSG_ORDER:
                        setTitle("订单消息");
                        UMengUtils.onEvent("click2", "消息", "消息-点击订单消息详情");
                        break;
                    case MSG_SYSTEM:
                        setTitle("系统消息");
                        UMengUtils.onEvent("click2", "消息", "消息-点击系统消息详情");
                        break;
                }
            }
        });

        // Shows the spinner and, through setRefreshing2, calls refreshListener.onRefresh(), which
        // loads page 1; refreshListener must already be assigned above, or this call would throw a
        // NullPointerException.
        setRefreshing2(true);
    }

    //点击消息进入到消息的指定页面
    private void handleMessageClick(Message msg) {
        //根据消息的类别，区分消息点击的去向
        switch (msgType) {
            // Only order messages lead to an order-related screen; system messages and every other
            // category share the coach-authentication path.
            case MSG_ORDER:
                openMessageTarget(msg);
                break;
            case MSG_SYSTEM:
                showCoachAuthDialog(msg);
                break;
            default:
                showCoachAuthDialog(msg);
                break;
        }
    }

    private void showCoachAuthDialog(Message msg) {
        // Without cached coach check data, an event requesting it is posted and a network toast
        // appears, and the tap opens nothing.
        CheckCoachInfoBean session = App.getAppData().getCheckCoachInfo();
        if (session == null) {
            EventBus.getDefault().post(new DataHolders.CoachInfoRequestEvent());
            ToastUtil.show("网络信号异常，请稍候再试");
        } else {
            // State 0 opens AuthCoachFragment, states 1 to 3 open AuthInfoFragment, and any other
            // value opens nothing.
            switch (session.getCheckDrState()){
                case 0:
                    showDialogFragment(AuthCoachFragment.newInstance(session));
                    break;
                case 1:
                    showDialogFragment(AuthInfoFragment.newInstance(session));
                    break;
                case 2:
                    showDialogFragment(AuthInfoFragment.newInstance(session));
                    break;
                case 3:
                    showDialogFragment(AuthInfoFragment.newInstance(session));
                    break;
            }
        }
    }

    /**
     * 打开消息目标所在页面
     */
    private void openMessageTarget(Message msg) {
        // Message types "115" to "119", compared as strings, open the class detail screen with
        // orderId as its id.
        if ("115".equals(msg.msgType)||"116".equals(msg.msgType)||"117".equals(msg.msgType)||"118".equals(msg.msgType)||"119".equals(msg.msgType)){
            showDialogFragment(WechatClassDetailFragment.newInstance(msg.orderId));
        }else {
            // Other order messages fetch their order first when they carry an orderId; without
            // one, the order list opens instead.
            if (!TextUtils.isEmpty(msg.orderId)) {
                loadOrderDetail(msg.orderId);
            } else {
                showDialogFragment(new NewPlanOrderListFragment());
            }
        }
    }

    /**
     * Fetches one order and chooses the screen only when the reply arrives, so nothing opens until
     * then.
     */
    private void loadOrderDetail(String orderId) {
        final App app = App.getInstance();
        GetOneOrderBean getOneOrderBean = new GetOneOrderBean();
        getOneOrderBean.orderId = orderId;
        // The path is filled with the bean's userId, and the bean's fields, orderId included,
        // become the query string.
        HttpClientUtil.get(app, this,
                MessageFormat.format(ApiEndpoints.ORDER_ONE_PATH, getOneOrderBean.userId) + "?" +
                HttpClientUtil.toGetRequest(getOneOrderBean), new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseOrderDetail((String) response);
                    }

                    public void parseOrderDetail(String json) {
                        try {
                            BaseDataResponse<OrderDetailResponse> orderDetailResponse = GsonUtil.<BaseDataResponse<OrderDetailResponse>>parseDirectly(json,
                                    new TypeToken<BaseDataResponse<OrderDetailResponse>>() {
                                    }.getType());
                            // An unsuccessful reply opens nothing; only a successful one chooses a
                            // screen.
                            if (orderDetailResponse.isResponseSuccess()) {
                                if (null != orderDetailResponse && null != orderDetailResponse.data) {
                                    OrderDetailResponse orderDetail = orderDetailResponse.data;
                                    // Orders in state 4 or 6 open LessMarkFragment without the
                                    // order; any other state opens the detail screen with it.
                                    if (orderDetail.orderState == 4 || orderDetail.orderState == 6) {
                                        showDialogFragment(new LessMarkFragment());
                                    } else {
                                        showDialogFragment(OrderDetailFragment.newInstanceWithOrder(orderDetail));
                                    }
                                } else {
                                    // A successful reply that carries no data falls back to the
                                    // order list.
                                    showDialogFragment(new NewPlanOrderListFragment());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parsing or casting failure ends here with a network toast and no
                            // screen.
                            ToastUtil.show("网络信号异常，请稍候再试");
                        }
                    }
                }, new ResponseErrorHandler(app)
        );
    }

    /**
     * Rows now shown: replaced on page 1 and extended by later pages in showMessages, and read by
     * the item click listener.
     */
    private List<Message> messages;


    /**
     * Sends one GET for the page in pageNo. The reply is applied using the page saved in request,
     * so a later change to pageNo does not change where it goes.
     */
    private void loadMessages() {
        // Only page 1 shows the loading text; later pages leave the current rows and text in
        // place.
        if (pageNo == 1) {
            setEmptyText(R.string.loading_txt);
        }
        final GetMessage request = new GetMessage();
        request.pageNo = pageNo;
        request.pageSize = PAGE_SIZE;
        request.type = msgType.msgTypeValue;
        // The path is formatted with the request's userId, and pageNo, pageSize and type go into
        // the query string.
        HttpClientUtil.get(getContext(), this,
                MessageFormat.format(ApiEndpoints.NOTICE_PATH, request.userId) + "?" + HttpClientUtil.toGetRequest(request), new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseMessageList((String) response);
                    }

                    public void parseMessageList(String json) {
                        try {
                            BaseListResponse<Message> messagesResponse = GsonUtil.<BaseListResponse<Message>>parseDirectly(json,
                                    new TypeToken<BaseListResponse<Message>>() {
                                    }.getType());
                            if (messagesResponse.isResponseSuccess()) {
                                // Only an empty or null first page switches to the no-message
                                // text; an empty later page leaves both text and rows alone.
                                if (request.pageNo == 1 && (messagesResponse.data == null || messagesResponse.data.size() == 0)) {
                                    setEmptyText(R.string.no_message_now);
                                }
                                // Called even for an empty or null list, because showMessages
                                // decides what that means for the given page.
                                showMessages(messagesResponse.data, request.pageNo);
                            }
                        } catch (Exception e) {
                            // A failure on page 1 shows the no-message text; on any page a toast
                            // appears.
                            e.printStackTrace();
                            if (request.pageNo == 1) {
                                setEmptyText(R.string.no_message_now);
                            }
                            ToastUtil.show("网络信号异常，请稍候再试");
                            setRefreshing2(false);
                        }
                        // Reached on success, on an unsuccessful reply and after a caught
                        // exception, so the spinner stops whenever a reply was parsed.
                        setRefreshing2(false);
                    }
                }, new ResponseErrorHandler(getContext(), refreshLayout));
    }

    protected void showMessages(ArrayList<Message> newMessages, int page) {
        // A null or empty first page clears the list. An empty later page changes nothing, and a
        // later page is appended only right after the last one shown.
        if (newMessages == null || newMessages.isEmpty()) {
            if (page == 1) {
                messages = new ArrayList<Message>();
                messageAdapter.setMessages(messages);
                loadedPage = 1;
            }
            return;
        }
        // Page 1 keeps the reply's own list as messages, so later pages are added to that list.
        // For example, with loadedPage 2 a reply for page 3 is appended and loadedPage becomes 3.
        // A second reply for page 3 then fails the page == loadedPage + 1 test and adds nothing.
        if (page == 1) {
            messages = newMessages;
            loadedPage = 1;
        } else if (page == loadedPage + 1) {
            messages.addAll(newMessages);
            loadedPage = page;
        }
        messageAdapter.setMessages(messages);
    }

    /**
     * The spinner change is posted to the refresh view's queue, so it runs on the UI thread.
     * Passing true also starts a page-1 load through refreshListener, so one call both shows the
     * spinner and refreshes.
     */
    public void setRefreshing2(final boolean refreshing) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
        if (refreshing) {
            refreshListener.onRefresh();
        }
    }

}
