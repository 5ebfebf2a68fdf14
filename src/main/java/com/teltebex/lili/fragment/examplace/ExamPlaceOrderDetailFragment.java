/*
 * Shows the full details of one exam-place booking in a dialog and lets the user cancel it. The
 * order arrives as a Parcelable argument from newInstance. initView picks the status icon,
 * cancel-button visibility, tip text and refund rows from the order's state and favor fields;
 * money and hour values are stored as hundredths and divided by 100. Cancelling goes through a
 * warning dialog and then a POST to the cancel endpoint, and on success
 * ExamPlaceOrderCancleFragment is shown and this dialog closes. The fragment stays registered on
 * EventBus from onCreateView to onDestroyView and dismisses itself on any DialogDismissEvent; its
 * own dismissal also posts one.
 */
package com.teltebex.lili.fragment.examplace;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExamPlaceOrderDetailFragment extends BaseDialogFragment {

    /**
     * Must match the key used by newInstance, because initView reads the order back with it.
     */
    private static final String BEAN_KEY = "databean";

    /**
     * Filled in initView from the arguments; the refund helpers, showCancelWarning and
     * submitCancel all read it afterwards.
     */
    private EPOrderDetail orderDetail;


    @BindView(cn.udesk.R.id.title)
    TextView mTvTitle;

    /**
     * The title-bar right button is reused as the cancel action; initView sets its text and
     * visibility from the order state.
     */
    @BindView(R.id.right_but)
    TextView mTvCancle;

    @BindView(R.id.tv_status)
    TextView tvStatus;


    @BindView(R.id.tv_info)
    TextView tvInfo;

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

    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.tv_tips_title)
    TextView tvTipsTitle;

    @BindView(R.id.tv_tips_sub3)
    TextView tvTipsSub3;

    @BindView(R.id.tv_return_fail_title)
    TextView tvReturnFailTitle;

    @BindView(R.id.tv_return_fail)
    TextView tvReturnFail;

    @BindView(R.id.tv_return_title)
    TextView tvReturnTitle;

    @BindView(R.id.tv_return)
    TextView tvReturn;

    public static ExamPlaceOrderDetailFragment newInstance(EPOrderDetail data) {
        Bundle args = new Bundle();
        args.putParcelable(BEAN_KEY, data);
        ExamPlaceOrderDetailFragment fragment = new ExamPlaceOrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_examplace_order_detail);
        // Registered here and unregistered in onDestroyView, so onCancelEvent only fires while the
        // view exists.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void initView() {
        mTvTitle.setText("订单详情");
        orderDetail = (EPOrderDetail) getArguments().getParcelable(BEAN_KEY);
        // If the order is missing, every view except the title keeps its inflated layout state.
        if (orderDetail != null) {
            int state = orderDetail.getState();
            tvStatus.setText(DataConvert.getEpOrderState(state));
            // Type 3 shows the extra tip row and puts one fixed subject prefix before the place
            // name; any other type hides the row and uses the other prefix.
            if (3 == orderDetail.getType()) {
                tvTipsSub3.setVisibility(View.VISIBLE);
                tvOrderName.setText(String.format("科目三%s", orderDetail.getPlaceName()));
            } else {
                tvTipsSub3.setVisibility(View.GONE);
                tvOrderName.setText(String.format("科目二%s", orderDetail.getPlaceName()));
            }

            int iconId;
            // States 0 and 2 get the loading icon, 1 and 3 the success icon, and every other
            // value, including 5, the delete icon.
            switch (state) {
                case 0:
                case 2:
                    iconId = R.drawable.notice_loading;
                break;
                case 3:
                case 1:
                    iconId = R.drawable.notice_successful;
                break;
                default:
                    iconId = R.drawable.notice_delete;
            }
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, ResourceUtil.getDrawable(getContext(), iconId), null, null);
            // Only states 0 and 1 can be cancelled from here; for any other state the button is
            // gone and cannot be clicked.
            if (state == 0 || state == 1) {
                mTvCancle.setText("取消预约");
                mTvCancle.setVisibility(View.VISIBLE);
            } else {
                mTvCancle.setVisibility(View.GONE);
            }

            // States 1 to 3 describe the reward. Favor type 2 shows a cash-back amount and the
            // entry code. Otherwise the gifted practice hours are shown if there are any, together
            // with the plate-entry note. For example, getReturnTotal 1550 shows 15.5 and
            // getFavorGen 150 shows 1.5.
            if (1 == state || 2 == state || 3 == state) {
                if (orderDetail.getFavorType() == 2) {
                    tvTips.setText(ABTextUtil.getSpannaString("本次预约将获得", (orderDetail.getReturnTotal() / 100F) + "元", "返现\n订单完成后会发放到钱包", cn.udesk.R.color.org_f4));
                    tvInfo.setText(ABTextUtil.getSpannaString("请凭验证码  ", orderDetail.getCode(), " 入场", cn.udesk.R.color.org_f4));
                } else {
                    if (orderDetail.getFavorGen() > 0) {
                        tvTips.setText(String.format("本次预约将获得该考场赠送的\n%s小时练考时间", orderDetail.getFavorGen() / 100F));
                    } else {
                        // With no gifted hours there is no tip, so the tip title and text are both
                        // hidden.
                        setTipsVisibility(View.GONE);
                    }
                    setInfoText("请凭预约车辆车牌入场");
                }
            } else if (state == 5) {
                tvTipsTitle.setText("关闭原因");
                String remark = orderDetail.getRemark();
                tvTips.setText(remark == null ? "" : remark);
                setInfoText("退款金额已退还到钱包余额");
                tvTipsSub3.setVisibility(View.GONE);
                showRefundAmount();
            } else {
                setTipsVisibility(View.GONE);
                setInfoText("退款金额已退还到钱包余额");
                tvTipsSub3.setVisibility(View.GONE);
                showRefundAmount();
                showReturnFailAmount();
            }


            // priceTotal is in hundredths: 12050 becomes 120.5 before FormatUtils.float2String
            // formats it and the unit suffix is added.
            tvOrderTotal.setText(String.format("%s元", FormatUtils.float2String(orderDetail.getPriceTotal() / 100F)));
            tvOrderTimes.setText(String.format("%s", DateUtil.getHourMinute(orderDetail.getRstart(), orderDetail.getRend())));
            tvOrderDate.setText(String.format("%s", DateUtil.getYearMonthDay2(orderDetail.getRstart())));
            String carNo = orderDetail.getCarNo();
            // An empty or null plate is replaced by a prompt, so the car line never ends blank
            // after the licence type.
            if (TextUtils.isEmpty(carNo)) {
                carNo = "请联系客服添加车牌";
            }
            tvOrderCar.setText(String.format("%s %s", DataConvert.getDlType(orderDetail.getDrtype()), carNo));
        }
    }

    /**
     * Shows how much of the order was not refunded. With no pay time, both rows are hidden.
     * Otherwise favor type 2 measures from priceTotal and other types from payTotal; for example,
     * payTotal 10000 and refundTotal 8000 give 2000, shown as 20.0.
     */
    private void showReturnFailAmount() {
        if (TextUtils.isEmpty(orderDetail.getPayTime())) {
            tvReturnFail.setText("0.00元");
            tvReturnFailTitle.setVisibility(View.GONE);
            tvReturnFail.setVisibility(View.GONE);
        } else {
            int returnFail;
            if (orderDetail.getFavorType() == 2) {
                returnFail = orderDetail.getPriceTotal() - orderDetail.getRefundTotal();
            } else {
                returnFail = orderDetail.getPayTotal() - orderDetail.getRefundTotal();
            }
            tvReturnFail.setText(String.format("%s元", FormatUtils.float2String(returnFail / 100F)));
            tvReturnFailTitle.setVisibility(View.VISIBLE);
            tvReturnFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always makes the refund rows visible; an empty pay time shows a zero amount whatever
     * refundTotal holds.
     */
    private void showRefundAmount() {
        tvReturnTitle.setVisibility(View.VISIBLE);
        tvReturn.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(orderDetail.getPayTime())) {
            tvReturn.setText("0.00元");
        } else {
            tvReturn.setText(String.format("%s元", FormatUtils.float2String(orderDetail.getRefundTotal() / 100F)));
        }
    }

    /**
     * Shows or hides the tip title and text together so they never get out of step.
     */
    private void setTipsVisibility(int status) {
        tvTipsTitle.setVisibility(status);
        tvTips.setVisibility(status);
    }

    /**
     * Ignores an empty message, leaving whatever text tvInfo already had.
     */
    private void setInfoText(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            tvInfo.setText(msg);
        }
    }

    /**
     * One handler for three views, told apart by id. Back closes the dialog; pay closes it and
     * posts PayClickEvent for a subscriber elsewhere; the right button opens the cancel warning
     * and logs an analytics event.
     */
    @OnClick({cn.udesk.R.id.back, R.id.btn_pay, R.id.right_but})
    void onBackClick(View v) {
        switch (v.getId()) {
            case cn.udesk.R.id.back:
                dismissAllowingStateLoss();
                break;
            case R.id.btn_pay:
                dismissAllowingStateLoss();
                EventBus.getDefault().post(new DataHolders.PayClickEvent());
                break;
            case R.id.right_but:
                showCancelWarning();
                UMengUtils.onEvent("click2", "发现", "已预约考场-点击取消预约");
                break;
        }
    }

    /**
     * Builds a two-button warning whose text depends on state: a non-null order not in state 1
     * gets a short confirm question, while state 1 or a null order gets the fee and deadline
     * rules. The listener calls submitCancel only for btn_sure and dismisses the warning for
     * either button.
     */
    private void showCancelWarning() {
        final WarnDialogFragment dialog = new WarnDialogFragment();
        dialog.setTitle("温馨提示");
        if (orderDetail != null && 1 != orderDetail.getState()) {
            dialog.setInfo("取消预约订单？");
        } else {
            dialog.setInfo("订单前一天的12点之前可以免费取消，12点以后取消收取20%手续费，订单前2小时内不能取消");
        }
        dialog.setSureText("确定");
        dialog.setCancelText("取消");
        dialog.setFullScreen(false);
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_sure:
                        submitCancel();
                        break;
                }
                dialog.dismiss();
            }
        });
        showDialogFragment(dialog);
    }

    /**
     * Posts the order id to the cancel endpoint. On a successful BaseResponse it shows the cancel
     * confirmation and then closes this dialog. A failed response changes nothing on screen, parse
     * errors are only printed, and a network IOException shows a retry toast.
     */
    private void submitCancel() {
        PostPlaceOrderCancel post = new PostPlaceOrderCancel();
        post.orderId = orderDetail.getOrderId();
        HttpClientUtil.post(getContext(), this, ApiEndpoints.EXAM_ORDER_CANCEL_PATH,
                HttpClientUtil.toPostRequest(post),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        try {
                            LogUtil.printLogW("______postOrder___" + response);
                            BaseResponse data = GsonUtil.parseDirectly(response, BaseResponse.class);
                            if (data.isResponseSuccess()) {
                                showDialogFragment(ExamPlaceOrderCancleFragment.newInstance(orderDetail));
                                dismissAllowingStateLoss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new OkHttpManager.ErrorListener() {
            @Override
            public void onErrorResponse(IOException e) {
                e.printStackTrace();
                ToastUtil.show("取消预约失败，请检查网络后重试");
            }
        });
    }

    /**
     * Closes this dialog when any DialogDismissEvent arrives, such as the one
     * ExamPlaceOrderCancleFragment posts on dismissal.
     */
    @Subscribe
    public void onCancelEvent(DataHolders.DialogDismissEvent event) {
        dismissAllowingStateLoss();
    }

    /**
     * Posts the event type onCancelEvent listens for, so every other registered subscriber of
     * DialogDismissEvent learns that this dialog closed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().post(new DataHolders.DialogDismissEvent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView; without it EventBus would keep holding this
        // fragment and delivering events to it after its view is gone.
        EventBus.getDefault().unregister(this);
    }
}
