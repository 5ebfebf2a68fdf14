/*
 * First step of adding a bank card: shows the bank name and card number passed in along with the
 * logged-in user's name, and collects a mobile number. Next validates the name and the number,
 * then opens BankInfoAddAuthDialogFragment with all four values. The fragment stays registered on
 * the default EventBus from view creation until onDestroy, so when the auth step posts
 * BankCardAddedEvent this dialog dismisses itself too.
 */
package com.teltebex.lili.fragment.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import event.BankCardAddedEvent;

import com.teltebex.lili.App;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.login.AgreementFragment;
import com.teltebex.lili.utils.InputUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BankInfoAddDialogFragment extends BaseDialogFragment implements ClearEditText.AfterTextChanged{

    @BindView(R.id.title)
    TextView mTvTile;

    @BindView(R.id.tv_bank_name)
    TextView tv_bank_name;

    @BindView(R.id.tv_bank_no)
    TextView tv_bank_no;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.et_phone)
    ClearEditText et_phone;

    @BindView(R.id.tv_agree)
    TextView tv_agree;

    private String mobile = "";
    private String bankName = "";
    private String accountName = "";
    private String bankCard = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_addbank_info);
        // Registration is paired with the unregister in onDestroy; without that the bus would keep
        // delivering events to this fragment after it is destroyed.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Required by ClearEditText.AfterTextChanged; focus changes do not affect this form.
     */
    @Override
    public void onFocusChange(boolean hasFocus) {

    }

    @Override
    public void onAfterTextChanged(Editable s) {
        btn_next.setEnabled(et_phone.getText().length() > 0);
    }

    @Override
    protected void initView() {
        mTvTile.setText("添加银行卡");

        // The account name is the current user's name from App data and cannot be edited here;
        // bankName and bankCard come from the arguments and are shown as given.
        tv_name.setText(App.getAppData().getUserInfo().name);

        bankName = getArguments().getString("bankName");
        bankCard = getArguments().getString("bankCard");
        tv_bank_name.setText(bankName);
        tv_bank_no.setText(bankCard);

        btn_next.setEnabled(et_phone.getText().length() > 0);
        et_phone.registerAfterTextChanged(this);

        tv_agree.setText("同意");
        SpannableString spannableString = new SpannableString("《示例支付服务协议》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getActivity().getResources().getColor(R.color.org_f4));
            }
            @Override
            public void onClick(View widget) {
                showDialogFragment(AgreementFragment.newInstanceWithUrl("https://app.example/payment_protocol.html"));
            }
        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agree.setHighlightColor(Color.TRANSPARENT);
        tv_agree.append(spannableString);
        tv_agree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.back)
    void onBackEvent(View view) {
        dismiss();
    }

    @OnClick(R.id.btn_next)
    void onBtnNextClick(View view){
        // Checks run in order: an empty account name shows one toast, then InputUtil.isMobileNO
        // decides between moving on and the wrong-number toast. The bundle keys mobile, bankName,
        // name and bankCard are the ones BankInfoAddAuthDialogFragment.initView reads; the card
        // number is passed unchanged and its digits are filtered there.
        if (tv_name.getText().length() == 0) {
            ToastUtil.showToast(getActivity(), "账号名不能为空", R.drawable.ic_exclaim, 0, Gravity.CENTER);
        } else if (InputUtil.isMobileNO(et_phone.getText().toString())) {
            Bundle bundle = new Bundle();
            bundle.putString("mobile", et_phone.getText().toString());
            bundle.putString("bankName", bankName);
            bundle.putString("name", tv_name.getText().toString());
            bundle.putString("bankCard", bankCard);
            showDialogFragment(BankInfoAddAuthDialogFragment.class, bundle);
        } else {
            ToastUtil.showToast(getActivity(), "输入预留银行手机号码错误", R.drawable.ic_exclaim, 0, Gravity.CENTER);
        }

    }

    /**
     * Fired when the auth step's submission succeeds; closing here means both add-card dialogs
     * close together.
     */
    @Subscribe
    public void onEventMainThread(BankCardAddedEvent event) {
        dismiss();
    }

}
