/*
 * Shows one withdrawal record passed in as a serialized DepositData under "depositData": amount,
 * bank name, order id, apply and review times, review status and an optional remark. initView
 * fills the views from that object, and the back button only dismisses the dialog.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.udesk.R;

import com.teltebex.lili.bean.data.DepositData;
import com.teltebex.lili.bean.enums.CheckStatusEnum;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.DateUtil;

/****
 * 提现详情
 */
public class DepositRecordDetailDialogFragment extends BaseDialogFragment {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(com.teltebex.lili.coach.R.id.tv_money)
    TextView tv_money;
    @BindView(com.teltebex.lili.coach.R.id.tv_account_name)
    TextView tv_account_name;
    @BindView(com.teltebex.lili.coach.R.id.tv_time_deposit_apply)
    TextView tv_time_deposit_apply;
    @BindView(com.teltebex.lili.coach.R.id.tv_order_deposit_apply)
    TextView tv_order_deposit_apply;
    @BindView(com.teltebex.lili.coach.R.id.iv_deposit_check)
    ImageView iv_deposit_check;
    @BindView(com.teltebex.lili.coach.R.id.tv_time_deposit_check)
    TextView tv_time_deposit_check;
    @BindView(com.teltebex.lili.coach.R.id.tv_order_deposit_check)
    TextView tv_order_deposit_check;
    @BindView(com.teltebex.lili.coach.R.id.tv_check_state)
    TextView tv_check_state;
    @BindView(com.teltebex.lili.coach.R.id.tv_check_remark)
    TextView tvCheckRemark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, com.teltebex.lili.coach.R.layout.fragment_dlg_deposit_record_detail);

        return mView;
    }

    @Override
    public void initView() {
        title.setText("提现详情");
        // Required argument; initView assumes it is present and that its numeric string fields
        // parse.
        DepositData data = (DepositData) getArguments().getSerializable("depositData");
        tv_account_name.setText(data.bankName);
        // money is in fen, so "1050" becomes 10.5 and shows as ￥10.5, with float formatting
        // deciding the digits.
        tv_money.setText("￥" + String.valueOf(Float.valueOf(data.money) / 100));
        // checkStatus is a numeric string that CheckStatusEnum maps to a display name.
        tv_check_state.setText(CheckStatusEnum.getName(Integer.valueOf(data.checkStatus)));
        tv_order_deposit_apply.setText("订单: " + data.waterid);
        tv_order_deposit_check.setText("订单: " + data.waterid);
        tv_time_deposit_apply.setText(DateUtil.toYYmmDD(Long.valueOf(data.applyTime)));
        // When there is no review time yet, the apply time is shown in its place.
        tv_time_deposit_check.setText(DateUtil.toYYmmDD(Long.valueOf(data.checkTime == null ? data.applyTime : data.checkTime)));
        // Any status other than CHECKING switches the review icon; while a review is pending, the
        // layout's default icon stays.
        if (!data.checkStatus.equals(CheckStatusEnum.CHECKING.getIndexStr())) {
            iv_deposit_check.setImageResource(com.teltebex.lili.coach.R.drawable.cnb_pre);
        }
        if (TextUtils.isEmpty(data.checkRemark)) {
            tvCheckRemark.setVisibility(View.GONE);
        } else {
            tvCheckRemark.setVisibility(View.VISIBLE);
            // append keeps whatever text the layout already holds in front of the remark.
            tvCheckRemark.append(data.checkRemark);
        }
    }

    @OnClick(R.id.back)
    void onBackClick(View v) {
        this.dismiss();
    }


}
