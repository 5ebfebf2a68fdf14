/*
 * Lets the user pick one of four payment methods for an amount passed in the "money" argument,
 * asks the server to create a payment, and hands the reply to the matching payment tool. A row
 * click checks that method's limit, then calls requestPay, which posts a PostPayBean with the
 * amount in cents. On code "0" the response data starts the WeChat, Alipay, UnionPay or QQ Wallet
 * flow. Results return as EventBus events: the fragment registers in onCreateView and unregisters
 * in onDestroy, and the handlers that accept a payment broadcast PaySuccessEvent and
 * RechargeSuccessEvent and close the dialog.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.DataHolders;
import event.PaySuccessEvent;

import app.http.ResponseErrorHandler;

import ui.ViewHelper;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.PostPayBean;
import com.teltebex.lili.bean.enums.ClientVerEnum;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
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
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单支付
 */
public class OrderPayDialogFragment extends BaseDialogFragment {
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @BindView(R.id.tv_need_cost)
    TextView mTvNeedCost;
    @BindView(cn.udesk.R.id.title)
    TextView mTvTitle;

    /**
     * Amount as a decimal string, shown unchanged and parsed with Float.valueOf for limit checks
     * and the request, so it must be a valid number or those calls throw.
     */
    private String money = null;
    /**
     * Set on every row click; requestPay reads its iconRes to choose the payWay sent to the
     * server.
     */
    private PayWayItem selectedPayWay = null;
    private List<PayWayItem> payWays;
    private PayWayAdapter payWayAdapter;
    /**
     * Index of the highlighted row; -1 means none, so no row is marked until the first click.
     */
    private int selectedIndex = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_order_pay);

        // The dialog must be given arguments with a "money" entry before it is shown; a missing
        // Bundle makes this call throw.
        money = getArguments().getString("money");
        mTvTotalPrice.setText(String.format("￥%s", money));
        mTvNeedCost.setText(String.format("￥%s", money));

        ListView lvPayway = (ListView) mView.findViewById(R.id.lv_payway);
        payWays = new ArrayList<>();
        // Row order only affects display; every switch below keys on the icon drawable id, so each
        // method must keep a distinct icon.
        payWays.add(new PayWayItem(R.drawable.ic_weixin, "微信支付", "每笔支付最高2000.00元"));
        payWays.add(new PayWayItem(R.drawable.ic_zhifubao, "支付宝支付", "每笔支付最高5000.00元"));
        payWays.add(new PayWayItem(R.drawable.ic_union, "银联支付", "每笔支付最高5000.00元"));
        payWays.add(new PayWayItem(R.drawable.ic_qqwallet, "QQ钱包支付", "每笔支付最高5000.00元"));

        payWayAdapter = new PayWayAdapter();
        lvPayway.setAdapter(payWayAdapter);
        lvPayway.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored and the list refreshed before any limit check, so a row
                // stays marked even when its amount is refused.
                selectedIndex = position;
                payWayAdapter.notifyDataSetChanged();
                selectedPayWay = payWays.get(position);

                switch (selectedPayWay.iconRes) {
                    case R.drawable.ic_qqwallet://QQ钱包
                        // Limits use a strict greater-than: with money "5000.00" the QQ Wallet
                        // request is sent, with "5000.01" a toast appears and nothing is sent.
                        if (Float.valueOf(money) > 5000f) {
                            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.tx_qq_pay_limit_error), cn.udesk.R.drawable.ic_exclaim, 0, Gravity.CENTER);
                            return;
                        }

                        requestPay(money,QqWalletPayTool.QQWALLET,"");

                        break;
                    case R.drawable.ic_union://银联卡
                        if (Float.valueOf(money) > 5000f) {
                            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.tx_union_pay_limit_error), cn.udesk.R.drawable.ic_exclaim, 0, Gravity.CENTER);
                            return;
                        }
                        requestPay(money, "yinlian", "");
                        break;
                    case R.drawable.ic_weixin://微信
                        // WeChat has the lower cap: money "2500" passes the 5000 check of the
                        // other methods but is refused here.
                        if (Float.valueOf(money) > 2000f) {
                            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.tx_weixin_pay_limit_error), cn.udesk.R.drawable.ic_exclaim, 0, Gravity.CENTER);
                            return;
                        }
                        requestPay(money, "weixin", "");
                        break;
                    case R.drawable.ic_zhifubao://支付宝
                        if (Float.valueOf(money) > 5000f) {
                            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.tx_ali_pay_limit_error), cn.udesk.R.drawable.ic_exclaim, 0, Gravity.CENTER);
                            return;
                        }
                        requestPay(money, "zhifubao", "");
                        break;
                    default:
                        // Reached only if an item's icon matches none of the four cases.
                        DialogUtil.alter(getActivity(), "请选择支付方式!");
                        break;
                }
            }
        });

        // Fixes the list height to the value ABViewUtil measures for it, instead of letting the
        // parent size the list.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ABViewUtil.getViewMeasuredHeight(lvPayway));
        lvPayway.setLayoutParams(layoutParams);

        // Needed for the four onEventMainThread subscribers below; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

        return mView;
    }

    /**
     * One row of the method list: icon, name and limit hint. The icon id also acts as the method's
     * identity in every switch.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so the destroyed fragment stops receiving
        // payment results.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        mTvTitle.setText("支付订单");
    }


    /**
     * Renders payWays in the list and marks the row at selectedIndex.
     */
    class PayWayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return payWays == null ? 0 : payWays.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null or empty list; any other position is read straight from
            // payWays.
            if (payWays == null || payWays.size() <= 0) {
                return null;
            } else {
                return payWays.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then recycled, so every view in the row is reset on each
            // call below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_payway_list, null);
                ViewHelper.adaptView(convertView);
            }

            PayWayItem item = payWays.get(position);
            ((ImageView) ABViewUtil.obtainView(convertView, R.id.iv_img)).setImageResource(item.iconRes);
            ((TextView) ABViewUtil.obtainView(convertView, R.id.tv_payway)).setText(item.title);
            ((TextView) ABViewUtil.obtainView(convertView, R.id.tv_payway_prompt)).setText(item.prompt);

            TextView tvPaywayId = (TextView) ABViewUtil.obtainView(convertView, R.id.tv_paywayid);
            // The indicator text is always cleared; only its enabled state differs between rows.
            tvPaywayId.setText("");

            // Both branches must set enabled because a recycled row may still carry another
            // position's state; with selectedIndex 2, only the third row gets enabled false.
            if (selectedIndex == position) {
                tvPaywayId.setEnabled(false);
            } else {
                tvPaywayId.setEnabled(true);
            }

            return convertView;
        }
    }

    @OnClick(cn.udesk.R.id.back)
    void onBackClick(View view) {
        dismiss();
    }

    /**
     * Builds and posts the payment request for the selected method. The payWay sent is derived
     * again from selectedPayWay.iconRes, with an empty order id, purpose "1", coupon "0" and
     * remark "充值".
     */
    private void requestPay(String payValue, String payWay, String payOrderId) {
        PostPayBean postPayBean = new PostPayBean();
        postPayBean.payOrderId = "";
        // An unknown icon shows an alert and returns before anything is sent.
        switch (selectedPayWay.iconRes) {
            case R.drawable.ic_qqwallet://QQ钱包
                postPayBean.payWay = QqWalletPayTool.QQWALLET;
                break;
            case R.drawable.ic_union://银联卡
                postPayBean.payWay = "yinlian";
                break;
            case R.drawable.ic_weixin://微信
                postPayBean.payWay = "weixin";
                break;
            case R.drawable.ic_zhifubao://支付宝
                postPayBean.payWay = "zhifubao";
                break;
            default:
                DialogUtil.alter(getActivity(), "请选择支付方式!");
                return;
        }
        // Captured now so the response callback acts on the method that was requested, even if the
        // user taps another row before the reply arrives.
        final int payWayIcon = selectedPayWay.iconRes;
        // Converts yuan to whole cents: "19.9" becomes about 1990.0, Math.round absorbs the float
        // error, and "1990" is sent.
        postPayBean.payValue = String.valueOf(Math.round(Float.valueOf(payValue) * 100));
        postPayBean.payPurpose = "1";
        postPayBean.couponId = "0";
        postPayBean.clientVer = ClientVerEnum.STUDENT_ENTERPRISE.getIndexStr();
        postPayBean.remark = "充值";

        // The listener passes the raw body to handleResponse; transport and HTTP errors go to
        // ResponseErrorHandler instead.
        HttpClientUtil.post(getActivity(), this, ApiEndpoints.PAY_PATH, HttpClientUtil.toPostRequest(postPayBean), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                LogUtil.printLogE("com.teltebex.lili.coach", response);
                final JsonObject top = GsonUtil.parseDirectly(response, JsonObject.class);
                // The reply must contain both "code" and "msgInfo"; Gson's get returns null for a
                // missing key, and the chained call would then throw.
                String code = top.get("code").getAsString();
                String msgInfo = top.get("msgInfo").getAsString();
                if (code.equals("0")) {
                    // On code "0", data holds what the payment tool needs: a string for QQ Wallet,
                    // UnionPay and Alipay, or an object whose prepay_id goes to WeChat. The
                    // success analytics event is logged as soon as the tool is started.
                    switch (payWayIcon) {
                        case R.drawable.ic_qqwallet://QQ钱包
                            QqWalletPayTool.pay(getActivity(), top.get("data").getAsString(), true);
                            UMengUtils.onEvent("pay", "支付成功", "QQ");
                            break;
                        case R.drawable.ic_union://银联卡
                            UnionPayTool.unionPay(getActivity(), top.get("data").getAsString());
                            UMengUtils.onEvent("pay", "支付成功", "银联");
                            break;
                        case R.drawable.ic_weixin://微信
                            String prepayId = top.get("data").getAsJsonObject().get("prepay_id").getAsString();
                            WxpayTool.wxPay(App.getInstance().wxApi, prepayId, true);
                            UMengUtils.onEvent("pay", "支付成功", "微信");
                            break;
                        case R.drawable.ic_zhifubao://支付宝
                            AlipayTool.pay(getActivity(), top.get("data").getAsString());
                            UMengUtils.onEvent("pay", "支付成功", "支付宝");
                            break;
                        default:
                            DialogUtil.alter(getActivity(), "请选择支付方式!");
                            break;
                    }
                } else {
                    // Any other code shows msgInfo when it is non-empty and records a failure
                    // analytics event for the requested method.
                    if(!TextUtils.isEmpty(msgInfo)){
                        DialogUtil.alter(getContext(), msgInfo);
                    }
                    switch (payWayIcon) {
                        case R.drawable.ic_qqwallet:
                            UMengUtils.onEvent("pay", "支付失败", "QQ");
                            break;
                        case R.drawable.ic_union:
                            UMengUtils.onEvent("pay", "支付失败", "银联");
                            break;
                        case R.drawable.ic_weixin:
                            UMengUtils.onEvent("pay", "支付失败", "微信");
                            break;
                        case R.drawable.ic_zhifubao:
                            UMengUtils.onEvent("pay", "支付失败", "支付宝");
                            break;
                        default:
                            break;
                    }
                }
            }
        }, new ResponseErrorHandler(getActivity()));
    }

    /**
     * 支付宝支付结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AliPayResultEvent event) {
        // Alipay reports through resultStatus: "9000" counts as paid, "8000" as still being
        // confirmed with the dialog left open, and anything else shows the event's memo.
        String resultInfo = event.getResult();
        String resultStatus = event.getResultStatus(); //状态码
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastUtil.show(getActivity(), "支付成功");
            EventBus.getDefault().post(new PaySuccessEvent());
            EventBus.getDefault().post(new DataHolders.RechargeSuccessEvent());
            dismissCurFm();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            ToastUtil.show(getActivity(), "支付结果确认中");
        } else {
            ToastUtil.show(getActivity(), event.getMemo());
        }
    }

    /**
     * 微信支付结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayResultEvent event) {
        // -2 用户取消 ; -1 异常 ; 0 成功
        switch (event.code) {
            // Only code 0 posts the broadcasts and closes the dialog; -1, -2 and any other code
            // just show a toast and leave the dialog open.
            case 0:
                ToastUtil.show(getActivity(), "支付成功");
                EventBus.getDefault().post(new DataHolders.RechargeSuccessEvent());
                EventBus.getDefault().post(new PaySuccessEvent());
                dismissCurFm();
                break;
            case -1:
                ToastUtil.show("支付发生异常");
                break;
            case -2:
                ToastUtil.show("交易取消");
                break;
            default:
                ToastUtil.show(getActivity(), "支付异常" + event.code);
                break;
        }
    }

    /**
     * 银联支付结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnionPayResultEvent event) {
        // Every UnionPay result event is handled as success: both events are posted and the dialog
        // closes without looking at the event's contents.
        EventBus.getDefault().post(new DataHolders.RechargeSuccessEvent());
        EventBus.getDefault().post(new PaySuccessEvent());
        dismissCurFm();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QqPayResultEvent event) {
        // The QQ Wallet message is always shown; only when success is set are the events posted
        // and the dialog closed.
        ToastUtil.show(event.msg);
        if (event.success) {
            EventBus.getDefault().post(new DataHolders.RechargeSuccessEvent());
            EventBus.getDefault().post(new PaySuccessEvent());
            dismissCurFm();
        }
    }

}
