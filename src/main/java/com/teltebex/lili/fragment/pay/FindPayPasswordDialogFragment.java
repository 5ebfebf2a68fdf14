/*
 * Adds a first step to the pay-password change dialog. The coach requests an SMS code for the
 * mobile in App's data, and the server verifies it. codeVerified tracks the step: while it is
 * false, the next button verifies the code. After a successful verification, the code row is
 * hidden, the two password fields inherited from the parent are shown, and later presses go to the
 * parent's submitNewPassword.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import app.api.ApiEndpoints;

import app.http.ProgressDismissingErrorHandler;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.LoginedAuthCodeBean;
import com.teltebex.lili.bean.VerifyAuthCodeBean;
import com.teltebex.lili.bean.response.AuthcodeResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.AuthCodeTextView;

import java.io.IOException;

/**
 * 找回支付密码: an SMS code sent to the coach's own phone stands in for the old password; once the
 * server has verified it, the new password is set twice as in ModifyPayPasswordDialogFragment.
 */
public class FindPayPasswordDialogFragment extends ModifyPayPasswordDialogFragment {
    /**
     * These fields are bound by ButterKnife from the layout inflated in onCreateView. They are not
     * private because ButterKnife cannot bind private fields.
     */
    @BindView(R.id.tv_safe)
    TextView tv_safe;
    @BindView(R.id.et_auth_code)
    EditText et_auth_code;
    @BindView(R.id.layout_progress)
    View layout_progress;
    @BindView(R.id.line_top)
    View line_top;
    @BindView(R.id.layout_code)
    View layoutCode;
    @BindView(R.id.actv_auth_code)
    AuthCodeTextView mAuthCodeTextView;
    @BindView(R.id.line_re)
    View viewLineRe;
    /**
     * False until verifyAuthCode gets a success. It is never reset, so after that the next button
     * always submits the new password.
     */
    private boolean codeVerified;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_dlg_find_pay_password);
        return mView;
    }

    @Override
    protected void initView() {
        mTvTile.setText("找回支付密码");
        String phone = App.getAppData().getMobile();
        // The mobile is masked to its first three and last characters from index 7 on. For
        // example, "13812345678" shows as "138****5678".
        tv_safe.setText(String.format("请输入%s****%s收到的短信验证码", phone.substring(0, 3), phone.substring(7)));
    }

    @Override
    void onViewClick(View v) {
        switch (v.getId()) {
            case cn.udesk.R.id.back:
                dismiss();
                break;
            case R.id.actv_auth_code:
                requestAuthCode();
                break;
            case R.id.btn_next:
                // Three cases: a verified code submits the passwords, an empty code field shows a
                // toast and sends nothing, and anything else is sent for verification.
                if (codeVerified) {
                    submitNewPassword();
                } else if (TextUtils.isEmpty(et_auth_code.getText())) {
                    ToastUtil.show(getString(R.string.tx_input_auth_code));
                } else {
                    verifyAuthCode();
                }
                break;
        }
    }

    private void requestAuthCode() {
        // The code button is disabled before the request is sent. Success starts its countdown,
        // while a failed response or a transport error calls finish on it.
        mAuthCodeTextView.setDisable();
        LoginedAuthCodeBean bean = new LoginedAuthCodeBean();
        bean.mobile = App.getAppData().getMobile();
        HttpClientUtil.get(getActivity(), this, ApiEndpoints.AUTH_ONE_PATH + "?" + HttpClientUtil.toGetRequest(bean), new OkHttpManager.Listener<String>() {
            @Override
            public void onResponse(String result) {
                AuthcodeResponse response = GsonUtil.parseDirectly(result, AuthcodeResponse.class, true);
                if (response != null && response.isResponseSuccess()) {
                    mAuthCodeTextView.start();
                    // On the test server, the code returned in the response is filled into the
                    // field.
                    if (ApiEndpoints.isTestServer()) {
                        et_auth_code.setText(response.data.authcode);
                    }
                } else {
                    mAuthCodeTextView.finish();
                }
            }
        }, new OkHttpManager.ErrorListener() {
            @Override
            public void onErrorResponse(IOException e) {
                mAuthCodeTextView.finish();
            }
        });
    }

    /** A verified code opens the second step: the new password, twice. */
    private void verifyAuthCode() {
        VerifyAuthCodeBean bean = new VerifyAuthCodeBean();
        bean.mobile = App.getAppData().getMobile();
        // The code is sent exactly as typed. The mobile comes from App's data, not from the
        // screen.
        bean.codeInput = et_auth_code.getText().toString();
        // Errors here go to ProgressDismissingErrorHandler, whereas requestAuthCode only finishes
        // the code button's countdown.
        HttpClientUtil.get(getActivity(), this, ApiEndpoints.AUTH_VERIFY_PATH + "?" + HttpClientUtil.toGetRequest(bean), new OkHttpManager.Listener<String>() {
            @Override
            public void onResponse(String result) {
                AuthcodeResponse response = GsonUtil.parseDirectly(result, AuthcodeResponse.class, true);
                // On success the screen switches from the code step to the password step. On
                // failure nothing changes and codeVerified stays false, so the next press verifies
                // again.
                if (response != null && response.isResponseSuccess()) {
                    codeVerified = true;
                    tv_safe.setText(R.string.wallet_pay_pwd_hint);
                    line_top.setVisibility(View.GONE);
                    layoutCode.setVisibility(View.GONE);
                    mClearEditText.setVisibility(View.VISIBLE);
                    viewLineRe.setVisibility(View.VISIBLE);
                    mClearEditTextRe.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    btnNext.setText(R.string.wallet_complete);
                }
            }
        }, new ProgressDismissingErrorHandler(getContext()));
    }
}
