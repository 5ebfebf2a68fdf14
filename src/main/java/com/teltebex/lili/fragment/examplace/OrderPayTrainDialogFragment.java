/*
 * Shows a dialog for paying an exam-place order: the amount arrives in cents and is shown in yuan,
 * the user picks one of five payment ways from a list, and a countdown shows the time left.
 * Submitting routes on the chosen way's icon resource. The balance way opens a password dialog and
 * waits for a BalancePayConfirmedEvent before calling requestPay. The other ways call requestPay
 * at once, and its response either finishes balance payment or hands data to a wallet tool class.
 * Wallet results come back as EventBus events, and success runs showExamPlaceList, which posts the
 * CloseEvent that dismisses this dialog; isPayIgnored mutes these events once the user chooses to
 * recharge.
 */
package com.teltebex.lili.fragment.examplace;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import event.PaySuccessEvent;
import app.event.DataHolders;

import cn.udesk.R;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.PostPayBean;
import com.teltebex.lili.bean.enums.ClientVerEnum;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.pay.ChargeDialogFragment;
import com.teltebex.lili.fragment.pay.EpOrderPayPwdFragment;
import com.teltebex.lili.pay.alibaba.AliPayResultEvent;
import com.teltebex.lili.pay.alibaba.AlipayTool;
import com.teltebex.lili.pay.qqwallet.QqPayResultEvent;
import com.teltebex.lili.pay.qqwallet.QqWalletPayTool;
import com.teltebex.lili.pay.union.UnionPayResultEvent;
import com.teltebex.lili.pay.union.UnionPayTool;
import com.teltebex.lili.pay.wx.WxPayResultEvent;
import com.teltebex.lili.pay.wx.WxpayTool;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UIHandler;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.DialogSubmit;

import app.http.ResponseErrorHandler;

