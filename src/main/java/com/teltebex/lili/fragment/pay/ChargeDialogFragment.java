/*
 * Collects a top-up amount and keeps the next button enabled only while the input is non-empty. On
 * next, it validates the text and opens OrderPayDialogFragment with it under "money". While its
 * view exists it listens on EventBus, and a DataHolders.RechargeSuccessEvent calls dismissCurFm.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.event.DataHolders;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Takes a top-up amount and forwards it to OrderPayDialogFragment. A DataHolders.RechargeSuccessEvent closes it.
 */
public class ChargeDialogFragment extends BaseDialogFragment implements ClearEditText.AfterTextChanged{
    @BindView(cn.udesk.R.id.title)
    TextView mTvTitle;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.et_money)
    ClearEditText mEtMoney;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_charge);
        mEtMoney.registerAfterTextChanged(this);
        // Starts disabled because the field begins empty; from then on onAfterTextChanged toggles
        // it.
        mBtnNext.setEnabled(false);
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        mTvTitle.setText("充值");
    }

    @OnClick(R.id.btn_next)
    void onNextClick(View view){
        String money = mEtMoney.getText().toString();
        // The checks run in order: empty text returns silently and non-numeric text shows a toast.
        // Only text that ABTextUtil.isNumeric accepts reaches Float.valueOf.
        if(TextUtils.isEmpty(money)) return;
        if(!ABTextUtil.isNumeric(money)){
            ToastUtil.show("请输入正确的数字");
            return;
        }
        float _check = Float.valueOf(money);
        // Example: "0.001" parses to 0.001, which is below 0.01F, so the alert shows. "0.01"
        // parses to the same float as 0.01F, is not less, and passes.
        if (_check < 0.01F){
            DialogUtil.alter(getActivity(), "充值金额不能小于0.01元");
            return;
        }
        Bundle args = new Bundle();
        // The forwarded string is the entered text after ABTextUtil.stripTrailingZeros, not the
        // parsed float.
        args.putString("money", ABTextUtil.stripTrailingZeros(money));
        showDialogFragment(OrderPayDialogFragment.class,args);
    }

    @OnClick(cn.udesk.R.id.back)
    void onBackClick(View view){
        dismiss();
    }

    @Subscribe
    public void onEventMainThread(DataHolders.RechargeSuccessEvent v) {
        dismissCurFm();
    }

    @Override
    public void onFocusChange(boolean hasFocus) {
    }

    @Override
    public void onAfterTextChanged(Editable s) {
        if(ABTextUtil.isEmpty(mEtMoney.getText())){
            mBtnNext.setEnabled(false);
        }else{
            mBtnNext.setEnabled(true);
        }
    }
}
