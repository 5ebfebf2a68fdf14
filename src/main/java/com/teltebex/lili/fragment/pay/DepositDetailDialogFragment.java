/*
 * Confirms a submitted withdrawal by showing the account name and amount passed in its arguments,
 * with the back icon hidden. Its complete button closes the dialog and posts DepositCompleteEvent,
 * which the wallet screen uses to reload its balance.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import event.DepositCompleteEvent;

import cn.udesk.R;

import com.teltebex.lili.fragment.dialog.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

public class DepositDetailDialogFragment extends BaseDialogFragment {
    private String accountName;
    private String money;

    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.back)
    ImageView back;
    @BindView(com.teltebex.lili.coach.R.id.tv_money)
    TextView tv_money;
    @BindView(com.teltebex.lili.coach.R.id.tv_account_name)
    TextView tv_account_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, com.teltebex.lili.coach.R.layout.fragment_dlg_deposit_detail);
        return mView;
    }

    @Override
    public void initView() {
        mTvTitle.setText("提现详情");
        // INVISIBLE hides the back icon but keeps its space in the title bar, leaving the complete
        // button as the on-screen exit.
        back.setVisibility(View.INVISIBLE);
        Bundle b = getArguments();
        // The account name is read from the "bankName" key. The money string is shown as given
        // after a "￥" prefix, with no formatting.
        accountName = b.getString("bankName");
        money = b.getString("money");
        tv_account_name.setText(accountName);
        tv_money.setText("￥"+money);
    }

    @OnClick(com.teltebex.lili.coach.R.id.btn_complete)
    void onBtnCompleteEvent(View view){
        dismiss();
        EventBus.getDefault().post(new DepositCompleteEvent());
    }
}
