/*
 * Shows one exam-place booking as a dialog and lets the user cancel it. newInstance puts the order
 * into the arguments Bundle, and initView reads it back and fills the subject, time, place,
 * remark, reward and entry tip, showing the cancel button and reward rows depending on the order
 * state. Tapping cancel opens a confirmation dialog whose sure button posts a cancel request; on a
 * success response a cancelled-order dialog opens and this one closes. EventBus links it to other
 * order dialogs: it is registered from onCreateView to onDestroyView, closes on any
 * OrderRefreshEvent, and posts that event itself when dismissed.
 */
package com.teltebex.lili.fragment.plan;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import event.PayEvents;

import com.teltebex.lili.bean.PostPlaceOrderCancel;
import com.teltebex.lili.bean.data.EPOrderDetail;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.utils.DataConvert;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExamPlaceOrderDetailFragment extends BaseDialogFragment {

    /**
     * Key under which newInstance stores the order and initView reads it, so both must use the
     * same value.
     */
    private static final String DATA_BEAN_KEY = "databean";

    /**
     * Set in initView from the arguments and later read by showCancelConfirm and cancelOrder; null
     * until initView runs or when no order was passed.
     */
    private EPOrderDetail orderDetail;

    @Bind(cn.udesk.R.id.title)
    TextView mTvTitle;

    @Bind(R.id.right_but)
    TextView mTvCancle;

    @Bind(R.id.tv_order_subject)
    TextView mTvOrderSubject;

    @Bind(R.id.tv_order_times)
    TextView mTvOrderTime;

    @Bind(R.id.tv_order_name)
    TextView mTvOrderPlace;

    @Bind(R.id.tv_tips_detail)
    TextView mTvRemark;
    
    @Bind(R.id.tv_reward_time)
    TextView mTvRewardTime;

    @Bind(R.id.tv_reward_time_left)
    TextView tvRewardTimeLeft;

    @Bind(R.id.tv_reward_time_right)
    TextView tvRewardTimeRight;

    @Bind(R.id.tv_order_tips)
    TextView tvOrderTips;

    /**
     * Passing the order through setArguments keeps it available when the system recreates the
     * fragment, because arguments are saved with it.
     */
    public static ExamPlaceOrderDetailFragment newInstance(EPOrderDetail orderDetail) {
        Bundle args = new Bundle();
        args.putParcelable(DATA_BEAN_KEY, orderDetail);
        ExamPlaceOrderDetailFragment fragment = new ExamPlaceOrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        viewInject(inflater, container, R.layout.fragment_dlg_examplace_order_detail);
        // ButterKnife looks up the @Bind views inside mView, so the layout must already be in
        // mView when this runs, or initView meets null fields.
        ButterKnife.bind(this, mView);
        // Registered here and unregistered in onDestroyView; EventBus throws on registering the
        // same object twice, so these calls must stay paired.
        EventBus.getDefault().register(this);
        return mView;
    }


    @Override
    public void initView() {
        mTvTitle.setText("预约考场详情");
        // With a null order nothing below is filled and every view keeps its layout default.
        orderDetail = getArguments().getParcelable(DATA_BEAN_KEY);
        if (orderDetail != null) {
            int orderState = orderDetail.getState();
            // Without a car number the tip view keeps whatever text the layout gives it.
            if (!TextUtils.isEmpty(orderDetail.getCarNo())) {
                tvOrderTips.setText(String.format("请凭教练车牌号入场（%s）", orderDetail.getCarNo()));
            }
            // Cancelling is offered only for states 0 and 1; any other state hides the button.
            if ((orderState == 0) || (orderState == 1)) {
                mTvCancle.setText("取消预约");
                mTvCancle.setVisibility(View.VISIBLE);
            } else {
                mTvCancle.setVisibility(View.GONE);
            }
            // favorLeft is divided by 100 as a float and printed with %s, so 250 shows as 2.5 and
            // 300 as 3.0; for states outside 1 to 3 the value and both side labels are hidden.
            if (((1 == orderState) || (2 == orderState) || (3 == orderState))) {
                mTvRewardTime.setText(String.format("%s", orderDetail.getFavorLeft() / (float) 100));
            } else {
                mTvRewardTime.setVisibility(View.GONE);
                tvRewardTimeLeft.setVisibility(View.GONE);
                tvRewardTimeRight.setVisibility(View.GONE);
            }
            mTvOrderSubject.setText(String.format("%s", DataConvert.getSubjectName(orderDetail.getType())));
            Drawable drawable;
            // drtype 2 selects the C2 icon; every other value falls back to the C1 icon.
            if (orderDetail.getDrtype() == 2) {
                drawable = ResourceUtil.getDrawable(getContext(), R.drawable.icon_c2_black);
            } else {
                drawable = ResourceUtil.getDrawable(getContext(), R.drawable.icon_c1_black);
            }
            mTvOrderSubject.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // Month and day of rstart, two spaces, then the hour-minute text built from rstart and
            // rend.
            mTvOrderTime.setText(String.format("%s  %s", DateUtil.getMonthDay(orderDetail.getRstart()), DateUtil.getHourMinute(orderDetail.getRstart(), orderDetail.getRend())));
            mTvOrderPlace.setText(orderDetail.getPlaceName());
            mTvRemark.setText(orderDetail.getRemark());
        }
    }

    @OnClick({cn.udesk.R.id.back, R.id.right_but})
    void onBackClick(View view) {
        // Both ids are wired to this method, so the view id picks the action; any other id does
        // nothing.
        switch (view.getId()) {
            case cn.udesk.R.id.back:
                dismissAllowingStateLoss();
                break;
            case R.id.right_but:
                showCancelConfirm();
                break;
        }

    }

    private void showCancelConfirm() {
        final WarnDialogFragment dialog = new WarnDialogFragment();
        dialog.setTitleText("温馨提示");
        // A null order or state 1 gets the longer text about free cancellation before noon of the
        // previous day, a 20% fee after that and no cancelling within 2 hours; other states get a
        // plain question.
        if (orderDetail == null || 1 == orderDetail.getState()) {
            dialog.setContentText("订单前一天的12点之前可以免费取消，12点以后取消收取20%手续费，订单前2小时内不能取消");
        } else {
            dialog.setContentText("取消预约订单？");
        }
        dialog.setSureText("确定");
        dialog.setCancelText("取消");
        dialog.setFullScreen(false);

        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the sure button sends the request; whichever button was pressed, the
                // warning dialog is dismissed afterwards.
                switch (v.getId()) {
                    case R.id.btn_sure:
                        cancelOrder();
                        break;
                }
                dialog.dismiss();
            }
        });

        showDialogFragment(dialog);
    }

    private void cancelOrder() {
        PostPlaceOrderCancel cancelOrder = new PostPlaceOrderCancel();
        // The request carries only the order id.
        cancelOrder.orderId = orderDetail.getOrderId();
        HttpClientUtil.post(getContext(), this, ApiEndpoints.EXAM_ORDER_CANCEL_PATH,
                HttpClientUtil.toPostRequest(cancelOrder), new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String jsonStr) {
                        try {
                            LogUtil.printLogW("______postOrder___" + jsonStr);
                            // A parse failure or null response is caught below and only printed,
                            // leaving this dialog open without any message.
                            BaseResponse response = GsonUtil.parseDirectly(jsonStr, BaseResponse.class);
                            if (response.isResponseSuccess()) {
                                // The cancelled-order dialog gets the same order and is shown
                                // before this one is dismissed; that dismissal runs onDismiss,
                                // which posts the refresh event.
                                showDialogFragment(ExamPlaceOrderCancleFragment.newInstance(orderDetail));
                                dismissAllowingStateLoss();
                            } else {
                                // A non-success reply shows the server's msgInfo and keeps this
                                // dialog open so the user can try again.
                                ToastUtil.show(response.msgInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new OkHttpManager.ErrorListener() {
                    @Override
                    public void onErrorResponse(IOException ex) {
                        // Network failures are printed and shown as a toast; the dialog stays open.
                        ex.printStackTrace();
                        ToastUtil.show("网络异常，取消预约失败");
                    }
                });
    }

    @Subscribe
    public void onOrderCancelEvent(PayEvents.OrderRefreshEvent event) {
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Lets other listening order dialogs close together with this one.
        EventBus.getDefault().post(new PayEvents.OrderRefreshEvent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the @Bind view fields so they stop holding views of the destroyed layout.
        ButterKnife.unbind(this);

        EventBus.getDefault().unregister(this);
    }
}
