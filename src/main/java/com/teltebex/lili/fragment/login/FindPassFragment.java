/*
 * Handles the phone-number step of password recovery. requestAuthCode checks the number, disables
 * the code button and stores the mobile in app data. It then sends a GET with the request bean as
 * query parameters; a parsed success starts the button and keeps the response, while any failure
 * finishes the button. goToSetNewPass needs a phone number, a prior successful code response and
 * an entered code. It stores the code in app data and opens SetNewPassFragment.
 */
package com.teltebex.lili.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiEndpoints;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.AuthCodeBean;
import com.teltebex.lili.bean.response.AuthcodeResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.AuthCodeTextView;

import java.io.IOException;

public class FindPassFragment extends BaseFragment implements View.OnClickListener {


    private EditText phoneEdit;
    private AuthCodeTextView authCodeButton;
    private ImageView backButton;
    private TextView titleView;
    /**
     * Stays null until a code request succeeds; goToSetNewPass uses it as proof that a code was
     * requested, and it is never cleared afterwards.
     */
    private AuthcodeResponse authcodeResponse;
    private EditText authCodeEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.findpassword_lay);
        return mView;
    }

    @Override
    protected void initView() {
        // The back button and title use ids from cn.udesk.R, while the other views use the coach
        // R.
        backButton = (ImageView) mView.findViewById(cn.udesk.R.id.back);
        titleView = (TextView) mView.findViewById(cn.udesk.R.id.title);

        backButton.setOnClickListener(this);
        titleView.setVisibility(View.VISIBLE);

        titleView.setText(ResourceUtil.getString(getActivity(), R.string.find_pass));
        authCodeButton = (AuthCodeTextView) mView.findViewById(R.id.get_auth_code);
        mView.findViewById(R.id.next).setOnClickListener(this);
        authCodeButton.setOnClickListener(this);
        phoneEdit = (EditText) mView.findViewById(R.id.phone_no);
        authCodeEdit = (EditText) mView.findViewById(R.id.auth_code_edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.udesk.R.id.back:
                goBack();
                break;
            case R.id.next:
                goToSetNewPass();
                break;
            case R.id.get_auth_code:
                requestAuthCode();
                break;
        }
    }


    private void goToSetNewPass() {
        String authCode = authCodeEdit.getText().toString();

        // Checks only that the field is not empty; the 11-character rule applies only in
        // requestAuthCode.
        if (phoneEdit.getText().toString().isEmpty()) {
            ToastUtil.show(R.string.tx_input_phone_no);
            return;
        }
        if (authcodeResponse == null) {
            ToastUtil.show("请先获取验证码");
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.show(R.string.tx_input_auth_code);
            return;
        }
        App.getAppData().setAuthcode(authCode);

        SetNewPassFragment fragment = new SetNewPassFragment();
        fragment.show(getFragmentManager(), SetNewPassFragment.class.getName());
    }

    private void requestAuthCode() {
        String phone = phoneEdit.getText().toString();
        if (ABTextUtil.isEmpty(phone)) {
            ToastUtil.show(R.string.tx_input_phone_no);
            return;
        }

        // Requires exactly 11 characters: for example, a 10-character entry is rejected. The
        // characters themselves are not checked.
        if (phone.length() != 11) {
            ToastUtil.show("请输入正确的手机号码");
            return;
        }

        // Disabled before the request to stop repeat taps; the failure paths call finish to
        // restore it.
        authCodeButton.setDisable();

        AuthCodeBean bean = new AuthCodeBean();
        bean.mobile = phoneEdit.getText().toString();
        bean.reqType = 2;
        bean.userType = 1;
        // Saves the mobile in app data when the request is made, before any reply arrives.
        App.getAppData().setMobile(bean.mobile);

        HttpClientUtil.get(
                getActivity(),
                this,
                ApiEndpoints.AUTHCODES_PATH + "?" + HttpClientUtil.toGetRequest(bean),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        String res = (String) response;
                        handleResponse(res);
                    }

                    public void handleResponse(String response) {
                        // GsonUtil.parse reports through success whether the reply parsed as a
                        // successful AuthcodeResponse.
                        GsonUtil.parse(getContext(), response, AuthcodeResponse.class, new GsonUtil.ParseListener() {
                            @Override
                            public void parseComplete(Object object, boolean success) {
                                handleResult((AuthcodeResponse) object, success);
                            }

                            public void handleResult(AuthcodeResponse response, boolean success) {
                                if (success) {
                                    authCodeButton.start();
                                    authcodeResponse = response;
                                    // Only on the test server, the returned code is filled into
                                    // the input.
                                    if (ApiEndpoints.isTestServer()) {
                                        authCodeEdit.setText(authcodeResponse.data.authcode);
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
                        // A network error finishes the button with no toast; the exception is only
                        // printed.
                        authCodeButton.finish();
                        exception.printStackTrace();
                    }
                }
        );
    }
}
