/*
 * Takes a new password typed twice and sends it to the reset-password endpoint, together with the
 * mobile and auth code read from App's shared data. Both fields must be filled and must match
 * before anything is sent. On a successful parse it shows a toast and returns to login by
 * dismissing itself and popping the back stack. The back button only dismisses.
 */
package com.teltebex.lili.fragment.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiEndpoints;

import app.http.ResponseErrorHandler;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.RegisterBean;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

/**
 * Last step of password recovery: a new password, typed twice, is sent with the mobile and the
 * SMS code that FindPassFragment kept in App. Also opened from the settings screen.
 */
public class SetNewPassFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Both fields are bound in initView. submitNewPassword reads them only on a confirm click, so
     * they are always set by then.
     */
    private EditText passwordEdit;
    private EditText passwordAgainEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_dlg_set_new_pass);
        return mView;
    }

    @Override
    protected void initView() {
        // The back and title views are found by ids from the cn.udesk R class. Back shares this
        // fragment's onClick with the confirm button.
        mView.findViewById(cn.udesk.R.id.back).setOnClickListener(this);
        TextView titleView = (TextView) mView.findViewById(cn.udesk.R.id.title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.set_new_pass_title);

        passwordEdit = (EditText) mView.findViewById(R.id.et_password);
        passwordAgainEdit = (EditText) mView.findViewById(R.id.et_password_again);
        mView.findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through with no action.
        switch (v.getId()) {
            case cn.udesk.R.id.back:
                dismiss();
                break;
            case R.id.btn_confirm:
                submitNewPassword();
                break;
        }
    }

    private void submitNewPassword() {
        String password = passwordEdit.getText().toString();
        String passwordAgain = passwordAgainEdit.getText().toString();

        // An empty field stops here with the input-password toast. So the mismatch toast below
        // only appears when both fields hold text.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
            ToastUtil.show(R.string.tx_input_password);
            return;
        }
        // The comparison is exact: "abc" and "abc " differ and are rejected.
        if (!password.equals(passwordAgain)) {
            ToastUtil.show("两次输入的密码不一致");
            return;
        }

        RegisterBean bean = new RegisterBean();
        // Mobile and code are not typed on this screen. They are whatever App's data holds, so an
        // earlier step must have stored them.
        bean.mobile = App.getAppData().getMobile();
        bean.codeInput = App.getAppData().getAuthcode();
        // The server takes the plain password here.
        bean.password = password;

        // The request goes out with the activity and this fragment. Transport errors go to
        // ResponseErrorHandler.
        HttpClientUtil.post(getActivity(), this, ApiEndpoints.RESET_PASSWORD_PATH,
                HttpClientUtil.toPostRequest(bean),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        GsonUtil.parse(getContext(), (String) response, BaseResponse.class, new GsonUtil.ParseListener<BaseResponse>() {
                            @Override
                            public void parseComplete(BaseResponse result, boolean success) {
                                // Only a successful parse shows the toast and navigates. Otherwise
                                // the dialog stays open with the fields as typed.
                                if (success) {
                                    ToastUtil.show("密码修改成功，请重新登录");
                                    backToLogin();
                                }
                            }
                        });
                    }
                }, new ResponseErrorHandler(getActivity()));
    }

    /**
     * Closes this dialog and, when it was reached through FindPassFragment, takes that page off
     * the back stack so the login page shows again.
     */
    private void backToLogin() {
        // The manager is taken before dismissing, while the fragment is still attached, so the pop
        // below can still run.
        FragmentManager fragmentManager = getFragmentManager();
        // The state-loss variant lets this run from a network callback even after the activity's
        // state has been saved.
        dismissAllowingStateLoss();
        // With POP_BACK_STACK_INCLUSIVE, the entry named after FindPassFragment and everything
        // above it are removed. If no entry has that name, nothing is popped.
        if (fragmentManager != null) {
            fragmentManager.popBackStack(FindPassFragment.class.getName(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
