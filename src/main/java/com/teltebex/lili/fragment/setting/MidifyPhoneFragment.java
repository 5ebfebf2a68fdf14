/*
 * Runs a two-step dialog that changes the current user's mobile number. Step one requests an auth
 * code for the stored number and checks the typed code on the server. When that succeeds,
 * switchToBindMode sets bindingNewPhone and relabels the screen. Step two requests a code for a
 * typed new number, asks for confirmation, then PUTs the number and code to the coach detail
 * endpoint. onClick reads bindingNewPhone to pick which request the next button and the auth code
 * control start. A successful change updates the cached app data and posts an EventBus event
 * carrying the new number.
 */
package com.teltebex.lili.fragment.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.StringHolderThird;

import app.http.ProgressDismissingErrorHandler;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.AuthCodeBean;
import com.teltebex.lili.bean.EditUserInfoBean;
import com.teltebex.lili.bean.LoginedAuthCodeBean;
import com.teltebex.lili.bean.VerifyAuthCodeBean;
import com.teltebex.lili.bean.response.AuthcodeResponse;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.AuthCodeTextView;

import java.io.IOException;
import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;

public class MidifyPhoneFragment extends BaseDialogFragment {
    /**
     * False during step one, which works on the stored number. Only switchToBindMode sets it,
     * always to true, and nothing resets it, so a dialog instance passes through step one only
     * once.
     */
    private boolean bindingNewPhone;//是否进行绑定新号码

