/*
 * A dialog for entering a new six-character pay password, confirming it and submitting it. A click
 * on the sure button runs confirmPassword, which checks length and then equality, and only then
 * calls submitPayPwd. submitPayPwd hashes the password with MD5, posts it with reqType "0" to the
 * password endpoint and parses the reply. On a successful reply the dialog closes and the cached
 * user info's pwstate is set to "1". Back presses and outside touches do not close it.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.http.ProgressDismissingErrorHandler;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.PostPayPwBean;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.MD5Security;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.ClearEditText;

import java.io.IOException;

public class InputNewPayPwdDialogFragment extends BaseDialogFragment {

    @BindView(R.id.et_input_pwd_one)
    ClearEditText et_input_pwd_one;
    @BindView(R.id.et_input_pwd_two)
    ClearEditText et_input_pwd_two;

    public InputNewPayPwdDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void initView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_dlg_input_newpaypwd);
        // With cancel disabled, the dialog stays open until btn_cancle's dismiss or a successful
        // submit closes it.
        setCancelable(false);
        return mView;
    }

    /**
     * Both buttons share this handler and are told apart by id. Any other id falls through with no
     * action.
     */
    @OnClick({R.id.btn_sure, R.id.btn_cancle})
    void onBtnCancleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                confirmPassword();
                break;
            case R.id.btn_cancle:
                this.dismiss();
                break;
        }
    }

    private void confirmPassword() {
        final String pwd = et_input_pwd_one.getText().toString();
        final String cofirmPwd = et_input_pwd_two.getText().toString();
        // Length is checked before equality. For example, "12345" entered twice gets the length
        // toast, while "123456" with "123465" passes this check and gets the mismatch toast.
        if (pwd.length() == 6&&cofirmPwd.length()==6) {
            if (pwd.equals(cofirmPwd)) {
                submitPayPwd(pwd);
            } else {
                ToastUtil.showToast(getActivity(), getActivity().getString(R.string.tx_input_password_wrong), cn.udesk.R.drawable.ic_exclaim, 0, Gravity.CENTER);
            }
        } else {
            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.tx_input_pay_password_wrong), cn.udesk.R.drawable.ic_exclaim, 0, Gravity.CENTER);

        }
    }

    /**
     * 重置6位数字密码，第一次设置时调接口
     */
    public void submitPayPwd(String pwd) {
        PostPayPwBean payPwBean = new PostPayPwBean();
        try {
            // The bean carries only the MD5 digest of the typed text. If hashing throws, the catch
            // below prints the trace and no request is posted.
            payPwBean.pw = MD5Security.md5(pwd);
            // ModifyPayPasswordDialogFragment posts to the same endpoint with "1"; this flow uses
            // "0".
            payPwBean.reqType = "0";
            HttpClientUtil.post(getActivity(), this, ApiEndpoints.PW_PATH, HttpClientUtil.toPostRequest(payPwBean), new OkHttpManager.Listener() {
                @Override
                public void onResponse(Object result) {
                    String data = (String) result;
                    handleSubmitResponse(data);
                }

                public void handleSubmitResponse(String data) {
                    LogUtil.printLogW("_______geBaseDataResponse<T>_____" + data);
                    GsonUtil.parse(getContext(), data, BaseResponse.class, new GsonUtil.ParseListener<BaseResponse>() {
                        @Override
                        public void parseComplete(BaseResponse obj, boolean ok) {
                            onSubmitParsed(obj, ok);
                        }

                        public void onSubmitParsed(BaseResponse obj, boolean ok) {
                            // A failed parse or an unsuccessful response leaves the dialog open
                            // for another attempt.
                            if (ok) {
                                dismiss();
                                // Code that reads pwstate from App's user info sees "1" after this
                                // point.
                                App.getAppData().getUserInfo().pwstate = "1";
                            }
                        }
                    });
                }
            }, new ProgressDismissingErrorHandler(getActivity()) {
                // Adds nothing beyond the parent handler's behaviour.
                @Override
                public void onErrorResponse(IOException exception) {
                    super.onErrorResponse(exception);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
