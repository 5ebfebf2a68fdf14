/*
 * Shows a pending exam-place order in a dialog for payment, with a ten-minute countdown, and lets
 * the user pay, cancel or close it. newInstance stores the order as a Serializable argument.
 * onCreateView reads it into orderDetail, fills the text views, registers with EventBus and starts
 * the timer. Clicks go through onBackClick to payOrder, to showCancelConfirm or to a plain
 * dismiss. Both requests post only the order id and branch on the parsed BaseResponse. A
 * CloseOrderEvent dismisses the dialog, each dismissal posts OrderRefreshEvent, and onDestroy
 * unregisters and stops the timer.
 */
package com.teltebex.lili.fragment.plan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import event.PayEvents;

import com.teltebex.lili.bean.PostPlaceOrderCancel;
import com.teltebex.lili.bean.data.EPOrderDetail;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.pay.OrderPayTrainDialogFragment;
import com.teltebex.lili.utils.DataConvert;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.DialogAlert;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayContinueEpoDlgFragment extends BaseDialogFragment {

    /**
     * This is the argument key that newInstance writes and bindOrderInfo reads back.
     */
    public static final String ordersKey = "orders";
    /**
     * The view fields are package-private so that PayContinueEpoDlgFragment$$ViewBinder can assign
     * and clear them.
     */
    @Bind(R.id.tv_order_timeleft)
    TextView tvOrderTimeleft;
    @Bind(R.id.tv_order_times)
    TextView tvOrderTimes;
    @Bind(R.id.tv_order_total)
    TextView tvOrderTotal;
    @Bind(R.id.tv_order_name)
    TextView tvOrderName;
    @Bind(R.id.tv_order_date)
    TextView tvOrderDate;
    @Bind(R.id.tv_order_car)
    TextView tvOrderCar;
    @Bind(R.id.line_mid)
    View lineMid;
    @Bind(R.id.tv_tips)
    TextView tvTips;
    @Bind(R.id.tv_pay)
    TextView tvPay;
    @Bind(R.id.btn_pay)
    TextView btnPay;
    @Bind(cn.udesk.R.id.title)
    TextView mTvTitle;
    @Bind(R.id.right_but)
    TextView mTvCancle;
    /**
     * This is filled only in bindOrderInfo, so payOrder, cancelOrder and the timer's cancel path
     * depend on onCreateView having run first.
     */
    private EPOrderDetail orderDetail = null;
    /**
     * The timer counts down 600000 ms in 1000 ms ticks. It is created along with the fragment but
     * started only in onCreateView.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1000 * 60 * 10, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            long secondIn = 1000, minuteIn = secondIn * 60;
            // Worked example for 125000 ms left: leftMn is 125, mn is 2, and then leftMn is
            // (125000 - 120000) / 1000 = 5. The text therefore shows "2:5", with no zero padding.
            long leftMn = millisUntilFinished / secondIn;
            long mn = leftMn / 60;
            leftMn = (millisUntilFinished - mn * minuteIn) / secondIn;
            tvOrderTimeleft.setText(String.format("支付时间还剩%s:%s分", mn, leftMn));
        }

        @Override
        public void onFinish() {
            tvOrderTimeleft.setText(String.format("支付时间还剩0:0"));
            // The order is cancelled only from the alert's callback, not as soon as the time runs
            // out.
            DialogUtil.alter(getContext(), "订单已超过支付时间，请重新下单", new DialogAlert.ClickCBListener() {
                @Override
                public void callback() {
                    super.callback();
                    // The cancel request is sent, and then CloseOrderEvent dismisses this fragment
                    // through onEventMainThread without waiting for the cancel response.
                    cancelOrder();
                    EventBus.getDefault().post(new PayEvents.CloseOrderEvent());
                }
            });
        }
    };

    public PayContinueEpoDlgFragment() {

    }

    /**
     * The fragment must be created here, because bindOrderInfo reads the order from the arguments
     * and has no fallback.
     */
    public static PayContinueEpoDlgFragment newInstance(EPOrderDetail orders) {
        Bundle args = new Bundle();
        args.putSerializable(ordersKey, orders);
        PayContinueEpoDlgFragment pay = new PayContinueEpoDlgFragment();
        pay.setArguments(args);
        return pay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_continue_pay_epo);
        // bindOrderInfo writes into the bound views, so it must follow viewInject.
        bindOrderInfo();
        EventBus.getDefault().register(this);
        // The timer starts last, because onTick writes to tvOrderTimeleft.
        countDownTimer.start();
        return mView;
    }

    private void bindOrderInfo() {
        orderDetail = (EPOrderDetail) getArguments().getSerializable(ordersKey);
        tvOrderName.setText(String.format("考场名称：%s", orderDetail.getPlaceName()));
        // Amounts are held in hundredths. For example, a priceTotal of 1250 becomes 12.5 before
        // FormatUtils.float2String formats it.
        tvOrderTotal.setText(String.format("订单金额：￥%s", FormatUtils.float2String(orderDetail.getPriceTotal() / 100f)));
        tvPay.setText(String.format("%s元", FormatUtils.float2String(orderDetail.getPayTotal() / 100f)));
        // A pay total of zero only relabels the button. A click still runs payOrder.
        if (orderDetail.getPayTotal() > 0) {
            btnPay.setText("立即支付");
        } else {
            btnPay.setText("免费预约");
        }
        // When a coupon applies, the divider and tips appear. The favorUse figure is also divided
        // by 100, so 150 shows as 1.5 hours using default float text, while the coupon amount goes
        // through float2String.
        if (orderDetail.getCouponTotal() > 0) {
            lineMid.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(String.format("注：考场赠送学时可以抵扣%s小时", orderDetail.getFavorUse() / 100f));
            tvTips.append(String.format("\n-￥%s", FormatUtils.float2String(orderDetail.getCouponTotal() / 100f)));
        } else {
            lineMid.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
        }
        tvOrderTimes.setText(String.format("考场时间：%s",
                DateUtil.getHourMinute(orderDetail.getRstart(), orderDetail.getRend())));
        tvOrderDate.setText(String.format("预约日期：%s",
                DateUtil.getYearMonthDay(orderDetail.getRstart())));
        String carNo = orderDetail.getCarNo();
        // An empty plate number is replaced by a prompt to contact customer service.
        if (carNo.isEmpty()) {
            carNo = "请联系客服添加车牌";
        }
        tvOrderCar.setText(String.format("预约考道：%s（%s）", DataConvert.getDlType(orderDetail.getDrtype()), carNo));
    }

    @Override
    public void onDestroy() {
        // Unregistering stops further CloseOrderEvent deliveries to this fragment. The null check
        // lets a repeated onDestroy skip the cancel, and cancel keeps onTick and onFinish from
        // running after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void initView() {
        mTvTitle.setText("支付订单");
        mTvCancle.setText("取消预约");
    }

    @OnClick({cn.udesk.R.id.back, R.id.btn_pay, R.id.right_but})
    void onBackClick(View v) {
        // The ids come from two R classes, cn.udesk.R for back and the coach R for the other two.
        switch (v.getId()) {
            case cn.udesk.R.id.back:
                // dismissAllowingStateLoss still dismisses when the fragment state has already
                // been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.btn_pay:
                payOrder();
                break;
            case R.id.right_but:
                showCancelConfirm();
                break;
            default:
                break;
        }
    }

    private void showCancelConfirm() {
        // The confirmation dialog shows the title, the message and two buttons, and it is not full
        // screen.
        final WarnDialogFragment dialog = new WarnDialogFragment();
        dialog.setTitleText("温馨提示");
        dialog.setMessage((CharSequence) "取消预约订单？");
        dialog.setSureText("确定");
        dialog.setCancelText("取消");
        dialog.setFullScreen(false);
        dialog.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the sure button triggers cancelOrder, but either button closes the
                // confirmation dialog.
                switch (view.getId()) {
                    case R.id.btn_sure:
                        cancelOrder();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        showDialogFragment(dialog);
    }

    private void payOrder() {
        // The pay request uses the same request object as cancel, carrying only the order id.
        PostPlaceOrderCancel post = new PostPlaceOrderCancel();
        post.orderId = orderDetail.getOrderId();
        HttpClientUtil.post(getContext(), this, ApiEndpoints.EXAM_ORDER_PAY_PATH,
                HttpClientUtil.toPostRequest(post),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object data) {
                        handleResponse((String) data);
                    }

                    public void handleResponse(String data) {
                        try {
                            LogUtil.printLogW("______postOrder___" + data);
                            BaseResponse response = GsonUtil.parseDirectly(data, BaseResponse.class);
                            // On success, this dialog stays open and a payment dialog is shown on
                            // top of it. That dialog gets the pay total, the order id, a one-item
                            // list holding the time range, and the place name.
                            if (response.isResponseSuccess()) {
                                ArrayList<String> desc = new ArrayList<String>(2);
                                desc.add(DateUtil.getHourMinute(orderDetail.getRstart(), orderDetail.getRend()));
                                showDialogFragment(OrderPayTrainDialogFragment.newInstance(orderDetail.getPayTotal(),
                                        orderDetail.getOrderId(), desc, orderDetail.getPlaceName()));
                            } else if("29".equals(response.code)) {
                                // Response code "29" skips the payment dialog: it shows a toast,
                                // and CloseOrderEvent then dismisses this fragment.
                                ToastUtil.show("预约成功");
                                EventBus.getDefault().post(new PayEvents.CloseOrderEvent());
                            } else {
                                // Any other failure code shows the server's msgInfo.
                                ToastUtil.show(response.msgInfo);
                            }
                        } catch (Exception e) {
                            // Parse or display exceptions are only printed, and the user is not
                            // told.
                            e.printStackTrace();
                        }
                    }
                },
                new OkHttpManager.ErrorListener() {
                    @Override
                    public void onErrorResponse(IOException e) {
                        // Network errors are printed and reported to the user.
                        e.printStackTrace();
                        ToastUtil.show("网络异常，请稍后重试");
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Every dismissal posts a refresh first, whether it comes from back, a successful cancel
        // or CloseOrderEvent.
        EventBus.getDefault().post(new PayEvents.OrderRefreshEvent());
        super.onDismiss(dialogInterface);
    }

    private void cancelOrder() {
        PostPlaceOrderCancel post = new PostPlaceOrderCancel();
        post.orderId = orderDetail.getOrderId();
        HttpClientUtil.post(getContext(), this, ApiEndpoints.EXAM_ORDER_CANCEL_PATH,
                HttpClientUtil.toPostRequest(post),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object data) {
                        handleResponse((String) data);
                    }

                    public void handleResponse(String data) {
                        try {
                            LogUtil.printLogW("______postOrder___" + data);
                            BaseResponse response = GsonUtil.parseDirectly(data, BaseResponse.class);
                            if (response.isResponseSuccess()) {
                                // After a successful cancel, only a paid order opens
                                // ExamPlaceOrderCancleFragment. A free order just closes.
                                if (orderDetail.getPayTotal() > 0) {
                                    showDialogFragment(ExamPlaceOrderCancleFragment.newInstance(orderDetail));
                                }
                                // The dismiss here also triggers onDismiss, which posts
                                // OrderRefreshEvent.
                                dismissAllowingStateLoss();
                            } else {
                                ToastUtil.show(response.msgInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new OkHttpManager.ErrorListener() {
                    @Override
                    public void onErrorResponse(IOException e) {
                        e.printStackTrace();
                        // A network failure leaves the dialog and the timer running, so the user
                        // can try again.
                        ToastUtil.show("网络异常，取消预约失败");
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(PayEvents.CloseOrderEvent event) {
        dismissAllowingStateLoss();
    }

}
