/*
 * A two-step dialog for changing the pay password. The first tap on next checks the typed old
 * password against the verify endpoint. On a successful reply, pwVerified flips, the first input
 * is re-hinted for the new password, and the confirm input and its line appear. The second tap
 * runs submitNewPassword, which checks both inputs and posts the MD5 of the new password with
 * reqType "1". The back view dismisses the dialog at either step.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.http.ProgressDismissingErrorHandler;
import app.http.ResponseErrorHandler;

import com.teltebex.lili.bean.PostPayPwBean;
import com.teltebex.lili.bean.PostPayPwVerifyBean;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.MD5Security;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.ClearEditText;

import java.io.IOException;

public class ModifyPayPasswordDialogFragment extends BaseDialogFragment {
    @BindView(cn.udesk.R.id.title)
    TextView mTvTile;
    @BindView(R.id.et_pwd)
    ClearEditText mClearEditText;
    @BindView(R.id.et_pwd_re)
    ClearEditText mClearEditTextRe;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.line_re)
    View viewLine;
    /**
     * False until the verify call succeeds. It chooses which step onNextClick runs, and nothing
     * sets it back to false while the dialog lives.
     */
    private boolean pwVerified;

    public ModifyPayPasswordDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_modify_pay_password);
        return mView;
    }

    @Override
    protected void initView() {
        // The title view's id comes from the cn.udesk R class, as does the back view's.
        mTvTile.setText("修改支付密码");
    }

    @OnClick({cn.udesk.R.id.back, R.id.btn_next})
    void onViewClick(View v) {
        switch (v.getId()) {
            case cn.udesk.R.id.back:
                this.dismiss();
                break;
            case R.id.btn_next:
                onNextClick();
                break;
        }
    }

    private void onNextClick() {
        if (pwVerified) {
            submitNewPassword();
        } else {
            // Only the first input is read in the verify step, because the confirm input is still
            // hidden.
            verifyOldPassword(mClearEditText.getText().toString());
        }
    }

    private void verifyOldPassword(String pwd) {
        // An invalid entry shows a toast inside isInvalidPassword, and nothing is sent.
        if (!isInvalidPassword(pwd)) {
            PostPayPwVerifyBean payPwBean = new PostPayPwVerifyBean();
            try {
                payPwBean.pw = MD5Security.md5(pwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpClientUtil.post(getContext(), this, ApiEndpoints.PW_VERIFY_PATH, HttpClientUtil.toPostRequest(payPwBean), new OkHttpManager.Listener() {
                @Override
                public void onResponse(Object result) {
                    String data = (String) result;
                    handleVerifyResponse(data);
                }

                public void handleVerifyResponse(String data) {
                    // The field is cleared for any non-null reply, so a wrong old password is also
                    // emptied for retyping; a null reply leaves the screen untouched.
                    if (null != data) {
                        BaseResponse basePayResponse = GsonUtil.parseDirectly(data, BaseResponse.class);
                        // A parse failure or an unsuccessful status keeps pwVerified false, so the
                        // next tap verifies again.
                        if (basePayResponse != null && basePayResponse.isResponseSuccess()) {
                            pwVerified = true;
                            mClearEditText.setHint("请输入新支付密码");
                            mClearEditTextRe.setVisibility(View.VISIBLE);
                            viewLine.setVisibility(View.VISIBLE);
                            btnNext.setText("完成");
                        }
                        mClearEditText.setText("");
                    }
                }
            }, new ResponseErrorHandler(getContext()));
        }
    }

    /**
     * 新密码或原密码校验
     *
     * @return 密码不是6位或为空时返回 true
     */
    private boolean isInvalidPassword(String pwd) {
        boolean isInvalidPassword = false;
        // Rejects text that ABTextUtil.isEmpty reports as empty and any length other than 6.
        // Characters are not checked, so "abcdef" passes.
        if (ABTextUtil.isEmpty(pwd) || pwd.length() != 6) {
            ToastUtil.show("请输入正确的支付密码");
            isInvalidPassword = true;
        }
        return isInvalidPassword;
    }

    public void submitNewPassword() {
        String pwd = mClearEditText.getText().toString();
        String cofirmPwd = mClearEditTextRe.getText().toString();
        // Short-circuit: when the new password fails, the confirm field is not checked, so only
        // one toast shows.
        if (isInvalidPassword(pwd) || isInvalidPassword(cofirmPwd)) {

        } else if (!pwd.equals(cofirmPwd)) {
            // Reached only when both entries have six characters but differ, for example "123456"
            // and "654321".
            ToastUtil.show("密码输入不一致");
        } else {
            PostPayPwBean payPwBean = new PostPayPwBean();
            try {
                payPwBean.pw = MD5Security.md5(pwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is the same endpoint the first-time setup dialog uses, but that dialog sends
            // "0".
            payPwBean.reqType = "1";
            HttpClientUtil.post(getContext(), this, ApiEndpoints.PW_PATH, HttpClientUtil.toPostRequest(payPwBean), new OkHttpManager.Listener() {
                @Override
                public void onResponse(Object result) {
                    String data = (String) result;
                    handleResetResponse(data);
                }

                public void handleResetResponse(String data) {
                    BaseResponse basePayResponse = GsonUtil.parseDirectly(data, BaseResponse.class);
                    // An unsuccessful reply leaves the dialog open with both fields as typed.
                    if (basePayResponse != null && basePayResponse.isResponseSuccess()) {
                        ToastUtil.show("修改成功");
                        dismiss();
                    }
                }
            }, new ProgressDismissingErrorHandler(getActivity()) {
                // Adds nothing beyond the parent handler's behaviour.
                @Override
                public void onErrorResponse(IOException exception) {
                    super.onErrorResponse(exception);
                }
            });
        }
    }
}
