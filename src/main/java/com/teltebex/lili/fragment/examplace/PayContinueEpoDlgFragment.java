/*
 * Shows a dialog where the user pays for or cancels an exam-place booking within a ten-minute
 * window. The order arrives as a Serializable argument from newInstance. bindOrderInfo fills the
 * labels from it, then onCreateView registers with EventBus and starts the timer. Pay and cancel
 * each post the order id to a server path: a successful pay opens a follow-up payment dialog with
 * the time still left, and a successful cancel closes this one. An OrderFinished event, posted
 * here or elsewhere, dismisses the dialog, and each dismissal posts PayDialogDismissed.
 */
package com.teltebex.lili.fragment.examplace;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.DataHolders;

import com.teltebex.lili.bean.PostPlaceOrderCancel;
import com.teltebex.lili.bean.data.EPOrderDetail;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.DataConvert;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.DialogAlert;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayContinueEpoDlgFragment extends BaseDialogFragment {

    /**
     * Bundle key under which newInstance stores the order and bindOrderInfo reads it back.
     */
    public static final String ORDERS_KEY = "orders";

    // 10-minute payment window, ticking every second
    private CountDownTimer countDownTimer = new CountDownTimer(600000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into whole minutes and leftover seconds: for 125000 ms, aa
            // = 125000/1000/60 = 2 and bb = (125000 - 120000)/1000 = 5, so the label shows 2分5秒.
            long aa = millisUntilFinished / 1000 / 60; //剩余分钟数
            long bb = (millisUntilFinished - aa * 60 * 1000) / 1000; //剩余秒数
            tvOrderTimeleft.setText(String.format("支付剩余时间：%s分%s秒", aa, bb));
            // Kept so payOrder can hand the unexpired part of the window to
            // OrderPayTrainDialogFragment.
            remainingMillis = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            // CountDownTimer does not promise a last tick at zero, so the label is set to zero
            // here when the window closes.
            tvOrderTimeleft.setText(String.format("支付剩余时间：0分0秒"));
            // The user must acknowledge the alert first. Only then is the order cancelled on the
            // server and OrderFinished posted, and this fragment's own subscriber then dismisses
            // it.
            DialogUtil.alter(getContext(), "订单已超过支付时间，请重新下单", new DialogAlert.ClickCBListener() {
                @Override
                public void callback() {
                    super.callback();
                    cancelOrder();
                    EventBus.getDefault().post(new DataHolders.OrderFinished());
                }
            });
        }
    };
    /**
     * The view fields below are set by PayContinueEpoDlgFragment_ViewBinding. They are null before
     * binding and after unbind.
     */
    @BindView(R.id.tv_order_timeleft)
    TextView tvOrderTimeleft;
    @BindView(R.id.tv_order_times)
    TextView tvOrderTimes;
    @BindView(R.id.tv_order_total)
    TextView tvOrderTotal;
    @BindView(R.id.tv_order_name)
    TextView tvOrderName;
    @BindView(R.id.tv_order_date)
    TextView tvOrderDate;
    @BindView(R.id.tv_order_car)
    TextView tvOrderCar;
    @BindView(R.id.tv_tips_title)
    View tvTipsTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_tips_sub3)
    TextView tvTipsSub3;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    /**
     * Set from the arguments in bindOrderInfo. payOrder, cancelOrder and the timer's expiry all
     * read its order id, so they rely on onCreateView having run.
     */
    private EPOrderDetail orderDetail = null;
    /**
     * Milliseconds left in the payment window, updated on each tick. It stays 0 until the timer's
     * first tick.
     */
    private long remainingMillis;
    @BindView(R.id.btn_pay)
    TextView btnPay;
    @BindView(R.id.tv_coupon_tips)
    TextView tvCouponTips;
    /**
     * title and back resolve in cn.udesk.R, while every other id here uses this app's R.
     */
    @BindView(cn.udesk.R.id.title)
    TextView mTvTitle;
    @BindView(R.id.right_but)
    TextView mTvCancle;


    /**
     * The order is stored as a Serializable argument so the dialog can rebuild it from its
     * arguments, so EPOrderDetail must be Serializable.
     */
    public static PayContinueEpoDlgFragment newInstance(EPOrderDetail orderDetail) {
        Bundle b = new Bundle();
        b.putSerializable(ORDERS_KEY, orderDetail);
        PayContinueEpoDlgFragment f = new PayContinueEpoDlgFragment();
        f.setArguments(b);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_continue_pay_epo);
        // Order matters: views must be injected before bindOrderInfo writes to them and before the
        // timer's first tick writes the countdown label.
        bindOrderInfo();
        // Paired with the unregister in onDestroy; it lets OrderFinished close this dialog.
        EventBus.getDefault().register(this);
        countDownTimer.start();
        return mView;
    }

    private void bindOrderInfo() {
        // The argument is read and cast with no fallback, so the fragment must be created through
        // newInstance.
        Serializable serializable = getArguments().getSerializable(ORDERS_KEY);
        orderDetail = (EPOrderDetail) serializable;
        // Type 3 selects the subject-three label and shows the extra tip. Any other type is
        // shown as subject two.
        if (3 == orderDetail.getType()) {
            tvTipsSub3.setVisibility(View.VISIBLE);
            tvOrderName.setText(String.format("科目三%s", orderDetail.getPlaceName()));
        } else {
            tvTipsSub3.setVisibility(View.GONE);
            tvOrderName.setText(String.format("科目二%s", orderDetail.getPlaceName()));
        }
        // Amounts are held in hundredths and divided by 100 for display, so a priceTotal of 12550
        // becomes 125.5 before float2String formats it.
        tvOrderTotal.setText(String.format("%s元", FormatUtils.float2String(orderDetail.getPriceTotal() / 100f)));
        tvPay.setText(String.format("%s元", FormatUtils.float2String(orderDetail.getPayTotal() / 100f)));
        // A positive payable amount gives the button its confirm label; zero or less gives it the
        // free-booking label.
        if (orderDetail.getPayTotal() > 0) {
            btnPay.setText("确认预约");
        } else {
            btnPay.setText("免费预约");
        }
        // A null or empty remark hides both tip views. Otherwise the tip text is built from
        // returnTotal, not from the remark itself.
        if (TextUtils.isEmpty(orderDetail.getRemark())) {
            tvTipsTitle.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setText(ABTextUtil.getSpannaString("本次预约将获得",FormatUtils.float2String(orderDetail.getReturnTotal()/100f)+"元","返现\n订单完成后会发放到钱包", cn.udesk.R.color.org_f4));
        }


        // The coupon tip is updated only when favorType is not 2; for type 2 this view is left
        // untouched here.
        if (orderDetail.getFavorType() != 2) {
            int couponTotal = orderDetail.getCouponTotal();
            if (couponTotal > 0) {
                tvCouponTips.setText(String.format("赠送学时已抵扣%s元", FormatUtils.float2String(couponTotal / 100f)));
                tvCouponTips.setVisibility(View.VISIBLE);
            } else {
                tvCouponTips.setVisibility(View.GONE);
            }
        }
        // rstart and rend both feed the time range, while rstart alone gives the date.
        tvOrderTimes.setText(String.format("%s", DateUtil.getHourMinute(orderDetail.getRstart(), orderDetail.getRend())));
        tvOrderDate.setText(String.format("%s", DateUtil.getYearMonthDay2(orderDetail.getRstart())));
        String carNo = orderDetail.getCarNo();
        // carNo must be non-null here. An empty plate is replaced with a prompt to contact
        // support.
        if (carNo.isEmpty()) {
            carNo = "请联系客服添加车牌";
        }
        // The drive type from DataConvert comes first, then a space, then the plate or prompt.
        tvOrderCar.setText(String.format("%s %s", DataConvert.getDlType(orderDetail.getDrtype()), carNo));
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops OrderFinished from reaching a destroyed fragment. The timer is
        // then cancelled and dropped so no tick or expiry runs afterwards.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = null;
    }

    @Override
    public void initView() {
        // Reuses the shared title bar by setting the order-confirm title and the cancel-booking
        // text on the right button.
        mTvTitle.setText("确认订单");
        mTvCancle.setText("取消预约");
    }

    @OnClick({cn.udesk.R.id.back, R.id.right_but, R.id.btn_pay})
    void onBackClick(View v) {
        switch (v.getId()) {
            case cn.udesk.R.id.back:
                dismissAllowingStateLoss();
                break;
            case R.id.right_but:
                showCancelDialog();
                // The analytics event is sent once the confirm dialog is shown, whether or not the
                // user goes on to cancel.
                UMengUtils.onEvent("click2","发现","已预约考场-点击取消预约");

                break;
            case R.id.btn_pay:
                payOrder();
                UMengUtils.onEvent("click2","发现","约考场-点击立即支付");
                break;
        }
    }

    /**
     * Only the sure button calls cancelOrder. Every click passed to the listener, sure or not,
     * dismisses the warning dialog.
     */
    private void showCancelDialog() {
        WarnDialogFragment warnDialogFragment = new WarnDialogFragment();
        warnDialogFragment.setTitle("温馨提示");
        warnDialogFragment.setInfo("取消预约订单？");
        warnDialogFragment.setSureText("确定");
        warnDialogFragment.setCancelText("取消");
        warnDialogFragment.setFullScreen(false);

        warnDialogFragment.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_sure:
                        cancelOrder();
                        break;
                }
                warnDialogFragment.dismiss();
            }
        });
        showDialogFragment(warnDialogFragment);
    }

    private void payOrder() {
        // The pay request reuses the cancel request type, and only orderId is set on it.
        PostPlaceOrderCancel body = new PostPlaceOrderCancel();
        body.orderId = orderDetail.getOrderId();
        HttpClientUtil.post(getContext(), this, ApiEndpoints.EXAM_ORDER_PAY_PATH, HttpClientUtil.toPostRequest(body), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object response) {
                String json = (String) response;
                try {
                    LogUtil.printLogW("______postOrder___" + json);

                    // A success response opens the payment dialog with payTotal, order id and
                    // remainingMillis. Code 29 toasts success and posts OrderFinished, which
                    // closes this dialog. Any other code shows the server's msgInfo.
                    BaseResponse testSchedules = GsonUtil.parseDirectly(json, BaseResponse.class);
                    if (testSchedules.isResponseSuccess()) {
                        ArrayList<String> likTimes = new ArrayList<>(2);
                        likTimes.add(DateUtil.getHourMinute(orderDetail.getRstart(), orderDetail.getRend()));
                        showDialogFragment(OrderPayTrainDialogFragment.newInstance(
                                orderDetail.getPayTotal(),
                                orderDetail.getOrderId(),
                                remainingMillis));
                    } else if ("29".equals(testSchedules.code)) {
                        ToastUtil.show("预约成功");
                        EventBus.getDefault().post(new DataHolders.OrderFinished());
                        return;
                    } else
                        ToastUtil.show(testSchedules.msgInfo);

                } catch (Exception e) {
                    // A response that is not a String or fails to parse is only logged, so the
                    // dialog stays open with no message.
                    e.printStackTrace();
                }
            }
        }, new OkHttpManager.ErrorListener() {
            @Override
            public void onErrorResponse(IOException e) {
                e.printStackTrace();
                // On a network failure nothing changes locally, and the user may press pay again.
                ToastUtil.show("网络异常，支付未能发起，请重试");
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Posted on every dismissal path: back, a completed cancel, expiry and OrderFinished all
        // pass through here.
        EventBus.getDefault().post(new DataHolders.PayDialogDismissed());
        super.onDismiss(dialog);
    }

    private void cancelOrder() {
        PostPlaceOrderCancel body = new PostPlaceOrderCancel();
        body.orderId = orderDetail.getOrderId();
        HttpClientUtil.post(getContext(), this, ApiEndpoints.EXAM_ORDER_CANCEL_PATH, HttpClientUtil.toPostRequest(body), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object response) {
                String json = (String) response;
                try {
                    LogUtil.printLogW("______postOrder___" + json);
                    BaseResponse testSchedules = GsonUtil.parseDirectly(json, BaseResponse.class);
                    if (testSchedules.isResponseSuccess()) {
                        // Only a paid order gets the follow-up cancellation dialog; a free one
                        // just closes. The follow-up is shown before this dialog dismisses itself.
                        if (orderDetail.getPayTotal() > 0)
                            showDialogFragment(ExamPlaceOrderCancleFragment.newInstance(orderDetail));
                        dismissAllowingStateLoss();
                    } else
                        ToastUtil.show(testSchedules.msgInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpManager.ErrorListener() {
            @Override
            public void onErrorResponse(IOException e) {
                e.printStackTrace();
                ToastUtil.show("网络异常，取消预约失败");
            }
        });
    }

    @Subscribe
    public void onEventMainThread(DataHolders.OrderFinished event) {
        dismissAllowingStateLoss();
    }
}
