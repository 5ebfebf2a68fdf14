/*
 * Shows a paged list of news messages inside a dialog fragment, with pull-to-refresh and load-more
 * on scroll. Refresh asks for page 1 again, and reaching the bottom asks for the page after the
 * last one shown. loadMessages sends the request, parses a BaseListResponse of Message, and passes
 * the data with its page number to showMessages. That method replaces or appends to the shared
 * messages list and updates loadedPage. Tapping an item marks it read locally, opens its web
 * detail, reports the click to the server, and records an analytics event.
 */
package com.teltebex.lili.fragment.setting;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerViewOnScrollListener;

import com.teltebex.lili.adapter.NewsMessageAdapter;
import com.teltebex.lili.bean.GetMessage;
import com.teltebex.lili.bean.data.Message;
import com.teltebex.lili.bean.enums.MsgTypeEnum;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.fragment.login.MsgWebDetailFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 资讯消息列表
 */
public class MsgListNewsFragment extends BaseListDialogFragment {

    /**
     * Each request asks for up to 100 messages.
     */
    private static final int PAGE_SIZE = 100;
    /**
     * The page the next loadMessages call requests. Callers set it before the call.
     */
    private int pageNo;
    // Last page whose reply was shown, or 0 before any.
    private int loadedPage;
    /**
     * The list given to the adapter, and item clicks index into it. It stays null until the first
     * page reply reaches showMessages.
     */
    private List<Message> messages;
    private NewsMessageAdapter adapter3;

    public MsgListNewsFragment() {
        this.pageNo = 1;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("喵喵资讯");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_list_message_sub);
        // Called after viewInject so that the recycler view and refresh layout already exist.
        initData();
        return mView;
    }

    @Override
    protected void initData() {
        adapter3 = new NewsMessageAdapter(getContext());
        recyclerView.setAdapter(adapter3);

        loadMessages();

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                pageNo = 1;
                loadMessages();
            }
        });

        addLoadMoreListener(new FamiliarRecyclerViewOnScrollListener(this.recyclerView.getLayoutManager()) {
            @Override
            public void onScrolledToTop() {
            }

            @Override
            public void onScrolledToBottom() {
                // Derived from loadedPage rather than pageNo, so several bottom scrolls before a
                // reply all ask for the same page. For example, with loadedPage 2 each of them
                // requests page 3.
                pageNo = loadedPage + 1;
                loadMessages();
            }
        });

        recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView familiarRecyclerView, View view, int position) {
                // The position is taken as an index into messages.
                final Message message = messages.get(position);
                // The flag is set in memory before the server call, and the adapter is not
                // notified here.
                message.readFlag = "1";
                // The detail page base URL depends on whether the app points at the test server.
                String url = ApiEndpoints.isTestServer()?"http://uat.coach.example/notice-content.html?noticeId=":"http://coach.example/notice-content.html?noticeId=";
                showDialogFragment(MsgWebDetailFragment.newInstance(url + message.noticeId, "喵喵资讯详情"));
                MsgListFragmentNew.markMsgRead(getContext(), message.noticeId);
                UMengUtils.onEvent("click2", "消息","消息-点击喵喵资讯详情");
            }
        });
    }


    /**
     * 加载消息列表
     */
    private void loadMessages() {
        // Only a first-page load shows the loading text in the empty view.
        if (pageNo == 1) {
            setEmptyText(R.string.loading_txt);
        }

        // The callback reads req.pageNo, not the field pageNo, so a reply is matched to the page
        // it asked for even if pageNo has changed since.
        final GetMessage req = new GetMessage();
        req.pageNo = pageNo;
        req.pageSize = PAGE_SIZE;
        req.type = MsgTypeEnum.MSG_LILI_NEWS.msgTypeValue;

        HttpClientUtil.get(getContext(), this,
                MessageFormat.format(ApiEndpoints.NOTICE_PATH, req.userId) + "?" + HttpClientUtil.toGetRequest(req),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    void handleResponse(String response) {
                        BaseListResponse result = null;
                        try {
                            // TypeToken keeps the generic element type, so Gson builds Message
                            // objects.
                            Type type = new TypeToken<BaseListResponse<Message>>(){}.getType();
                            result = (BaseListResponse) GsonUtil.parseDirectly(response, type);

                            // If the response reports failure, nothing is shown, but the spinner
                            // is still stopped below.
                            if (result.isResponseSuccess()) {
                                if (req.pageNo == 1 && (result.data == null || result.data.size() == 0)) {
                                    setEmptyText(R.string.no_message_now);
                                }

                                // An empty first page still goes to showMessages, which installs
                                // an empty list.
                                showMessages(result.data, req.pageNo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (req.pageNo == 1) {
                                setEmptyText(R.string.no_message_now);
                            }
                            ToastUtil.show("网络信号异常，请稍候再试");
                        }
                        // Reached after both success and the caught error, so the refresh spinner
                        // always stops here. Transport errors are left to ResponseErrorHandler.
                        refreshLayout.setRefreshing(false);
                    }
                }, new ResponseErrorHandler(getContext(), refreshLayout));
    }

    /**
     * Page 1 replaces the list. The page after loadedPage is appended. Any other page, such as a
     * late duplicate, changes no data but the adapter is still refreshed. For example, with
     * loadedPage 2, page 3 is appended and loadedPage becomes 3, and a second reply for page 3 is
     * then ignored.
     */
    protected void showMessages(ArrayList<Message> messages, int page) {
        if (messages == null || messages.isEmpty()) {
            // An empty later page leaves loadedPage unchanged, so the next bottom scroll asks for
            // the same page again.
            if (page == 1) {
                // A fresh empty list replaces old items, so earlier messages do not stay on screen
                // after a refresh that comes back empty.
                this.messages = new ArrayList<Message>();
                adapter3.setMessages(this.messages);
                loadedPage = 1;
            }
            return;
        }

        if (page == 1) {
            this.messages = messages;
            loadedPage = 1;
        } else if (page == loadedPage + 1) {
            this.messages.addAll(messages);
            loadedPage = page;
        }

        adapter3.setMessages(this.messages);
    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        dismissAllowingStateLoss();
    }
}
