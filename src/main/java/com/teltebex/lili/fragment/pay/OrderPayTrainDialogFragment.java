/*
 * Dialog that lets the user pay for exam-place orders with one of five payment ways and then
 * reacts to the outcome. onCreateView reads the amount, order ids, chosen times and place name
 * from the arguments packed by newInstance, fills the payment-way list and registers the fragment
 * on the default EventBus. The go button either opens a password dialog for balance or posts a pay
 * request, and the server reply hands off to the matching payment tool or finishes at once. Result
 * events from those tools, gated by chargePending, end in finishPaySuccess or a toast, and
 * CloseOrderEvent dismisses the dialog.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import events.OrderPaidEvent;
import event.PayEvents;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.App;
import com.teltebex.lili.adapter.CheckTimeAdapter;
import com.teltebex.lili.bean.PostPayBean;
import com.teltebex.lili.bean.enums.ClientVerEnum;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.plan.ExamPlaceListFragment;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.http.ResponseErrorHandler;

import ui.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayTrainDialogFragment extends BaseDialogFragment {

    @Bind(R.id.title)
    TextView mTvTitle;
    @Bind(R.id.tv_order_name)
    TextView tvOrderName;
    @Bind(R.id.tv_order_total)
    TextView mTvTotalPrice;
    @Bind(R.id.mRecyclerViewTimes)
    FamiliarRecyclerView mRecyclerViewTimes;

    private PayWayAdapter payWayAdapter;// 支付方式列表
    private List<PayWayItem> payWays;// 支付方式列表项

    private PayWayItem selectedPayWay = null; // 选择的支付方式
    /**
     * Index of the highlighted row; it starts at 0 while selectedPayWay is still null, and both
     * payBySelectedWay and handleResult treat a null selection as balance, which is row 0, so
     * highlight and behaviour agree before any tap.
     */
    private int selectedPayWayIndex = 0;//0:选择第一个支付方式

    private static final String PAY_WAY_BALANCE = "balance";//余额支付

    /**
     * Passed through unchanged as payOrderId in every pay request.
     */
    private String orderIds;
    /**
     * Total in whole currency units, shown in mTvTotalPrice and converted back to hundredths by
     * requestPay.
     */
    private float payAmount;// 支付总价
    /**
     * Set when the user accepts the recharge prompt after a 5052 reply and cleared at the start of
     * each requestPay; while set, every result handler and onEventCloseEvent return early, so this
     * dialog stays open during recharge.
     */
    private boolean chargePending = false;

    /**
     * Packs the arguments read back in onCreateView; orderPrice is in hundredths of the currency
     * unit and checks feeds CheckTimeAdapter.
     */
    public static OrderPayTrainDialogFragment newInstance(int orderPrice, String orderIds, ArrayList<String> checks, String placeName) {
        Bundle bundle = new Bundle();
        bundle.putInt("money", orderPrice);
        bundle.putString("orderIds", orderIds);
        bundle.putSerializable("checks", checks);
        bundle.putString("placeName", placeName);
        OrderPayTrainDialogFragment instance = new OrderPayTrainDialogFragment();
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_order_pay_train);
        // The arguments are read without a null check, so the fragment has to be created through
        // newInstance.
        Bundle bundle = getArguments();
        // Dividing by 100f keeps the fraction: 12345 gives 123.45, whereas integer division would
        // give 123.
        payAmount = bundle.getInt("money") / 100f;
        orderIds = bundle.getString("orderIds");
        tvOrderName.setText(String.format("考场名称：%s", bundle.getString("placeName")));
        mTvTotalPrice.setText(String.format("订单金额：￥%s", FormatUtils.float2String(payAmount)));
        ListView payWayLv = (ListView) mView.findViewById(R.id.lv_payway);

        // Row order matters, because row 0 must be balance to match the initial
        // selectedPayWayIndex of 0 and the balance fallback for a null selectedPayWay.
        payWays = new ArrayList<>();
        payWays.add(new PayWayItem(R.drawable.ic_zhanghuyue, "余额支付", "每笔支付最高2000.00元"));
        payWays.add(new PayWayItem(R.drawable.ic_zhifubao, "支付宝支付", "每笔支付最高5000.00元"));
        payWays.add(new PayWayItem(R.drawable.ic_weixin, "微信支付", "每笔支付最高2000.00元"));
        payWays.add(new PayWayItem(R.drawable.ic_qqwallet, "QQ钱包支付", "每笔支付最高5000.00元"));
        payWays.add(new PayWayItem(R.drawable.ic_union, "银行卡支付", "每笔支付最高5000.00元"));

        payWayAdapter = new PayWayAdapter();
        payWayLv.setAdapter(payWayAdapter);
        payWayLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The index drives the highlight in getView and the item drives the way used by
                // payBySelectedWay and handleResult; notifyDataSetChanged redraws all rows so the
                // old highlight is cleared.
                selectedPayWayIndex = position;
                payWayAdapter.notifyDataSetChanged();
                selectedPayWay = payWays.get(position);
            }
        });
        // Unchecked cast of the list that newInstance stored with putSerializable.
        ArrayList<String> checks = (ArrayList<String>) getArguments().getSerializable("checks");
        mRecyclerViewTimes.setAdapter(new CheckTimeAdapter(getContext(), checks));
        // Registration happens here and unregistration in onDestroy, so the @Subscribe methods
        // below receive events only between these two points.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        mTvTitle.setText("支付订单");
    }

    @OnClick({R.id.back, R.id.btn_go})
    void onViewClick(View v) {
        // The binder wires both ids to this method, so the view id decides between dismissing and
        // paying.
        switch (v.getId()) {
            case R.id.back://返回
                dismiss();
                break;
            case R.id.btn_go://去支付
                payBySelectedWay();
                break;
        }
    }


    /** 使用选择的支付方式支付 */
    private void payBySelectedWay() {
        // A null selection means no row has been tapped yet and falls back to the balance icon,
        // the default row.
        int iconResId = selectedPayWay != null ? selectedPayWay.iconResId : R.drawable.ic_zhanghuyue;
        // The payment way is identified by its icon resource, so each PayWayItem needs a distinct
        // iconResId for this switch and the one in handleResult to work.
        switch (iconResId) {
            case R.drawable.ic_qqwallet://QQ支付
                requestPay(payAmount, QqWalletPayTool.QQWALLET);
                break;
            case R.drawable.ic_union://银联支付
                requestPay(payAmount, "yinlian");
                break;
            case R.drawable.ic_weixin://微信支付
                requestPay(payAmount, "weixin");
                break;
            case R.drawable.ic_zhanghuyue://帐户余额支付
                // Balance sends no request here; it shows EpOrderPayPwdFragment with the amount,
                // and the balance request is sent later from onBalancePayEvent.
                showDialogFragment(EpOrderPayPwdFragment.newInstance(payAmount));
                break;
            case R.drawable.ic_zhifubao://支付宝支付
                requestPay(payAmount, "zhifubao");
                break;
            default:
                DialogUtil.alter(getActivity(), "请选择支付方式!");
                break;
        }
    }


    /**
     * Row data for the payment list; iconResId also serves as the key that identifies the payment
     * way.
     */
    private class PayWayItem {
        public int iconResId;
        public String name;
        public String prompt;// 提示

        public PayWayItem(int resId, String name, String prompt) {
            this.iconResId = 0;
            this.name = "";
            this.prompt = "";
            this.iconResId = resId;
            this.name = name;
            this.prompt = prompt;
        }
    }

    /**
     * Renders one item_payway_list row per entry of payWays.
     */
    class PayWayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 while payWays is null, before onCreateView has built the list.
            return payWays == null ? 0 : payWays.size();
        }

        @Override
        public Object getItem(int position) {
            return payWays != null && payWays.size() > 0 ? payWays.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated and passed through ViewHelper.adaptView only when no recycled view
            // is given; recycled rows are then fully re-filled below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_payway_list, null);
                ViewHelper.adaptView(convertView);
            }
            PayWayItem item = payWays.get(position);
            ImageView iv = ABViewUtil.obtainView(convertView, R.id.iv_img);
            iv.setImageResource(item.iconResId);
            TextView name = ABViewUtil.obtainView(convertView, R.id.tv_payway);
            name.setText(item.name);
            TextView prompt = ABViewUtil.obtainView(convertView, R.id.tv_payway_prompt);
            prompt.setText(item.prompt);
            // The prompt text is set, but the view is always hidden.
            prompt.setVisibility(View.GONE);
            TextView method = ABViewUtil.obtainView(convertView, R.id.tv_paywayid);
            method.setText("");

            // Both states are set on every call because a recycled row may still carry the state
            // of the row it showed before.
            if (selectedPayWayIndex == position) {
                method.setEnabled(false);
            } else {
                method.setEnabled(true);
            }
            return convertView;
        }
    }

    /**
     * Builds a PostPayBean and posts it to ApiEndpoints.PAY_PATH; handleResult on the listener
     * then decides what happens next.
     */
    private void requestPay(float pricedlg, String payway) {
        PostPayBean ppb = new PostPayBean();
        ppb.payOrderId = orderIds;
        ppb.payWay = payway;
        // Converts back to hundredths, rounding to the nearest whole number so float error in the
        // product cannot drop a unit: 123.45 gives 12345.
        ppb.payValue = String.valueOf(Math.round(pricedlg * 100));
        ppb.payPurpose = "5";
        ppb.couponId = "0";
        ppb.clientVer = ClientVerEnum.STUDENT_ENTERPRISE.getIndexStr();
        ppb.remark = "约考场费";
        // Cleared before each request so result events are handled again after an earlier recharge
        // prompt.
        chargePending = false;
        HttpClientUtil.post(getActivity(), this, ApiEndpoints.PAY_PATH,
                HttpClientUtil.toPostRequest(ppb),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String ans) {
                        handleResult(ans);
                    }

                    public void handleResult(String ans) {
                        LogUtil.printLogE("com.teltebex.lili.coach", ans);
                        // The reply must be a JSON object with a code member, and that code is
                        // compared as a string.
                        JsonObject jo = GsonUtil.parseDirectly(ans, JsonObject.class);
                        String code = jo.get("code").getAsString();
                        // The way is read again when the reply arrives, so the branch follows the
                        // selection at that moment, with the same balance fallback as
                        // payBySelectedWay.
                        int iconResId = selectedPayWay != null ? selectedPayWay.iconResId : R.drawable.ic_zhanghuyue;
                        if ("0".equals(code)) {
                            //根据支付方式支付
                            switch (iconResId) {
                                case R.drawable.ic_qqwallet://QQ支付
                                    QqWalletPayTool.pay(getActivity(), jo.get("data").getAsString(), true);
                                    // The success statistic is logged as soon as the tool is
                                    // launched, before any result event arrives.
                                    UMengUtils.onEvent("pay", "支付成功", "QQ");
                                    break;
                                case R.drawable.ic_union://银联支付
                                    UnionPayTool.unionPay(getActivity(), jo.get("data").getAsString());
                                    UMengUtils.onEvent("pay", "支付成功", "银联");
                                    break;
                                case R.drawable.ic_weixin://微信支付
                                    // For this way data is an object whose prepay_id goes to
                                    // WxpayTool; the other external ways take data as a plain
                                    // string.
                                    String prepayId = jo.get("data").getAsJsonObject().get("prepay_id").getAsString();
                                    WxpayTool.wxPay(App.getInstance().wxApi, prepayId, true);
                                    UMengUtils.onEvent("pay", "支付成功", "微信");
                                    break;
                                case R.drawable.ic_zhanghuyue://帐户余额支付
                                    // Balance involves no external tool or result event, so a code
                                    // of 0 goes straight to finishPaySuccess.
                                    ToastUtil.show("支付成功");
                                    finishPaySuccess();
                                    UMengUtils.onEvent("pay", "支付成功", "余额");
                                    break;
                                case R.drawable.ic_zhifubao://支付宝支付
                                    AlipayTool.pay(getActivity(), jo.get("data").getAsString());
                                    UMengUtils.onEvent("pay", "支付成功", "支付宝");
                                    break;
                                default:
                                    DialogUtil.alter(getActivity(), "请选择支付方式!");
                                    break;
                            }
                        } else {
                            // Code 5052 shows a dialog offering to recharge; accepting sets
                            // chargePending and opens ChargeDialogFragment, and the failure
                            // statistic below is still logged.
                            if ("5052".equals(code)) {
                                DialogUtil.submit(
                                        getContext(), "支付提示", "余额不足，请充值", "去充值", "取消", true, true, new DialogSubmit.ClickCBListener() {
                                            @Override
                                            public void callback() {
                                                super.callback();
                                                chargePending = true;
                                                showDialogFragment(ChargeDialogFragment.class);
                                            }
                                        }
                                );
                            } else {
                                // Other codes show msgInfo only when it is present and not JSON
                                // null.
                                JsonElement jsonElement = jo.get("msgInfo");
                                if (jsonElement != null && !jsonElement.isJsonNull()) {
                                    ToastUtil.show(jsonElement.getAsString());
                                }
                            }
                            // Failure statistics use the same icon-based selection; this switch
                            // has no default branch, so an unknown icon logs nothing.
                            switch (iconResId) {
                                case R.drawable.ic_qqwallet://QQ支付
                                    UMengUtils.onEvent("pay", "支付失败", "QQ");
                                    break;
                                case R.drawable.ic_union://银联支付
                                    UMengUtils.onEvent("pay", "支付失败", "银联");
                                    break;
                                case R.drawable.ic_weixin://微信支付
                                    UMengUtils.onEvent("pay", "支付失败", "微信");
                                    break;
                                case R.drawable.ic_zhanghuyue://帐户余额支付
                                    UMengUtils.onEvent("pay", "支付失败", "余额");
                                    break;
                                case R.drawable.ic_zhifubao://支付宝支付
                                    UMengUtils.onEvent("pay", "支付失败", "支付宝");
                                    break;
                            }
                        }
                    }

                }, new ResponseErrorHandler(getActivity()));
    }

    /**
     * The only place a balance request is sent; with no threadMode given, EventBus runs it on the
     * posting thread.
     */
    @Subscribe
    public void onBalancePayEvent(PayEvents.BalancePayEvent event) {
        requestPay(payAmount, PAY_WAY_BALANCE);
    }

    @Subscribe
    (threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AliPayResultEvent event) {
        // Returns early while chargePending is set, as every result handler here does.
        if (chargePending)
            return;
        event.getResult();
        // 注意：resultStatus 为非“9000”则代表可能支付失败
        // “9000”：代表支付成功
        String resultStatus = event.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastUtil.show(getActivity(), "支付成功");
            // Both events are posted at once, and the close event comes back to onEventCloseEvent
            // to dismiss this dialog; unlike finishPaySuccess there is no delay and no
            // ExamPlaceListFragment.
            EventBus.getDefault().post(new OrderPaidEvent());
            EventBus.getDefault().post(new PayEvents.CloseOrderEvent());
        } else {
            // 判断resultStatus 为non-9000则代表可能支付失败
            // “8000”代表支付结果还在等待确认
            if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtil.show(getActivity(), "支付结果确认中");
            } else {
                ToastUtil.show(getActivity(), event.getMemo());
            }
        }
    }

    @Subscribe
    (threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayResultEvent event) {
        if (chargePending)
            return;
        // -2 and -1 only show a toast, 0 finishes the payment, and any other code is shown with
        // its number.
        switch (event.code) {
            case -2:
                ToastUtil.show("交易取消");
                break;
            case -1:
                ToastUtil.show("支付发生异常");
                break;
            case 0:
                ToastUtil.show(getActivity(), "支付成功");
                finishPaySuccess();
                break;
            default:
                ToastUtil.show(getActivity(), "支付异常" + event.code);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseEvent(PayEvents.CloseOrderEvent event) {
        if (chargePending)
            return;
        // dismissAllowingStateLoss lets the dismissal go through even when the host state has
        // already been saved.
        dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnionPayResultEvent event) {
        if (chargePending)
            return;
        // Any UnionPayResultEvent leads to finishPaySuccess; none of its fields are read.
        finishPaySuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QqPayResultEvent event) {
        if (chargePending)
            return;
        // The message is shown on every result, and only a set success flag continues to
        // finishPaySuccess.
        ToastUtil.show(event.msg);
        if (event.success) {
            finishPaySuccess();
        }
    }

    /**
     * After 500 ms on the UI handler, opens ExamPlaceListFragment, then posts CloseOrderEvent,
     * which this dialog's own onEventCloseEvent turns into a dismiss, and OrderPaidEvent.
     */
    private void finishPaySuccess() {
        UIHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                showDialogFragment(new ExamPlaceListFragment());
                EventBus.getDefault().post(new PayEvents.CloseOrderEvent());
                EventBus.getDefault().post(new OrderPaidEvent());
            }
        }, 500);
    }
}
