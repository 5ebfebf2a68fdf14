/*
 * Shows a confirmation dialog for one or more pending exam-place orders, runs a ten-minute payment
 * countdown, and then either submits the orders for payment or cancels them. bindOrderData reads
 * the orders once from the arguments built by newInstance. It fills the labels from their summed
 * amounts and sets orderIds and payTotal for the later network calls. The flag cancelOnDismiss
 * decides whether onDismiss sends a cancel request; the back confirmation, the pay response and
 * several EventBus events change it before the dialog closes. The fragment registers with EventBus
 * when its view is created and unregisters in onDestroy.
 */
package com.teltebex.lili.fragment.examplace;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.DataHolders;

import com.teltebex.lili.bean.PostPlaceOrderCancel;
import com.teltebex.lili.bean.data.EPOrder;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.pay.wx.WxPayResultEvent;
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
import com.teltebex.lili.widget.DialogSubmit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayTrainOrderDialogFragment extends BaseDialogFragment{
    public final static String ARG_ORDERS = "orders";

    public static final String ARG_TIMES = "times";

    // whether dismissing the dialog cancels the pending orders
    private boolean cancelOnDismiss = true;

    @BindView(R.id.tv_order_timeleft)
    TextView tvOrderTimeleft;

    @BindView(R.id.tv_order_total)
    TextView tvOrderTotal;

    @BindView(R.id.tv_order_name)
    TextView tvOrderName;

    @BindView(R.id.tv_order_date)
    TextView tvOrderDate;

    @BindView(R.id.tv_order_car)
    TextView tvOrderCar;

    @BindView(R.id.tv_order_times)
    TextView tvOrderTimes;

    @BindView(R.id.tv_tips_title)
    View tvTipsTitle;

    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.tv_tips_sub3)
    TextView tvTipsSub3;

    @BindView(R.id.tv_pay)
    TextView tvPay;

    @BindView(R.id.tv_coupon_tips)
    TextView tvCouponTips;

    @BindView(R.id.btn_pay)
    TextView btnPay;

    @BindView(cn.udesk.R.id.title)
    TextView mTvTitle;


    /**
     * Set to the first order in the list; its type, place, date, car and favor type stand for the
     * whole batch in the labels.
     */
    private EPOrder firstOrder = null;
    /**
     * Comma-joined order ids, for example "A,B" for two orders; sent as orderId in both the pay
     * and the cancel requests.
     */
    private String orderIds;

    /**
     * Sum of every order's pay total in cents, accumulated by bindOrderData and handed to the
     * payment dialog.
     */
    private int payTotal = 0;

    /**
     * Latest remaining time reported by the countdown, handed to the payment dialog together with
     * the ids and total.
     */
    private long timeLeftMillis;

    /**
     * Both values are stored as Serializable; bindOrderData casts them back to String and
     * ArrayList<EPOrder>.
     */
    public static PayTrainOrderDialogFragment newInstance(String times, ArrayList<EPOrder> orders) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_TIMES,times);
        args.putSerializable(ARG_ORDERS,orders);

        PayTrainOrderDialogFragment pay = new PayTrainOrderDialogFragment();
        pay.setArguments(args);
        return pay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_train_order);

        // Must run after viewInject, because it writes to the bound text views.
        bindOrderData();

        // Registered here and unregistered in onDestroy; the subscribers below only receive events
        // in between.
        EventBus.getDefault().register(this);



        // Returning true for the back key's release consumes it, so the dialog does not run its
        // own back handling and close; the user gets the confirmation prompt instead. Every other
        // key event returns false and takes the normal path.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode ==KeyEvent.KEYCODE_BACK && event.getAction()
                        ==KeyEvent.ACTION_UP) {
                    confirmCancelDialog();
                } else {
                    return false;
                }

                return true;
            }

        });

        // The timer is created with the fragment, so the ten minutes start when the view is
        // created.
        countDownTimer.start();

        return mView;
    }

    private void confirmCancelDialog() {
        // On confirm the orders are cancelled here explicitly, so cancelOnDismiss is cleared
        // before dismissing to keep onDismiss from sending a second cancel request.
        DialogUtil.submit(getContext(), "温馨提示", "返回将取消本次预约，\n是否继续返回。", "确定", "取消", true,true,new DialogSubmit.ClickCBListener() {
            @Override
            public void callback() {
                cancelOrder();
                cancelOnDismiss = false;
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * When the list is null or empty, only an error toast is shown, leaving orderIds null and
     * payTotal at zero.
     */
    private void bindOrderData() {
        String times = (String) getArguments().getSerializable(ARG_TIMES);
        tvOrderTimes.setText(times);

        ArrayList<EPOrder> orders = (ArrayList<EPOrder>) getArguments().getSerializable(ARG_ORDERS);
        if (orders!=null && !orders.isEmpty()) {
            SpannableStringBuilder temp = new SpannableStringBuilder();

            int priceTotal = 0;
            int couponTotal = 0;
            int returnTotal = 0;
            int favorUse = 0;
            int favorGen = 0;

            for (EPOrder bean:orders) {
                priceTotal += bean.getPriceTotal();
                couponTotal += bean.getCouponTotal();
                favorGen += bean.getFavorGen();
                returnTotal += bean.getReturnTotal();
                payTotal += bean.getPayTotal();
                favorUse += bean.getFavorUse();

                // Each id gets a trailing comma; ids A and B give "A,B," at this point.
                temp.append(bean.getOrderId()).append(",");

                if (firstOrder==null) {
                    firstOrder = bean;
                }
            }

            // Type 3 shows the extra tips view and uses the other name prefix; any other type
            // hides that view.
            if (firstOrder.getType() == 3) {
                tvTipsSub3.setVisibility(View.VISIBLE);
                tvOrderName.setText(String.format("科目三%s", firstOrder.getPlaceName()));
            } else {
                tvTipsSub3.setVisibility(View.GONE);
                tvOrderName.setText(String.format("科目二%s", firstOrder.getPlaceName()));
            }

            // drop the trailing comma
            orderIds = temp.subSequence(0,temp.length()-1).toString();
            // Amounts are in cents: a total of 2550 becomes 25.5F before FormatUtils formats it.
            tvOrderTotal.setText(String.format("%s元", FormatUtils.float2String(priceTotal / 100F)));
            tvPay.setText(String.format("%s元", FormatUtils.float2String(payTotal / 100F)));
            // A price total of zero or less switches the button to the free-booking label.
            if (priceTotal>0) {
                btnPay.setText("确认预约");
            } else {
                btnPay.setText("免费预约");
            }

            // Favor type 2 shows the cash-back tip from returnTotal and leaves the coupon line as
            // the layout set it. Other types show the gifted hours from favorGen and the coupon
            // deduction from couponTotal. Each tip is hidden when its sum is not positive.
            if (firstOrder.getFavorType()==2) {
                if (returnTotal>0) {
                    tvTips.setText(ABTextUtil.getSpannaString("本次预约将获得", FormatUtils.float2String(returnTotal/100F) + "元", "返现\n订单完成后会发放到钱包",cn.udesk.R.color.org_f4));

                } else {
                    tvTipsTitle.setVisibility(View.GONE);
                    tvTips.setVisibility(View.GONE);
                }
            } else {
                if ( favorGen> 0) {
                    // The raw float is formatted with %s, so a favorGen of 150 prints as 1.5.
                    tvTips.setText(String.format("本次预约将获得该考场赠送的\n%s小时练考时间", favorGen / 100F));
                } else {
                    tvTipsTitle.setVisibility(View.GONE);
                    tvTips.setVisibility(View.GONE);
                }
                if (couponTotal > 0) {
                    tvCouponTips.setText(String.format("赠送学时已抵扣%s元", FormatUtils.float2String(couponTotal / 100F)));
                    tvCouponTips.setVisibility(View.VISIBLE);
                } else {
                    tvCouponTips.setVisibility(View.GONE);
                }
            }

            tvOrderDate.setText(String.format("%s", DateUtil.getYearMonthDay2(firstOrder.getRstart())));

            String carNo = firstOrder.getCarNo();
            // An empty plate number is replaced by a prompt to contact support, so the label is
            // never blank.
            carNo = carNo.isEmpty()?"请联系客服添加车牌":carNo;
            tvOrderCar.setText(String.format("%s %s", DataConvert.getDlType(firstOrder.getDrtype()), carNo));
        } else {
            ToastUtil.show("排班数据异常");
        }
    }


    @Override
    public void onDestroy() {
        // Unregistering first stops further events reaching the fragment. The timer is then
        // cancelled and cleared, so no later tick writes to the views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (countDownTimer!=null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void initView() {
        mTvTitle.setText("确认订单");
    }

    /**
     * Counts down 600000 ms (ten minutes) in one-second ticks.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(600*1000,1000) {

        @Override
        public void onTick(long millisUntilFinished) {

            // Splits the remaining time into minutes and seconds: 125000 ms gives l = 2 and l2 =
            // (125000 - 120000) / 1000 = 5.
            long l = millisUntilFinished/1000/60;
            long l2 = (millisUntilFinished - 60*l*1000)/1000;

            tvOrderTimeleft.setText(String.format("支付剩余时间：%s分%s秒",l,l2));

            timeLeftMillis = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            tvOrderTimeleft.setText(String.format("支付剩余时间：0分0秒"));

            // Confirming the alert cancels the orders and then posts CloseOrderEvent. This
            // fragment receives that event and dismisses with cancelOnDismiss cleared, so no
            // second cancel is sent.
            DialogUtil.alter(getContext(), "订单已超过支付时间，请重新下单", new DialogAlert.ClickCBListener() {
                @Override
                public void callback() {
                    super.callback();

                    cancelOrder();

                    EventBus.getDefault().post(new DataHolders.CloseOrderEvent());
                }
            });
        }
    };

    /**
     * One handler for both the title bar's back view and the pay button, told apart by view id.
     */
    @OnClick({cn.udesk.R.id.back,R.id.btn_pay})
    void onBackClick(View v) {
        switch (v.getId()) {
            case cn.udesk.R.id.back:
                confirmCancelDialog();
                break;
            case R.id.btn_pay:
                submitOrder();

                UMengUtils.onEvent("click2","发现","约考场-点击立即支付");

                break;
            default:
                break;
        }
    }

    /**
     * Posts the comma-joined ids to the pay endpoint, using the same request type as cancellation.
     * Success opens the payment dialog with the total, ids and time left. Code "29" clears
     * cancelOnDismiss, opens the place list and closes via CloseOrderEvent. Any other code shows
     * the server message with its code; parse and network errors both show the same toast.
     */
    private void submitOrder() {
        final PostPlaceOrderCancel cancel = new PostPlaceOrderCancel();
        cancel.orderId = orderIds;

        Map<String, String> postJsonBody = HttpClientUtil.toPostRequest(cancel);
        HttpClientUtil.post(getContext(), this, ApiEndpoints.EXAM_ORDER_PAY_PATH, postJsonBody, new OkHttpManager.Listener(){
            @Override
            public void onResponse(Object response) {
                parseResponse((String) response);
            }

            public void parseResponse(String response) {
                try {
                    BaseResponse resp = GsonUtil.parseDirectly(response, BaseResponse.class, false);

                    if (resp.isResponseSuccess()) {
                        showDialogFragment(OrderPayTrainDialogFragment.newInstance(payTotal, orderIds, timeLeftMillis));

                        UMengUtils.onEvent("examplace","支付订单","确认支付");
                    } else if ("29".equals(resp.code)) {
                        // booking completed without payment
                        cancelOnDismiss = false;
                        showDialogFragment(new ExamPlaceListFragment());

                        ToastUtil.show("预约成功");

                        EventBus.getDefault().post(new DataHolders.CloseOrderEvent());

                        UMengUtils.onEvent("examplace","支付订单","确认预约");

                    } else {
                        ToastUtil.show(String.format("%s（错误码：%s）", resp.msgInfo, resp.code));
                    }
                } catch (Exception e) {
                    ToastUtil.show("排班数据异常");
                    e.printStackTrace();
                }
            }
        }, new OkHttpManager.ErrorListener() {
            @Override
            public void onErrorResponse(IOException e) {
                ToastUtil.show("排班数据异常");
                e.printStackTrace();
            }
        });
    }

    /**
     * The cancel request is sent before super.onDismiss; OrderDialogDismissedEvent is posted on
     * every dismissal, whether or not the orders were cancelled.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (cancelOnDismiss) {
            cancelOrder();
        }
        super.onDismiss(dialog);
        EventBus.getDefault().post(new DataHolders.OrderDialogDismissedEvent());
    }

    /**
     * Sends the cancel request for orderIds; the response is only logged and parsed, and failures
     * are only printed, so the user sees no result either way.
     */
    private void cancelOrder() {
        final PostPlaceOrderCancel cancel = new PostPlaceOrderCancel();
        cancel.orderId = orderIds;

        Map<String, String> postJsonBody = HttpClientUtil.toPostRequest(cancel);
        HttpClientUtil.post(getContext(), this, ApiEndpoints.EXAM_ORDER_CANCEL_PATH, postJsonBody, new OkHttpManager.Listener(){
            @Override
            public void onResponse(Object response) {
                parseResponse((String) response);
            }

            public void parseResponse(String response) {
                try {
                    LogUtil.printLogW("______postOrder___"+ response);
                    GsonUtil.parseDirectly(response, BaseResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpManager.ErrorListener() {
            @Override
            public void onErrorResponse(IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * With no thread mode given, EventBus uses its default and delivers on the posting thread.
     * Clearing the flag before dismissing keeps onDismiss from cancelling the orders.
     */
    @Subscribe
    public void onEventMainThread(DataHolders.CloseOrderEvent event) {
        cancelOnDismiss = false;
        dismissAllowingStateLoss();
    }

    /**
     * The payment dialog posts this once the orders are paid: closes without cancelling them.
     */
    @Subscribe
    public void onEventMainThread(DataHolders.CloseEvent event) {
        cancelOnDismiss = false;
        dismissAllowingStateLoss();
    }

    /**
     * Once payment has started, closing the dialog no longer cancels the orders; PayFailedEvent
     * turns cancellation back on.
     */
    @Subscribe
    public void onEventMainThread(DataHolders.PayStartedEvent event) {
        cancelOnDismiss = false;
    }

    @Subscribe
    public void onEventMainThread(DataHolders.PayFailedEvent event) {
        cancelOnDismiss = true;
    }

    /**
     * Only code 0 clears the flag; every other result leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayResultEvent event) {
        switch (event.code) {
            case 0:
                cancelOnDismiss = false;
                break;
            default:
                break;
        }
    }
}
