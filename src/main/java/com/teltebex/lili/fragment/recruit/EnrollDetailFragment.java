/*
 * Shows one enrollment in a dialog and lets the user edit its remark. newInstance stores the
 * EnrollInfo in the arguments under "data", and initView reads it back to fill the name, phone,
 * class, time, amount and arrival label and to color the status bar. A text watcher flags the
 * remark as edited and refreshes its counter. When the dialog is dismissed, an edited remark is
 * written into the EnrollInfo and posted with the order id. The back button closes the dialog and
 * the call button dials the student's phone.
 */
package com.teltebex.lili.fragment.recruit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.http.ResponseErrorHandler;

import com.teltebex.lili.bean.data.EnrollInfo;
import com.teltebex.lili.bean.enums.ENROLL_PAY_STATE;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ContactUtils;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.DecimalUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.TextChangeWatcher;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.io.IOException;

public class EnrollDetailFragment extends BaseDialogFragment {
    @BindView(cn.udesk.R.id.title)
    TextView title;
    @BindView(R.id.right_but)
    TextView rightBut;
    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_class_type)
    TextView tvClassType;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_pay_state)
    TextView tvPayState;
    @BindView(R.id.edt_info)
    EditText edtInfo;
    @BindView(R.id.tv_info_count)
    TextView tvInfoCount;
    /**
     * Null until initView reads it from the arguments; saveRemark and the call button both use it.
     */
    private EnrollInfo enrollInfo;

    public static EnrollDetailFragment newInstance(EnrollInfo enrollInfo) {
        Bundle args = new Bundle();
        args.putParcelable("data", enrollInfo);
        EnrollDetailFragment fragment = new EnrollDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fr_enroll_detail);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    protected void initView() {
        title.setText("报名详情");
        enrollInfo = getArguments().getParcelable("data");
        tvName.setText(enrollInfo.getStudentName());
        tvPhone.setText(enrollInfo.getStudentPhone());
        tvClassType.setText(enrollInfo.getClassName());
        tvTime.setText(DateUtil.getYearMonthDayHHmm2(enrollInfo.getMtime()));
        tvMoney.setText(String.format("￥%s", DecimalUtil.formatMoneyFen(enrollInfo.getPayPrice())));
        // The arrival text comes from getStatus, where only 1 picks the first label; the bar color
        // below comes from a different field, getPayState.
        if (1 == enrollInfo.getStatus()) {
            tvPayState.setText("已到帐");
        } else {
            tvPayState.setText("未到帐");
        }
        if (ENROLL_PAY_STATE.isPaySuccess(enrollInfo.getPayState())) {
            viewStatus.setBackgroundResource(cn.udesk.R.color.green_6dd270);
        } else {
            viewStatus.setBackgroundResource(cn.udesk.R.color.org_fe);
        }
        // The stored remark is set before the watcher is added, so loading it does not mark it
        // edited.
        edtInfo.setText(enrollInfo.getRemark());
        edtInfo.addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                edited = true;
                // Shows the length over 100, e.g. 37 characters gives "37/100".
                tvInfoCount.setText(String.format("%s/100", s.length()));
            }
        });
    }

    // Set once the remark has been edited; the remark is then saved on dismiss.
    private boolean edited;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // An edited remark is sent even if the text was typed back to its old value, since the
        // flag is never reset.
        super.onDismiss(dialog);
        if (edited) {
            saveRemark();
        }
    }

    private void saveRemark() {
        // enrollInfo takes the new remark before the request is sent, whatever the request's
        // outcome.
        String remark = edtInfo.getText().toString();
        enrollInfo.setRemark(remark);
        // Only the order id and remark are sent; the reply is parsed as a BaseResponse, and an
        // IOException goes to ResponseErrorHandler's handling.
        HttpPostUtil.updateWechatEnroll(getContext(), this, enrollInfo.getOrderId(), remark, new OkHttpManager.Listener<String>() {

            @Override
            public void onResponse(String response) {
                GsonUtil.parseDirectly(response, BaseResponse.class);
            }
        }, new ResponseErrorHandler(getContext()) {
            @Override
            public void onErrorResponse(IOException e) {
                super.onErrorResponse(e);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({cn.udesk.R.id.back, R.id.right_but, R.id.btn_call})
    public void onClick(View view) {
        switch (view.getId()) {
            case cn.udesk.R.id.back:
                // Closing here still passes through onDismiss, so an edited remark is saved.
                dismissAllowingStateLoss();
                break;
            case R.id.btn_call:
                ContactUtils.callMobile(getContext(), enrollInfo.getStudentPhone());
                break;
        }
    }
}