import ui.ViewHelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayTrainDialogFragment extends BaseDialogFragment {

    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(com.teltebex.lili.coach.R.id.tv_order_timeleft)
    TextView tvOrderTimeleft;
    @BindView(com.teltebex.lili.coach.R.id.tv_order_total)
    TextView mTvTotalPrice;

    /**
     * Payment amount in yuan, derived once from the cents argument; the same value feeds the total
     * label, the balance password dialog and every requestPay call.
     */
    private float payAmount;
    /**
     * Sent unchanged as payOrderId; this class never splits or checks it.
     */
    private String orderIds;
    /**
     * Only the balance confirmation handler uses this constant; the other ways pass their server
     * codes as literals in submitPay.
     */
    private static final String BALANCE_PAY_WAY = "balance";

    private CountDownTimer countDownTimer;
    private List<PayWayItem> payWays;
    private PayWayAdapter payWayAdapter;

    /**
     * Set when the user chooses to recharge after the insufficient-balance reply, and reset by the
     * next requestPay; while true, every result and close event below returns early.
     */
    private boolean isPayIgnored;

    /**
     * 选择的支付方式
     */
    private PayWayItem selectedPayWay = null;
    /**
     * 支付方式--选择的序号
     */
    private int selectedIndex = 0;

    /**
     * Price is in cents and millis is the countdown length; both travel in the arguments bundle,
     * so they are restored with the fragment.
     */
    public static OrderPayTrainDialogFragment newInstance(int price, String orderIds, long millis) {

        Bundle args = new Bundle();
        args.putInt("money", price);
        args.putString("orderIds", orderIds);
        args.putLong("millisLeft", millis);

        OrderPayTrainDialogFragment fragment = new OrderPayTrainDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        viewInject(inflater, container, com.teltebex.lili.coach.R.layout.fragment_dlg_order_pay_train);
        Bundle bundle = getArguments();

        // Float division, for example 1999 cents becomes 19.99f; requestPay rounds it back to
        // cents for the server.
        payAmount = bundle.getInt("money") / 100.00f;

        orderIds = bundle.getString("orderIds");
        long leftMillis = bundle.getLong("millisLeft");

        mTvTotalPrice.setText(String.format("%s元", FormatUtils.float2String(payAmount)));


        ListView listView = (ListView) mView.findViewById(com.teltebex.lili.coach.R.id.lv_payway);

        payWays = new ArrayList<>();

        // Balance must stay at index 0: selectedIndex starts at 0 and a null selectedPayWay falls
        // back to the balance icon, so the row highlighted at first matches what submitPay uses.
        payWays.add(new PayWayItem(com.teltebex.lili.coach.R.drawable.ic_zhanghuyue, "余额支付", "每笔支付最高2000.00元"));
        payWays.add(new PayWayItem(com.teltebex.lili.coach.R.drawable.ic_zhifubao, "支付宝支付", "每笔支付最高5000.00元"));
        payWays.add(new PayWayItem(com.teltebex.lili.coach.R.drawable.ic_weixin, "微信支付", "每笔支付最高2000.00元"));
        payWays.add(new PayWayItem(com.teltebex.lili.coach.R.drawable.ic_qqwallet, "QQ钱包支付", "每笔支付最高5000.00元"));
        payWays.add(new PayWayItem(com.teltebex.lili.coach.R.drawable.ic_union, "银行卡支付", "每笔支付最高5000.00元"));


        payWayAdapter = new PayWayAdapter();
        listView.setAdapter(payWayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index drives the row highlight in the adapter, and selectedPayWay drives
                // submitPay; both must change together.
                selectedIndex = position;
                payWayAdapter.notifyDataSetChanged();

                selectedPayWay = payWays.get(position);

            }
        });

        // Paired with the unregister in onDestroy; result events from the wallet tools reach this
        // fragment only while it is registered.
        EventBus.getDefault().register(this);

        // Ticks once a second from leftMillis down to zero.
        countDownTimer = new CountDownTimer(leftMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // For example, 125400 ms left gives 125 seconds, which shows as 2 minutes 5
                // seconds.
                long leftWnds = millisUntilFinished / 1000;
                long leftMins  = leftWnds / 60;
                long leftSeconds = leftWnds - leftMins * 60;

                tvOrderTimeleft.setText(String.format("支付剩余时间：%s分%s秒", leftMins, leftSeconds));
            }

            @Override
            public void onFinish() {
                // Only the label is reset; expiry does not dismiss the dialog or disable anything
                // in this class.
                tvOrderTimeleft.setText(String.format("支付剩余时间：0分0秒"));
            }
        };

        countDownTimer.start();

        return mView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (countDownTimer != null) {
            // Cancelling stops further ticks from writing to the label after the fragment is gone;
            // nulling makes a second onDestroy skip this step.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void initView() {
        mTvTitle.setText("支付订单");
    }

    /**
     * The back button and the submit button come from two different R classes, so their ids are
     * compared separately in the switch.
     */
    @OnClick({R.id.back, com.teltebex.lili.coach.R.id.btn_go})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                dismiss();
                break;
            case com.teltebex.lili.coach.R.id.btn_go:
                submitPay();
                break;
        }
    }

    /**
     * Picks the payment way from the selected item's icon, or balance if nothing was tapped, and
     * either starts the balance dialog or sends a pay request.
     */
    private void submitPay() {

        int drawableId;

        if (selectedPayWay != null) {
            drawableId = selectedPayWay.iconRes;
        } else {
            drawableId = com.teltebex.lili.coach.R.drawable.ic_zhanghuyue;
        }



        // The icon resource id is the key for the payment way, so each PayWayItem needs a distinct
        // icon for this switch and the ones in handlePayResponse to tell them apart.
        switch (drawableId) {

            case com.teltebex.lili.coach.R.drawable.ic_weixin:

                requestPay(payAmount, "weixin");
                break;
            case com.teltebex.lili.coach.R.drawable.ic_zhifubao:

                requestPay(payAmount, "zhifubao");
                break;
            case com.teltebex.lili.coach.R.drawable.ic_zhanghuyue:

                // No request is sent yet; requestPay for balance runs later from
                // onEventPayBalance.
                showDialogFragment(EpOrderPayPwdFragment.newInstance(payAmount));
                break;
            case com.teltebex.lili.coach.R.drawable.ic_qqwallet:

                requestPay(payAmount, QqWalletPayTool.QQWALLET);

                break;
            case com.teltebex.lili.coach.R.drawable.ic_union:

                requestPay(payAmount, "yinlian");
                break;
            // All five listed icons have cases and null falls back to balance, so this alert is
            // reached only if an item with another icon is added.
            default:
                DialogUtil.alter(getActivity(), "请选择支付方式!");
        }
    }

    /**
     * Builds the pay request for the current orders and posts it; the listener branches on the way
     * selected at send time and on the server code.
     */
    private void requestPay(float price, String payWay) {
        PostPayBean postPayBean = new PostPayBean();

        postPayBean.payOrderId = orderIds;
        postPayBean.payWay = payWay;
        // Converted back to cents for the server, rounded: the float of 19.99 times 100 is below 1999.
        postPayBean.payValue = String.valueOf(Math.round(100 * price));
        // payPurpose, couponId, clientVer and remark are fixed for this flow; only the order ids,
        // way and amount vary.
        postPayBean.payPurpose = "5";
        postPayBean.couponId = "0";
        postPayBean.clientVer = ClientVerEnum.STUDENT_ENTERPRISE.getIndexStr();
        postPayBean.remark = "约考场费";

        // A new attempt clears any earlier recharge choice so its result events are handled again.
        isPayIgnored = false;

        // Captured as a final local, so a later tap on another row does not change how this
        // response is handled.
        final int requestDrawableId = selectedPayWay != null ? selectedPayWay.iconRes
                : com.teltebex.lili.coach.R.drawable.ic_zhanghuyue;

        // Network errors go to ResponseErrorHandler; only replies that arrive reach onResponse.
        HttpClientUtil.post(getActivity(), this, ApiEndpoints.PAY_PATH, HttpClientUtil.toPostRequest(postPayBean),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handlePayResponse((String) response);
                    }

                    public void handlePayResponse(String response) {
                        LogUtil.printLogE("com.teltebex.lili.coach", response);

                        // The body must be a JSON object with a code field; getAsString on a
                        // missing code throws.
                        final JsonObject json = GsonUtil.parseDirectly(response, JsonObject.class);

                        String code = json.get("code").getAsString();

                        int drawableId;

                        // Taken from the selection when the request was sent, so the branch
                        // follows the payment way this response belongs to.
                        drawableId = requestDrawableId;

                        // Code "0" means the server accepted the payment or produced the data a
                        // wallet tool needs.
                        if ("0".equals(code)) {
                            //==========不同支付方式的处理============
                            switch (drawableId) {
                                case com.teltebex.lili.coach.R.drawable.ic_weixin:

                                    // The ways that leave the app post PayStartedEvent before
                                    // launching; balance does not, since its payment is already
                                    // done on the server.
                                    EventBus.getDefault().post(new DataHolders.PayStartedEvent());
                                    // The data shape differs by way: this way gets an object
                                    // holding prepay_id, while the others below read data as a
                                    // plain string.
                                    JsonObject dataObject = json.get("data").getAsJsonObject();
                                    String prepdId = dataObject.get("prepay_id").getAsString();
                                    WxpayTool.wxPay(App.getInstance().wxApi, prepdId, true);
                                    UMengUtils.onEvent("pay", "支付成功", "微信");

                                    break;
                                case com.teltebex.lili.coach.R.drawable.ic_zhifubao:

                                    EventBus.getDefault().post(new DataHolders.PayStartedEvent());
                                    String orderStr = json.get("data").getAsString();

                                    AlipayTool.pay(getActivity(), orderStr);
                                    UMengUtils.onEvent("pay", "支付成功", "支付宝");

                                    break;
                                case com.teltebex.lili.coach.R.drawable.ic_zhanghuyue:
                                    // Balance success needs no tool, so the list is opened
                                    // directly.
                                    ToastUtil.show("支付成功");
                                    showExamPlaceList();
                                    UMengUtils.onEvent("pay", "支付成功", "余额");

                                    break;
                                case com.teltebex.lili.coach.R.drawable.ic_qqwallet:

                                    EventBus.getDefault().post(new DataHolders.PayStartedEvent());
                                    String datajson = json.get("data").getAsString();
                                    QqWalletPayTool.pay(getActivity(), datajson, true);

                                    UMengUtils.onEvent("pay", "支付成功", "QQ");

                                    break;
                                case com.teltebex.lili.coach.R.drawable.ic_union:

                                    EventBus.getDefault().post(new DataHolders.PayStartedEvent());
                                    String data = json.get("data").getAsString();
                                    UnionPayTool.unionPay(getActivity(), data);
                                    UMengUtils.onEvent("pay", "支付成功", "银联");
                                    break;
                                default:
                                    DialogUtil.alter(getActivity(), "请选择支付方式!");
                            }
                        } else {

                            // 5052 offers a recharge; confirming sets isPayIgnored before opening
                            // ChargeDialogFragment, so stale events for this attempt are skipped.
                            if ("5052".equals(code)) {
                                DialogUtil.submit(getContext(), "支付提示", "余额不足，请充值", "去充值", "取消", true, true, new DialogSubmit.ClickCBListener() {
                                    @Override
                                    public void callback() {
                                        super.callback();
                                        isPayIgnored = true;

                                        showDialogFragment(ChargeDialogFragment.class);

                                    }
                                }
                                );
                            } else {
                                // Any other code shows msgInfo if the server sent one and stays
                                // silent otherwise.
                                JsonElement jsonElement = json.get("msgInfo");

                                if (jsonElement != null && !jsonElement.isJsonNull()) {
                                    ToastUtil.show(jsonElement.getAsString());
                                }
                            }

                            // Failure analytics run for every non-zero code, 5052 included; an
                            // icon without a case logs nothing.
                            switch (drawableId) {
                                case com.teltebex.lili.coach.R.drawable.ic_weixin:

                                    UMengUtils.onEvent("pay", "支付失败", "微信");

                                    break;
                                case com.teltebex.lili.coach.R.drawable.ic_zhifubao:

                                    UMengUtils.onEvent("pay", "支付失败", "支付宝");

                                    break;
                                case com.teltebex.lili.coach.R.drawable.ic_zhanghuyue:

                                    UMengUtils.onEvent("pay", "支付失败", "余额");

                                    break;
                                case com.teltebex.lili.coach.R.drawable.ic_qqwallet:

                                    UMengUtils.onEvent("pay", "支付失败", "QQ");

                                    break;
                                case com.teltebex.lili.coach.R.drawable.ic_union:
                                    UMengUtils.onEvent("pay", "支付失败", "银联");

                                    break;
                            }
                        }
                    }
                }, new ResponseErrorHandler(getActivity()));
    }

    /**
     * No thread mode is given, so this runs on the posting thread; it sends the balance request
     * with the amount already shown.
     */
    @Subscribe
    public void onEventPayBalance(DataHolders.BalancePayConfirmedEvent event) {
        requestPay(payAmount, BALANCE_PAY_WAY);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AliPayResultEvent event) {

        if (isPayIgnored) return;

        // The returned value is not used; only resultStatus and the memo decide the outcome.
        event.getResult();
        String resultStatus = event.getResultStatus();

        // "9000" counts as paid; "8000" only shows a pending notice and posts no event, and every
        // other status posts PayFailedEvent.
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastUtil.show(getActivity(), "支付成功");

            // Opens the list, then posts CloseEvent and PaySuccessEvent.
            showExamPlaceList();

        } else if (TextUtils.equals(resultStatus, "8000")) {
            ToastUtil.show(getActivity(), "支付结果确认中");
        } else {
            EventBus.getDefault().post(new DataHolders.PayFailedEvent());
            // 如果状态不是9000，则该笔交易有可能没有支付成功
            ToastUtil.show(getActivity(), event.getMemo());

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayResultEvent event) {
        if (isPayIgnored) return;

        // 0 is success, -2 is cancelled and -1 is an error; any other code is shown in the toast,
        // and every non-zero code posts PayFailedEvent.
        switch (event.code) {
            case 0://支付成功

                ToastUtil.show(getActivity(), "支付成功");
                showExamPlaceList();

                break;
            case -2:

                ToastUtil.show("交易取消");
                EventBus.getDefault().post(new DataHolders.PayFailedEvent());

                break;
            case -1:
                ToastUtil.show("支付发生异常");
                EventBus.getDefault().post(new DataHolders.PayFailedEvent());

                break;
            default:
                ToastUtil.show(getActivity(), "支付异常" + event.code);
                EventBus.getDefault().post(new DataHolders.PayFailedEvent());

                break;
        }


    }

    /**
     * This dialog posts the CloseEvent itself from showExamPlaceList and receives it here. The
     * state-loss variant lets the dismissal run even if the event lands after the activity has
     * saved its state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseEvent(DataHolders.CloseEvent event) {
        if (isPayIgnored) return;

        dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnionPayResultEvent event) {
        // The event's fields are not read; every delivered result leads to the list.
        if (isPayIgnored) return;

        showExamPlaceList();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QqPayResultEvent event) {
        if (isPayIgnored) return;

        // The message is shown for both outcomes; only the success flag picks the path.
        ToastUtil.show(event.msg);

        if (event.success) {
            showExamPlaceList();
        } else {

            EventBus.getDefault().post(new DataHolders.PayFailedEvent());
        }
    }

    private void showExamPlaceList() {

        // After 500 ms, opens the list first, then posts CloseEvent, which dismisses this dialog
        // through onEventCloseEvent, then PaySuccessEvent for other listeners.
        UIHandler.get().postDelayed(new Runnable() {

            @Override
            public void run() {
                showDialogFragment(new ExamPlaceListFragment());
                EventBus.getDefault().post(new DataHolders.CloseEvent());
                EventBus.getDefault().post(new PaySuccessEvent());
            }
        }, 500);

    }

    /**
     * Holds one row of the payment list; iconRes also serves as the payment way's key in submitPay
     * and handlePayResponse.
     */
    private class PayWayItem {
        public int iconRes = 0;
        public String title = "";
        public String prompt = "";

        public PayWayItem(int iconRes, String title, String prompt) {
            this.iconRes = iconRes;
            this.title = title;
            this.prompt = prompt;
        }
    }

    /**
     * Adapts payWays to the ListView and reads selectedIndex to mark the chosen row.
     */
    class PayWayAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Reused row views skip inflation, so every field below is set again on each call to
            // clear the previous row's values.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(com.teltebex.lili.coach.R.layout.item_payway_list, null);
                ViewHelper.adaptView(view);
            }

            PayWayItem item = payWays.get(position);

            ImageView iv_img = (ImageView) ABViewUtil.obtainView(view, com.teltebex.lili.coach.R.id.iv_img);
            iv_img.setImageResource(item.iconRes);

            TextView tv_payway = (TextView) ABViewUtil.obtainView(view, com.teltebex.lili.coach.R.id.tv_payway);
            tv_payway.setText(item.title);

            TextView tv_payway_prompt = (TextView) ABViewUtil.obtainView(view, com.teltebex.lili.coach.R.id.tv_payway_prompt);
            tv_payway_prompt.setText(item.prompt);
            // The per-payment limit text is set but always hidden.
            tv_payway_prompt.setVisibility(View.GONE);
            TextView tv_paywayid = (TextView) ABViewUtil.obtainView(view, com.teltebex.lili.coach.R.id.tv_paywayid);
            tv_paywayid.setText("");

            // Only the selected row's tv_paywayid is disabled; every other row is set enabled,
            // which resets recycled views.
            if (selectedIndex == position) {
                tv_paywayid.setEnabled(false);
            } else {
                tv_paywayid.setEnabled(true);
            }

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty or unset list; otherwise the index must be in range.
            if (payWays == null || payWays.size() <= 0) {
                return null;
            }
            return payWays.get(position);
        }

        @Override
        public int getCount() {
            // A null list reports zero rows, so the ListView draws nothing.
            return payWays == null ? 0 : payWays.size();
        }
    }
}
