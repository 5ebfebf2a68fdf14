/*
 * Second step of adding a bank card: the user enters an auth code for the mobile number passed in,
 * and the card is submitted only once that code verifies. initView reads the mobile, bank name,
 * account name and card number from the arguments. onGetAuthCodeClick requests a code and
 * onBtnComplete runs verifyAuthCode; its success callback calls submitBankCard, which posts the
 * card and, on success, closes this dialog, sends two EventBus events and opens
 * BankDialogFragment. The code field, agreement text and complete button are disabled while
 * verification or submission is pending and are re-enabled on every failure path.
 */
package com.teltebex.lili.fragment.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import event.BankCardAddedEvent;
import event.BankCardChangedEvent;

import app.http.ProgressDismissingErrorHandler;

import com.teltebex.lili.bean.LoginedAuthCodeBean;
import com.teltebex.lili.bean.PostLockBankBean;
import com.teltebex.lili.bean.VerifyAuthCodeBean;
import com.teltebex.lili.bean.response.AuthcodeResponse;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.login.AgreementFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.AuthCodeTextView;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class BankInfoAddAuthDialogFragment extends BaseDialogFragment {

    @BindView(R.id.title)
    TextView mTvTile;

    @BindView(R.id.btn_complete)
    Button btn_complete;

    @BindView(R.id.et_auth_code)
    EditText et_auth_code;

    @BindView(R.id.get_auth_code)
    AuthCodeTextView get_auth_code;

    @BindView(R.id.tv_agree)
    TextView tv_agree;

    /**
     * Filled from the arguments in initView and empty strings until then; initView rewrites
     * bankCard to digits only, and that form is what submitBankCard sends.
     */
    private String mobile = "";
    private String bankName = "";
    private String accountName = "";
    private String bankCard = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_addbank_infoauth);
        return mView;
    }

    @Override
    protected void initView() {
        mTvTile.setText("添加银行卡");

        // The arguments must carry the keys mobile, bankName, name and bankCard, as
        // BankInfoAddDialogFragment puts them; bankCard must be non-null because its length is
        // read below.
        mobile = getArguments().getString("mobile");
        bankName = getArguments().getString("bankName");
        accountName = getArguments().getString("name");
        bankCard = getArguments().getString("bankCard");

        // keep only the digits of the card number
        StringBuilder stringBuilder = new StringBuilder();
        // Spaces, dashes and any other non-digit characters are dropped, so "6222 0000 1234"
        // becomes "622200001234".
        for(int i = 0, len = bankCard.length(); i < len; i++) {
            char temp = bankCard.charAt(i);
            if(temp >= '0' && temp <= '9') {
                stringBuilder.append(temp);
            }
        }
        bankCard = stringBuilder.toString();

        // Complete stays disabled while the code field is empty, because an empty field gives
        // length 0 and setEnabled(false). The watcher below repeats the check after every edit, so
        // typing one digit enables the button and deleting it disables it again.
        btn_complete.setEnabled(et_auth_code.getText().length() > 0);
        et_auth_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                btn_complete.setEnabled(et_auth_code.getText().length() > 0);
            }
        });
        tv_agree.setText("同意");
        // The agreement title becomes one clickable span covering the whole string, from 0 to its
        // length. It is appended after the plain prefix text, so only the title opens the
        // agreement.
        SpannableString spannableString = new SpannableString("《示例支付服务协议》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Calling super first keeps ClickableSpan's default underline; only the link color
                // is replaced by the org_f4 resource.
                ds.setColor(getActivity().getResources().getColor(R.color.org_f4));
            }
            @Override
            public void onClick(View widget) {
                showDialogFragment(AgreementFragment.newInstanceWithUrl("https://app.example/payment_protocol.html"));
            }
        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops the TextView from tinting the span when it is tapped.
        tv_agree.setHighlightColor(Color.TRANSPARENT);
        tv_agree.append(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the span's
        // onClick would never run.
        tv_agree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.back)
    void onBackEvent(View view) {
        dismiss();
    }

    @OnClick(R.id.get_auth_code)
    void onGetAuthCodeClick(View view) {
        requestAuthCode();
    }

    @OnClick(R.id.btn_complete)
    void onBtnComplete(View view){
        // An empty code shows an error toast and sends nothing; any non-empty text goes to the
        // server for checking, with no local format test.
        if(TextUtils.isEmpty(et_auth_code.getText())) {
            ToastUtil.showToast(getActivity(), "输入验证码错误", R.drawable.ic_exclaim, 0, Gravity.CENTER);
        }else{
            verifyAuthCode();
        }
    }

    /**
     * Disables the code field, the agreement text and the complete button so the code cannot be
     * changed or submitted again while the request runs. It then sends the mobile and the entered
     * code as a GET query built by HttpClientUtil.toGetRequest.
     */
    private void verifyAuthCode() {
        et_auth_code.setEnabled(false);
        tv_agree.setEnabled(false);
        btn_complete.setEnabled(false);

        VerifyAuthCodeBean bean = new VerifyAuthCodeBean();
        bean.mobile = mobile;
        bean.codeInput = et_auth_code.getText().toString();


        HttpClientUtil.get(
                getActivity(),
                this,
                ApiEndpoints.AUTH_VERIFY_PATH + "?" + HttpClientUtil.toGetRequest(bean),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        handleResponse((String)result);
                    }
                    public void handleResponse(String result) {
                        LogUtil.printLogW("_______geBaseDataResponse<T>_____" + result);
                        GsonUtil.parse(getContext(), result, AuthcodeResponse.class, new GsonUtil.ParseListener() {
                            @Override
                            public void parseComplete(Object result, boolean success) {
                                AuthcodeResponse response = (AuthcodeResponse)result;
                                handleParsed(response, success);

                            }
                            public void handleParsed(AuthcodeResponse response, boolean success) {
                                // When success is true the flow moves on to submitBankCard, which
                                // leaves the controls disabled until that request ends; otherwise
                                // they are re-enabled so the user can retry.
                                if(success) {
                                    submitBankCard();
                                }else{
                                    et_auth_code.setEnabled(true);
                                    tv_agree.setEnabled(true);
                                    btn_complete.setEnabled(true);
                                }
                            }
                        });
                    }
                },
                new ProgressDismissingErrorHandler(getContext()){
                    @Override
                    public void onErrorResponse(IOException e) {
                        // After the base handler runs, the same three controls are re-enabled so a
                        // network failure does not leave the form locked.
                        super.onErrorResponse(e);
                        et_auth_code.setEnabled(true);
                        tv_agree.setEnabled(true);
                        btn_complete.setEnabled(true);
                    }
                }
        );

    }

    /**
     * Disables the get-code view before the request. The callbacks below then call start() on
     * success, or finish() on a failed result or an IOException, so every outcome calls one of the
     * two.
     */
    private void requestAuthCode() {
        get_auth_code.setDisable();

        LoginedAuthCodeBean bean = new LoginedAuthCodeBean();
        bean.mobile = mobile;
        HttpClientUtil.get(
                getActivity(),
                this,
                ApiEndpoints.AUTH_ONE_PATH + "?" + HttpClientUtil.toGetRequest(bean),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        handleResponse((String)result);
                    }
                    public void handleResponse(String result) {
                        LogUtil.printLogW("_______geBaseDataResponse<T>_____" + result);
                        GsonUtil.parse(getContext(), result, AuthcodeResponse.class, new GsonUtil.ParseListener() {
                            @Override
                            public void parseComplete(Object result, boolean success) {
                                AuthcodeResponse response = (AuthcodeResponse)result;
                                handleParsed(response, success);

                            }
                            public void handleParsed(AuthcodeResponse response, boolean success) {
                                if(success) {
                                    get_auth_code.start();
                                    if(ApiEndpoints.isTestServer()){
                                        et_auth_code.setText(response.data.authcode);
                                    }
                                }else{
                                    get_auth_code.finish();
                                }

                            }
                        });
                    }
                },
                new OkHttpManager.ErrorListener(){
                    // Uses a plain ErrorListener rather than ProgressDismissingErrorHandler; on an
                    // IOException it only calls finish() on the get-code view and prints the stack
                    // trace.
                    @Override
                    public void onErrorResponse(IOException e) {
                        get_auth_code.finish();
                        e.printStackTrace();
                    }
                }
        );

    }

    /**
     * Posts the holder's mobile, account name, digits-only card number and bank name to
     * BANKS_LIST_PATH. It is called from verifyAuthCode's success path while the form is still
     * disabled.
     */
    public void submitBankCard() {

        PostLockBankBean bankBean = new PostLockBankBean();
        bankBean.mobile = mobile;
        bankBean.name = accountName;
        bankBean.bankCard = bankCard;
        bankBean.bankName = bankName;
        HttpClientUtil.post(
                getActivity(),
                this,
                ApiEndpoints.BANKS_LIST_PATH,
                HttpClientUtil.toPostRequest(bankBean),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        handleResponse((String)result);
                    }
                    public void handleResponse(String result) {
                        LogUtil.printLogW("_______geBaseDataResponse<T>_____" + result);
                        GsonUtil.parse(getContext(), result, BaseResponse.class, new GsonUtil.ParseListener() {
                            @Override
                            public void parseComplete(Object result, boolean success) {
                                BaseResponse r = (BaseResponse)result;
                                handleParsed(r, success);
                            }

                            public void handleParsed(BaseResponse r, boolean success) {
                                // Controls are re-enabled first whatever the result, so a failed
                                // submission leaves the form usable for another try.
                                et_auth_code.setEnabled(true);
                                tv_agree.setEnabled(true);
                                btn_complete.setEnabled(true);
                                if(success) {
                                    // On success this dialog closes and BankCardAddedEvent lets
                                    // BankInfoAddDialogFragment dismiss itself as well.
                                    // BankCardChangedEvent goes to any other subscribers, and then
                                    // BankDialogFragment is shown.
                                    dismiss();
                                    EventBus.getDefault().post(new BankCardAddedEvent());
                                    EventBus.getDefault().post(new BankCardChangedEvent());
                                    showDialogFragment(BankDialogFragment.class);
                                }
                            }
                        });
                    }
                },
                new ProgressDismissingErrorHandler(getContext()){
                    @Override
                    public void onErrorResponse(IOException e) {
                        // A network failure restores the form the same way as in verifyAuthCode,
                        // after the base handler runs.
                        super.onErrorResponse(e);
                        et_auth_code.setEnabled(true);
                        tv_agree.setEnabled(true);
                        btn_complete.setEnabled(true);
                    }
                }
        );

    }

}
