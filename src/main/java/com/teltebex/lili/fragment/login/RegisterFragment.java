/*
 * Signs up a coach account. The SMS code button checks the phone, disables itself and asks the
 * server for a code. It starts a countdown on success and re-enables on any failure. The register
 * button checks phone, code and password and posts them with the name. On success it saves the
 * phone for the login screen and closes. The agreement link opens the coach agreement in another
 * screen.
 */
package com.teltebex.lili.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiEndpoints;

import app.http.ResponseErrorHandler;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.AuthCodeBean;
import com.teltebex.lili.bean.RegisterBean;
import com.teltebex.lili.bean.response.AuthcodeResponse;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.AuthCodeTextView;

import java.io.IOException;

/**
 * Registration of a new coach account: phone, SMS code, password and name. On success the phone
 * is kept as the saved mobile of the login screen, where the new account then logs in.
 */
public class RegisterFragment extends BaseDialogFragment implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText authCodeEdit;
    private EditText passwordEdit;
    private EditText nameEdit;
    private AuthCodeTextView authCodeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewInject sets mView and runs initView, so the fields below exist before onCreateView
        // returns.
        viewInject(inflater, container, R.layout.fragment_dlg_register);
        return mView;
    }

    @Override
    protected void initView() {
        // Back and title use ids from cn.udesk.R, so the layout and the switch in onClick must use
        // those same ids.
        mView.findViewById(cn.udesk.R.id.back).setOnClickListener(this);
        TextView titleView = (TextView) mView.findViewById(cn.udesk.R.id.title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.register_title);

        phoneEdit = (EditText) mView.findViewById(R.id.et_phone_number);
        authCodeEdit = (EditText) mView.findViewById(R.id.auth_code_edit);
        passwordEdit = (EditText) mView.findViewById(R.id.et_password);
        nameEdit = (EditText) mView.findViewById(R.id.et_name);
        authCodeButton = (AuthCodeTextView) mView.findViewById(R.id.get_auth_code);

        authCodeButton.setOnClickListener(this);
        mView.findViewById(R.id.tv_regist_agreement).setOnClickListener(this);
        mView.findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cases are the views given this listener in initView. No other view reaches this
        // switch.
        switch (v.getId()) {
            case cn.udesk.R.id.back:
                dismiss();
                break;
            case R.id.get_auth_code:
                requestAuthCode();
                break;
            case R.id.tv_regist_agreement:
                // Shown through showDialogFragment with a fragment instance, so it opens full
                // screen over registration.
                showDialogFragment(AgreementFragment.newInstance(AgreementFragment.COACH_AGREEMENT_URL, null));
                break;
            case R.id.btn_register:
                register();
                break;
        }
    }

    private void requestAuthCode() {
        String phone = phoneEdit.getText().toString();
        if (!checkPhone(phone)) {
            return;
        }

        // Disabling the button before the request stops repeat taps from asking for another code
        // while one is pending.
        authCodeButton.setDisable();

        AuthCodeBean bean = new AuthCodeBean();
        bean.mobile = phone;
        bean.reqType = 1;
        bean.userType = 1;

        // The bean is encoded into the query string of a GET.
        HttpClientUtil.get(
                getActivity(),
                this,
                ApiEndpoints.AUTHCODES_PATH + "?" + HttpClientUtil.toGetRequest(bean),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        GsonUtil.parse(getContext(), (String) response, AuthcodeResponse.class, new GsonUtil.ParseListener<AuthcodeResponse>() {
                            @Override
                            public void parseComplete(AuthcodeResponse result, boolean success) {
                                // Only a successful parse starts the countdown. Otherwise finish
                                // re-enables the button so the user can try again.
                                if (success) {
                                    authCodeButton.start();
                                    // Against the test server the code from the reply is filled
                                    // in, so testing needs no real SMS.
                                    if (ApiEndpoints.isTestServer()) {
                                        authCodeEdit.setText(result.data.authcode);
                                    }
                                    ToastUtil.show(R.string.tx_auth_code_suc);
                                } else {
                                    authCodeButton.finish();
                                }
                            }
                        });
                    }
                },
                new OkHttpManager.ErrorListener() {
                    @Override
                    public void onErrorResponse(IOException exception) {
                        // A network error also re-enables the button. Without this the button
                        // would stay disabled.
                        authCodeButton.finish();
                        exception.printStackTrace();
                    }
                }
        );
    }

    /**
     * Only emptiness and a length of 11 characters are checked: "1234567890a" passes, while a
     * 10-digit number does not.
     */
    private static boolean checkPhone(String phone) {
        if (ABTextUtil.isEmpty(phone)) {
            ToastUtil.show(R.string.tx_input_phone_no);
            return false;
        }
        if (phone.length() != 11) {
            ToastUtil.show("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    private void register() {
        // phone is final because the success callback stores it.
        final String phone = phoneEdit.getText().toString();
        String authCode = authCodeEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        // The checks run in field order and stop at the first problem, showing one toast. The name
        // is not checked and may be sent empty.
        if (!checkPhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.show(R.string.tx_input_auth_code);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(R.string.tx_input_password);
            return;
        }

        RegisterBean bean = new RegisterBean();
        bean.mobile = phone;
        bean.codeInput = authCode;
        // The server takes the plain password here.
        bean.password = password;
        bean.name = nameEdit.getText().toString();

        // HTTP errors go to ResponseErrorHandler. A reply that fails to parse leaves the screen
        // open with the entries kept.
        HttpClientUtil.post(getActivity(), this, ApiEndpoints.REGISTER_PATH,
                HttpClientUtil.toPostRequest(bean),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        GsonUtil.parse(getContext(), (String) response, BaseResponse.class, new GsonUtil.ParseListener<BaseResponse>() {
                            @Override
                            public void parseComplete(BaseResponse result, boolean success) {
                                if (success) {
                                    ToastUtil.show("注册成功，请登录");
                                    // App data keeps the number after this screen has closed.
                                    App.getAppData().setMobile(phone);
                                    // Allowing state loss lets the close happen even if the reply
                                    // arrives after the activity saved its state.
                                    dismissAllowingStateLoss();
                                }
                            }
                        });
                    }
                }, new ResponseErrorHandler(getActivity()));
    }
}
