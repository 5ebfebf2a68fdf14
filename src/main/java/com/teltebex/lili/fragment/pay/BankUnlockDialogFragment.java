/*
 * Displays a bank card's icon, name and prompt from the fragment arguments, and its unlock button
 * opens InputPayPwdUnlockBankDialogFragment with the card number. The fragment registers with
 * EventBus when its view is created and unregisters in onDestroy. While registered, a
 * BankCardUnlockEvent posted by the unlock flow reaches onEventMainThread and closes this dialog.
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

import event.BankCardUnlockEvent;

import cn.udesk.R;

import com.teltebex.lili.fragment.dialog.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows one bank card and opens the pay-password dialog to unlock it. Any BankCardUnlockEvent
 * closes this dialog.
 */
public class BankUnlockDialogFragment extends BaseDialogFragment {
    @BindView(R.id.title)
    TextView mTvTile;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(com.teltebex.lili.coach.R.id.tv_bank_name)
    TextView tv_bank_name;
    @BindView(com.teltebex.lili.coach.R.id.tv_bank_info)
    TextView tv_bank_info;

    /**
     * Copied from the arguments in onCreateView and then read by initView and the unlock click;
     * the empty and zero defaults hold only until that copy.
     */
    private String bankName = "";
    private String bankPrompt = "";
    private int bankIconResId = 0;
    private String bankCard = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Arguments are required: without a Bundle this throws NullPointerException. A missing key
        // gives null for the strings and 0 for the icon id.
        Bundle b = getArguments();
        bankName = b.getString("bankName");
        bankPrompt = b.getString("bankPrompt");
        bankIconResId = b.getInt("bankIconResId");
        bankCard = b.getString("bankCard");
        viewInject(inflater, container, com.teltebex.lili.coach.R.layout.fragment_dlg_bank_unlock);
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        mTvTile.setText("银行卡");
        iv_icon.setImageResource(bankIconResId);
        tv_bank_name.setText(bankName);
        tv_bank_info.setText(bankPrompt);
    }

    @OnClick(R.id.back)
    void onBackEvent(View view){
        dismiss();
    }

    @OnClick(com.teltebex.lili.coach.R.id.btn_unlock)
    void onBtnUnlockClick(View view){
        // The card number is forwarded under the "bankCard" key, the same key this dialog read it
        // from.
        Bundle b = new Bundle();
        b.putString("bankCard", bankCard);
        showDialogFragment(InputPayPwdUnlockBankDialogFragment.class, b, false);
    }

    @Subscribe
    public void onEventMainThread(BankCardUnlockEvent v){
        dismiss();
    }
}