    @BindView(cn.udesk.R.id.title)
    TextView title;
    @BindView(R.id.tv_step1)
    TextView tvStep1;
    @BindView(R.id.tv_step2)
    TextView tvStep2;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.actv_auth_code)
    AuthCodeTextView actvAuthCode;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_regist_agreement)
    TextView tvRegistAgreement;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_dlg_phone_modify);
        return mView;
    }

    @Override
    protected void initView() {
        title.setText("修改手机号码");

        String phone = App.getAppData().getMobile();
        // Masks the middle of the stored number: for 13812345678 the hint shows 138****5678. The
        // stored number must have at least 7 characters, or substring throws.
        etPhoneNumber.setHint(String.format("请输入%s****%s收到的短信校验码", phone.substring(0, 3), phone.substring(7, phone.length())));
        etPhoneNumber.clearFocus();

        etAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only while a code is typed. Clearing the code field, as
                // switchToBindMode does, disables it again.
                if (s.length() > 0) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }
        });
    }

    /**
     * Sends the stored mobile and the typed code. The auth code control is disabled for the
     * duration of the request and re-enabled on success, on server rejection and on network error.
     * Only a successful check moves the dialog to step two.
     */
    private void requestAuthCode() {//验证验证码是否正确,回调中进行下一步流程
        actvAuthCode.setEnabled(false);
        VerifyAuthCodeBean pojo = new VerifyAuthCodeBean();
        pojo.mobile = App.getAppData().getMobile();
        pojo.codeInput = etAuthCode.getText().toString();
        HttpClientUtil.get(getActivity(), this, ApiEndpoints.AUTH_VERIFY_PATH + "?" + HttpClientUtil.toGetRequest(pojo),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        String result = (String) o;
                        AuthcodeResponse response = GsonUtil.parseDirectly(result, AuthcodeResponse.class, false);
                        if (response.isResponseSuccess()) {
                            switchToBindMode();
                            // The control is finished and relabelled before step two, where a code
                            // has to be requested for the new number.
                            actvAuthCode.finish();
                            actvAuthCode.setText("获取验证码");
                        } else {
                            showTip(response.msgInfo);
                            actvAuthCode.finish();
                        }
                        actvAuthCode.setEnabled(true);
                    }
                }, new ProgressDismissingErrorHandler(getContext()) {
            @Override
            public void onErrorResponse(IOException error) {
                // The base error handler runs first. Then the control is released so the user can
                // try again.
                super.onErrorResponse(error);
                actvAuthCode.setEnabled(true);
                actvAuthCode.finish();
            }
        });
    }

    /**
     * A null or empty message leaves the previous tip in place.
     */
    private void showTip(String msg) {
        if (!TextUtils.isEmpty(msg))
            tvTips.setText(msg);
    }

    private void switchToBindMode() {//切换为绑定模式
        bindingNewPhone = true;
        title.setText("绑定新手机号码");
        etPhoneNumber.setHint("请输入新手机号码");
        etPhoneNumber.setEnabled(true);
        etPhoneNumber.requestFocus();
        etPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(getContext(), R.drawable.login_phonenumber), null, null, null);
        // Clearing the code fires the text watcher, which disables Next until a code for the new
        // number is typed.
        etAuthCode.setText("");
        etAuthCode.clearFocus();
        tvTips.setText("");

        tvRegistAgreement.setVisibility(View.VISIBLE);
        btnNext.setText("确定");
        tvStep1.setTextColor(ResourceUtil.getColor(getContext(), cn.udesk.R.color.gray_c2));
        tvStep2.setTextColor(ResourceUtil.getColor(getContext(), cn.udesk.R.color.black_42));
        tvStep1.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(getContext(), R.drawable.step_one), null, null, null);
        tvStep2.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(getContext(), R.drawable.step_two_pre), null, null, null);
    }

    private void confirmNewPhone() {//确定绑定,需要进行验证输入的设置
        // The inputs are captured as finals here. The dialog's confirm therefore submits the
        // values read at this moment, even if the fields change while the dialog is open.
        final String phoneNumber = etPhoneNumber.getText().toString();
        final String authCode = etAuthCode.getText().toString();

        if (TextUtils.isEmpty(phoneNumber)) {
            showTip(ResourceUtil.getString(getContext(), R.string.tx_input_phone_no));
            return;
        }
        // Only the length is checked: any 11-character string passes, and any other length shows
        // this tip.
        if (phoneNumber.length() != 11) {
            showTip("请输入正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(authCode)) {
            showTip(ResourceUtil.getString(getContext(), R.string.tx_input_auth_code));
            return;
        }
        final WarnDialogFragment dialog = new WarnDialogFragment();
        dialog.show(getFragmentManager(), WarnDialogFragment.class.getName());
        dialog.setTitle("修改手机号码");
        dialog.setInfo((CharSequence) ("亲爱的教练，确定要把" + phoneNumber + "设为默认号码吗？"));
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the sure button submits the change, while every click that reaches this
                // listener dismisses the dialog.
                if (R.id.btn_sure == view.getId()) {
                    submitPhoneChange(phoneNumber, authCode);
                }
                dialog.dismiss();
            }
        });
    }

    private void requestLoggedAuthCode() {//用已有的手机号来申请authcode
        // Blocks the control while the code for the stored number is requested. The control is
        // started on success and finished on server rejection or network error.
        actvAuthCode.setDisable();
        LoginedAuthCodeBean pojo = new LoginedAuthCodeBean();
        pojo.mobile = App.getAppData().getMobile();
        HttpClientUtil.get(getActivity(), this, ApiEndpoints.AUTH_ONE_PATH + "?" + HttpClientUtil.toGetRequest(pojo), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object o) {
                String result = (String) o;
                AuthcodeResponse response = GsonUtil.parseDirectly(result, AuthcodeResponse.class, false);
                if (response.isResponseSuccess()) {
                    actvAuthCode.start();
                    // On the test server the response carries the code and it is filled in
                    // directly. This also fires the text watcher, which enables Next.
                    if (ApiEndpoints.isTestServer())
                        etAuthCode.setText(response.data.authcode);
                } else {
                    actvAuthCode.finish();
                    showTip(response.msgInfo);
                }
            }
        }, new OkHttpManager.ErrorListener() {
            @Override
            public void onErrorResponse(IOException error) {
                actvAuthCode.finish();
                error.printStackTrace();
                showTip("获取验证码失败，请检查网络后重试");
            }
        });
    }

    private void requestNewPhoneAuthCode() {//用读者输入的 新手机号码申请authcode
        // The typed number must be non-empty and exactly 11 characters before any request is sent.
        // A rejected number shows a tip and leaves the control as it was.
        String phoneNumber = etPhoneNumber.getText().toString();
        if (ABTextUtil.isEmpty(phoneNumber)) {
            showTip(ResourceUtil.getString(getContext(), R.string.tx_input_phone_no));
            return;
        }
        if (phoneNumber.length() != 11) {
            showTip("请输入正确的手机号码");
            return;
        }
        actvAuthCode.setDisable();
        AuthCodeBean pojo = new AuthCodeBean();
        pojo.mobile = etPhoneNumber.getText().toString();
        // reqType and userType are sent as query parameters, both with the fixed value 1.
        pojo.reqType = 1;
        pojo.userType = 1;
        HttpClientUtil.get(getActivity(), this, ApiEndpoints.AUTHCODES_PATH + "?" + HttpClientUtil.toGetRequest(pojo), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object o) {
                String result = (String) o;
                AuthcodeResponse response = GsonUtil.parseDirectly(result, AuthcodeResponse.class, false);
                if (response.isResponseSuccess()) {
                    actvAuthCode.start();
                    if (ApiEndpoints.isTestServer())
                        etAuthCode.setText(response.data.authcode);
                    showTip(ResourceUtil.getString(getContext(), R.string.tx_auth_code_suc));
                } else {
                    showTip(response.msgInfo);
                    actvAuthCode.finish();
                }
            }
        }, new OkHttpManager.ErrorListener() {
            @Override
            public void onErrorResponse(IOException error) {
                actvAuthCode.finish();
                error.printStackTrace();
                showTip("获取验证码失败，请检查网络后重试");
            }
        });
    }


    private void submitPhoneChange(final String phoneNumber, String authCode) {//上传信息请求
        EditUserInfoBean pojo = new EditUserInfoBean();
        pojo.mobile = phoneNumber;
        pojo.codeInput = authCode;
        // MessageFormat substitutes the user id into the COACH_DETAIL_PATH pattern. The bean
        // travels as the PUT body.
        HttpClientUtil.put(getActivity(), this, MessageFormat.format(ApiEndpoints.COACH_DETAIL_PATH, App.getAppData().getUserId()),
                HttpClientUtil.toPostRequest(pojo), new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        String result = (String) o;
                        LogUtil.printLogW(result);
                        // Any exception from parsing or handling is caught and only printed, so
                        // the dialog stays open and no new tip appears.
                        try {
                            BaseResponse response = GsonUtil.parseDirectly(result, BaseResponse.class, false);
                            if (response.isResponseSuccess()) {
                                // The tip is set just before dismiss. Then the cached mobile and
                                // user info are updated, and an event carrying the new number is
                                // posted for subscribers.
                                showTip("修改成功");
                                dismiss();
                                App.getAppData().setMobile(phoneNumber);
                                App.getAppData().getUserInfo().phoneNum = phoneNumber;
                                EventBus.getDefault().post(new StringHolderThird(phoneNumber));
                                UMengUtils.onEvent("023");
                            } else {
                                // Success and failure each log a separate analytics event.
                                UMengUtils.onEvent("024");
                                showTip(response.msgInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new OkHttpManager.ErrorListener() {
                    @Override
                    public void onErrorResponse(IOException error) {
                        error.printStackTrace();
                        showTip("修改失败，请检查网络后重试");
                    }
                });
    }

    @OnClick({cn.udesk.R.id.back, R.id.btn_next, R.id.actv_auth_code})
    public void onClick(View view) {
        // The next button and the auth code control each have two meanings, chosen by
        // bindingNewPhone: step one works on the stored number, step two on the typed one.
        switch (view.getId()) {
            case cn.udesk.R.id.back:
                // dismissAllowingStateLoss avoids the exception that a plain dismiss throws after
                // the host's state has been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.btn_next:
                if (bindingNewPhone) {
                    confirmNewPhone();
                } else {
                    requestAuthCode();
                }
                break;
            case R.id.actv_auth_code:
                if (bindingNewPhone) {
                    requestNewPhoneAuthCode();
                } else {
                    requestLoggedAuthCode();
                }
                break;
        }
    }
}
