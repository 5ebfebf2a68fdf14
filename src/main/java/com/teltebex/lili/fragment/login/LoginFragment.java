/*
 * Runs the coach login screen. On creation it starts location updates and fills in the stored
 * mobile number. If a stored password exists but no token does, it logs in silently; otherwise
 * doLogin posts whatever the user typed. A successful response stores the user id and token in
 * App.getAppData(), calls onLoggedIn, then opens TeacherActivity and finishes the host activity.
 * The manual path also stores the mobile and password, and it waits for a RongChatUtils connection
 * attempt before leaving. fillSavedAccount writes into phoneInput, so it relies on initView having
 * already assigned that field.
 */
package com.teltebex.lili.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.api.ApiEndpoints;

import app.http.ResponseErrorHandler;

import com.baidu.location.BDLocation;
import com.teltebex.lili.App;
import com.teltebex.lili.activity.TeacherActivity;
import com.teltebex.lili.bean.LoginBean;
import com.teltebex.lili.bean.response.LoginResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.map.LocationBaseFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.utils.rongchat.RongChatUtils;
import com.teltebex.lili.widget.ClearEditText;

public class LoginFragment extends LocationBaseFragment implements
        View.OnClickListener {

    private TextView forgetPwdView = null;
    private Button loginButton = null;
    private ClearEditText phoneInput = null;
    private ClearEditText passwordInput = null;
    private TextView titleView = null;
    private TextView tipsView = null;
    /**
     * Holds the last successful login response; coachId and token are read from it just after it
     * is assigned.
     */
    private LoginResponse loginResponse;
    /**
     * Stays true until the first location fix that has a non-empty city, so the city is saved only
     * once.
     */
    private boolean locateOnce = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates login_lay into mView; the views used by fillSavedAccount and doLogin are looked
        // up in initView.
        viewInject(inflater, container, R.layout.login_lay);
        // Location fixes arrive later through onLocationUpdate.
        startLocation();
        fillSavedAccount();
        return mView;
    }

    /**
     * With no stored mobile nothing is filled in and the user has to log in by hand.
     */
    private void fillSavedAccount() {
        String loginId = App.getAppData().getMobile();
        if (!ABTextUtil.isEmpty(loginId)) {
            phoneInput.setText(loginId);
            autoLogin(loginId);
        }

    }

    /**
     * Only tries when no token is stored and a password is stored. With a token present, or with
     * neither value, this does nothing and the screen waits for the login button. It reuses the
     * same endpoint and LoginBean body as doLogin.
     */
    private void autoLogin(final String loginId) {
        String token = App.getAppData().getToken();
        if(TextUtils.isEmpty(token)){
            String psw = App.getAppData().getPassword();
            if(!TextUtils.isEmpty(psw)){
                LoginBean loginBean = new LoginBean();
                loginBean.mobile = loginId;
                loginBean.password = psw;
                HttpClientUtil.post(getActivity(), this, ApiEndpoints.LOGIN_PATH,
                        HttpClientUtil.toPostRequest(loginBean),
                        new OkHttpManager.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                handleResponse((String) response);
                            }

                            public void handleResponse(String json) {
                                // Any exception thrown while parsing or handling the reply is
                                // caught below and only printed, which leaves the screen
                                // unchanged.
                                try {
                                    LogUtil.printLogW("_______relogin________");

                                    LoginResponse bufferedReader = (LoginResponse) GsonUtil
                                            .parseDirectly(json,
                                                    LoginResponse.class, false);
                                    if (bufferedReader.isResponseSuccess()) {
                                        loginResponse = bufferedReader;
                                        Activity ac = getActivity();
                                        // The reply can arrive after the fragment has left its
                                        // activity; navigation is skipped then, but the id and
                                        // token below are still stored.
                                        if (ac != null) {

                                            // onLoggedIn runs before TeacherActivity starts, and
                                            // finish removes login from the back stack. This path
                                            // does not attempt the RongChat connection.
                                            App.getInstance().onLoggedIn(ac);
                                            startActivity(new Intent(ac, TeacherActivity.class));
                                            ac.finish();
                                        }
                                        App.getAppData().setUserId(loginResponse.data.coachId);
                                        App.getAppData().setToken(loginResponse.data.token);
//									完成登录
                                        UMengUtils.onEvent("001");
                                    } else {
                                        //自动登录失败，重置用户名，避免再次自动登录
                                        phoneInput.setText("");
                                        // The stored password and token are left untouched; only
                                        // the mobile is cleared.
                                        App.getAppData().setMobile("");
                                        UMengUtils.onEvent("002");
                                        LogUtil.printLogW("__________BufferedReader_relogin____________"
                                                + bufferedReader.msgInfo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new ResponseErrorHandler(getActivity()));

            }
        }

    }

    /**
     * Binds the views, hides the back button, shows the login title and makes this fragment the
     * click listener for forget-password, register and login.
     */
    @Override
    protected void initView() {
        titleView = (TextView) mView.findViewById(R.id.title);
        mView.findViewById(R.id.back).setVisibility(View.GONE);
        forgetPwdView = (TextView) mView.findViewById(R.id.tv_forget_pwd);
        tipsView = (TextView) mView.findViewById(R.id.tv_tips);
        loginButton = (Button) mView.findViewById(R.id.btn_login);
        phoneInput = (ClearEditText) mView.findViewById(R.id.et_phone_number);
        passwordInput = (ClearEditText) mView.findViewById(R.id.et_password);

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.login);

        forgetPwdView.setOnClickListener(this);
        mView.findViewById(R.id.btn_register).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        clearTips();
    }

    private void clearTips() {
        tipsView.setText("");
    }

    @Override
    public void onClick(View v) {
        // Login validates and posts. Forget-password shows FindPassFragment in R.id.centfragment.
        // Register shows RegisterFragment as a dialog tagged with its class name.
        switch (v.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_forget_pwd:
                showFragment(getFragmentManager(), R.id.centfragment,
                        FindPassFragment.class);
                break;
            case R.id.btn_register:
                new RegisterFragment().show(getFragmentManager(),RegisterFragment.class.getName());
                break;

            default:
                break;
        }
    }

    /**
     * The checks run in order and only the first failure is shown. For example, an empty phone
     * with an empty password shows only tx_input_phone_no.
     */
    private void doLogin() {
        final String phoneNumber = phoneInput.getText().toString();
        final String password = passwordInput.getText().toString();

        if (ABTextUtil.isEmpty(phoneNumber)) {
            tipsView.setText(R.string.tx_input_phone_no);
        } else if (ABTextUtil.isEmpty(password)) {
            tipsView.setText(R.string.tx_input_password);
        }else if(!isPasswordValid(password.toString()))
        {
            tipsView.setText(R.string.login_fail);
        }  else {
            clearTips();
            // prepareLogin is called before the request is sent.
            App.getInstance().prepareLogin();

            LoginBean loginBean = new LoginBean();
            loginBean.mobile = phoneNumber;
            loginBean.password = password;

            HttpClientUtil.post(getActivity(), this, ApiEndpoints.LOGIN_PATH,
                    HttpClientUtil.toPostRequest(loginBean),
                    new OkHttpManager.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            handleResponse((String) response);
                        }

                        public void handleResponse(String json) {

                            final LoginResponse bufferedReader = (LoginResponse) GsonUtil
                                    .parseDirectly(json,
                                            LoginResponse.class, false);
                            // An unparseable reply shows login_fail and stops here.
                            if (null == bufferedReader) {
                                tipsView.setText(R.string.login_fail);
                                return;
                            }
                            if (bufferedReader.isResponseSuccess()) {
                                loginResponse = bufferedReader;
                                // The mobile and password saved here are the values
                                // fillSavedAccount and autoLogin read on the next launch.
                                App.getAppData().setUserId(loginResponse.data.coachId);
//                                            保存token
                                App.getAppData().setToken(loginResponse.data.token);
//                                            保存用户登录信息
                                App.getAppData().setMobile(phoneNumber);
                                App.getAppData().setPassword(password);
//											完成登录
                                UMengUtils.onEvent("001");

                                Activity ac = getActivity();
                                if(ac!=null){
                                    App.getInstance().onLoggedIn(ac);
                                }

                                // jumpToHome runs on both success and failure, so leaving the
                                // screen waits for the connection attempt but does not depend on
                                // its outcome.
                                RongChatUtils.getInstance().tryConnect(getContext(),new CommonUtils.TResultRunnable(){
                                    @Override
                                    public void onSuccess(Object o) {
                                        jumpToHome();
                                    }

                                    @Override
                                    public void onFail() {
                                        jumpToHome();
                                    }
                                });

                            } else {
                                // Code "24" opens a dialog with data.reason, or with msgInfo when
                                // there is no reason, and records no event. Any other failure
                                // shows msgInfo inline and records event "002".
                                if ("24".equals(bufferedReader.code)) {
                                    if (bufferedReader.data != null && !TextUtils.isEmpty(bufferedReader.data.reason)) {
                                        DialogUtil.alter(getContext(), bufferedReader.data.reason);
                                    } else {
                                        DialogUtil.alter(getContext(), bufferedReader.msgInfo);
                                    }
                                } else {
                                    tipsView.setText(bufferedReader.msgInfo);
                                    UMengUtils.onEvent("002");
                                }
                            }
                        }
                    }, new ResponseErrorHandler(getActivity()));
        }
    }

    /**
     * Checks for a null activity because this runs from asynchronous callbacks; finishing keeps
     * login out of the back stack.
     */
    private void jumpToHome() {
        Activity ac = getActivity();
        if(ac!=null){
            startActivity(new Intent(ac, TeacherActivity.class));
            ac.finish();
        }
    }

    // Any password is accepted.
    private boolean isPasswordValid(String password) {
        return true;
    }

    /**
     * The first fix with a non-empty city saves that city and calls
     * configureLocationOption(false). After that locateOnce is false, so later fixes are ignored.
     */
    @Override
    protected void onLocationUpdate() {
        BDLocation myLocation = getLastLocation();
        if (locateOnce && !ABTextUtil.isEmpty(myLocation.getCity())) {
            locateOnce = false;
            configureLocationOption(false);
            App.getAppData().setCity(myLocation.getCity());
            LogUtil.printLogW("myLocation________city______"
                    + myLocation.getCity());
        }
    }
}
