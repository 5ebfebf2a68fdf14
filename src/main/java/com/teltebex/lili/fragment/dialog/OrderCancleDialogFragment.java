/*
 * Lets the user pick a reason for cancelling or rejecting an order, or cancelling a shift, and
 * posts it as a CancelReasonEvent. The type from the arguments picks both the title and the
 * source: type 3 loads shift reasons in one request, any other type loads order reasons 10 per
 * page, fetching more when the list is scrolled to the bottom. The list cached in App's app data
 * shows at once, and each accepted server reply replaces or extends reasons, writes it back to
 * that cache and rebuilds the adapter. reasons, selectedPosition, pageNo and loadedPage are shared
 * by the reply handlers, the scroll listener and the buttons.
 */
package com.teltebex.lili.fragment.dialog;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.CancelReasonEvent;
import event.CloseDialogEvent;

import app.http.ResponseErrorHandler;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRecyclerViewOnScrollListener;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.GetCancleReason;
import com.teltebex.lili.bean.data.CancleReason;
import com.teltebex.lili.bean.response.CancleReasonResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.ViewHelper;

/**
 * 选择取消原因
 */
public class OrderCancleDialogFragment extends BaseDialogFragment {

    /**
     * Arguments key for the type passed to newInstance.
     */
    private static final String TYPE_KEY = "type";
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.title)
    TextView mTvTitle;

    @BindView(R.id.mRecyclerView)
    FamiliarRecyclerView mRecyclerView;

    private int type;

    /**
     * Page number the next order request asks for; the scroll handler sets it to loadedPage + 1.
     */
    private int pageNo = 1;
    /**
     * Last page of order reasons shown from a reply, or 0 before any.
     */
    private int loadedPage;
    private ArrayList<CancleReason> reasons;
    private FamiliarRecyclerViewOnScrollListener mScrollListener;

    /**
     * Index into reasons of the highlighted row; reset to 0 whenever a first page replaces the
     * list.
     */
    private int selectedPosition = 0;

    public static OrderCancleDialogFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        OrderCancleDialogFragment fragment = new OrderCancleDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_cancle_reason);
        initData();
        return mView;
    }

    protected void initData() {
        // The cached list shows at once; if it is null, showReasons does nothing and the list
        // stays empty until a reply arrives.
        reasons = App.getAppData().getCancleReason();
        showReasons(reasons);

        loadReasons();
    }

    private void loadReasons() {
        if (type == 3) {
            requestShiftCancelReasons();
        } else {
            requestOrderCancelReasons();
        }
    }

    private void requestShiftCancelReasons() {
        BaseCoachBean request = new BaseCoachBean();
        // The path gets the request's userId through MessageFormat, then the request's fields as a
        // query string.
        HttpClientUtil.get(getContext(), this, MessageFormat.format(ApiEndpoints.ARRANGE_CANCEL_REASON_PATH, request.userId) + "?" + HttpClientUtil.toGetRequest(request), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object response) {
                parseResponse((String) response);
            }

            public void parseResponse(String response) {
                GsonUtil.parse(getContext(), response, CancleReasonResponse.class, new GsonUtil.ParseListener() {
                    @Override
                    public void parseComplete(Object result, boolean success) {
                        handleReasons((CancleReasonResponse) result, success);
                    }

                    public void handleReasons(CancleReasonResponse result, boolean success) {
                        // A null or empty data list leaves the current reasons untouched. pageNo
                        // only changes for other types, so here it stays 1 and each reply replaces
                        // the list.
                        if (result.data != null && result.data.size() > 0) {
                            if (pageNo > 1) {
                                reasons.addAll(result.data);
                            } else {
                                reasons = result.data;
                                selectedPosition = 0;
                            }
                            // Writing back to app data lets the next dialog open with this list
                            // before its own request returns.
                            App.getAppData().setCancleReason(reasons);
                            showReasons(reasons);
                        }
                    }
                });
            }
        }, new ResponseErrorHandler(getContext()));
    }

    private void showReasons(ArrayList<CancleReason> reasons) {
        if (reasons != null) {

            // A new adapter and row listener are set on every call; the adapter reads the reasons
            // field, and a row tap only moves the highlight.
            final ReasonAdapter adapter = new ReasonAdapter();
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                    selectedPosition = position;
                    adapter.notifyDataSetChanged();
                }
            });
            // Removing the previous listener keeps one request per bottom scroll, however many
            // times the list was rebuilt.
            if (mScrollListener != null) {
                mRecyclerView.removeOnScrollListener(mScrollListener);
            }
            mScrollListener = new FamiliarRecyclerViewOnScrollListener(mRecyclerView.getLayoutManager()) {
                @Override
                public void onScrolledToTop() {
                    //do nothing
                }

                @Override
                public void onScrolledToBottom() {
                    // Requests the next page of order reasons; the shift reason request has no paging.
                    if (type != 3) {
                        // Example: after page 2 was shown, loadedPage is 2 and page 3 is asked
                        // for. Before any reply loadedPage is 0, so page 1 is asked for again.
                        pageNo = loadedPage + 1;
                        loadReasons();
                    }
                }
            };
            mRecyclerView.addOnScrollListener(mScrollListener);
        }
    }

    private void requestOrderCancelReasons() {
        // Final so the reply handler compares against the page this request asked for, even if
        // pageNo has moved on meanwhile.
        final GetCancleReason reason = new GetCancleReason();
        reason.pageNo = pageNo;
        reason.pageSize = PAGE_SIZE;
        HttpClientUtil.get(getContext(), this, MessageFormat.format(ApiEndpoints.CANCEL_REASON_PATH, reason.userId) + "?" + HttpClientUtil.toGetRequest(reason), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object response) {
                parseResponse((String) response);
            }

            public void parseResponse(String response) {
                GsonUtil.parse(getContext(), response, CancleReasonResponse.class, new GsonUtil.ParseListener() {
                    @Override
                    public void parseComplete(Object result, boolean success) {
                        handleReasons((CancleReasonResponse) result, success);
                    }

                    // Same merge rules as the shift reason response, by the page requested. A
                    // later page is appended only right after the last one shown.
                    public void handleReasons(CancleReasonResponse result, boolean success) {
                        // Example: two bottom scrolls with loadedPage 2 both request page 3; the
                        // first reply sets loadedPage to 3, and the second is then neither page 1
                        // nor page 4, so it is dropped instead of adding the same rows twice.
                        if (result.data != null && result.data.size() > 0 && (reason.pageNo == 1 || reason.pageNo == loadedPage + 1)) {
                            if (reason.pageNo > 1) {
                                reasons.addAll(result.data);
                            } else {
                                reasons = result.data;
                                selectedPosition = 0;
                            }
                            // Recorded only for accepted replies, so the next bottom scroll asks
                            // for the page after this one.
                            loadedPage = reason.pageNo;
                            App.getAppData().setCancleReason(reasons);
                            showReasons(reasons);
                        }
                    }
                });
            }
        }, new ResponseErrorHandler(getContext()));
    }

    @Override
    public void initView() {
        // The title follows type; viewInject runs this before initData.
        type = getArguments().getInt(TYPE_KEY);
        // Types 2 and 3 get their own titles; any other value gets the order-cancel title.
        if (2 == type) {
            mTvTitle.setText("拒绝订单");
        } else if (3 == type) {
            mTvTitle.setText("取消排班");
        } else {
            mTvTitle.setText("取消订单");
        }
    }

    @OnClick(R.id.back)
    void onCancleClice(View view) {
        dismiss();
    }

    @OnClick(R.id.btn_sure)
    void onSureClice(View view) {
        // With no reasons yet the button only retries loading and keeps the dialog open.
        if (reasons != null && !reasons.isEmpty()) {
            CancleReason cancelReason = reasons.get(selectedPosition);
            // The event carries the reason's crid and text along with type, so the receiver knows
            // which action it answers.
            EventBus.getDefault().post(new CancelReasonEvent(cancelReason.crid, cancelReason.reason, type));
            dismiss();
        } else {
            loadReasons();
        }
    }

    /**
     * Closes the dialog whenever a CloseDialogEvent is delivered to this subscriber.
     */
    @Subscribe
    public void onEvent(CloseDialogEvent event) {
        dismiss();
    }

    class ReasonAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public ReasonViewHolder inflateHolder(ViewGroup parent, int viewType) {
            return new ReasonViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_subject_list_single, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ReasonViewHolder) holder, position);
        }

        public void bindHolder(ReasonViewHolder holder, int position) {
            CancleReason reason = reasons.get(position);
            holder.nameText.setText(reason.reason);

            // The selected row is marked by disabling its text view; every other row is enabled
            // again, since holders are reused.
            if (selectedPosition == position) {
                holder.nameText.setEnabled(false);
            } else {
                holder.nameText.setEnabled(true);
            }
        }

        @Override
        public int getItemCount() {
            return reasons == null ? 0 : reasons.size();
        }
    }

    class ReasonViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.cb_subject);
            ViewHelper.adaptView(itemView);
        }
    }

}
