/*
 * Shows an amount and a grid password input. When the grid calls b, the input is MD5-hashed and
 * posted to PW_VERIFY_PATH. A successful parse dismisses the dialog and posts
 * BalancePayConfirmedEvent on EventBus; otherwise the dialog stays open. The amount reaches the
 * view only through the "money" argument that newInstance sets.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiEndpoints;
import app.event.DataHolders;
import app.http.ResponseErrorHandler;

import com.jungly.gridpasswordview.GridPasswordView;
import com.teltebex.lili.bean.PostPayPwVerifyBean;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.MD5Security;
import com.teltebex.lili.utils.http.OkHttpManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The pay password of a balance payment for exam-place bookings: the amount, then the six digits.
 * Once the server has checked them, the payment dialog is told to pay from the balance
 * (DataHolders.BalancePayConfirmedEvent).
 */
public class EpOrderPayPwdFragment extends BaseDialogFragment implements GridPasswordView.OnPasswordChangedListener {

    /** The amount in yuan. */
    public static EpOrderPayPwdFragment newInstance(float money) {
        // initView reads "money" from the arguments, so this fragment has to be built through
        // newInstance.
        Bundle args = new Bundle();
        args.putFloat("money", money);
        EpOrderPayPwdFragment fragment = new EpOrderPayPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_dlg_input_paypwd);
        return mView;
    }

    @Override
    protected void initView() {
        TextView moneyView = (TextView) mView.findViewById(R.id.tv_money);
        // FormatUtils.float2String formats the amount, which is shown after "￥ ".
        moneyView.setText("￥ " + FormatUtils.float2String(getArguments().getFloat("money")));
        ((GridPasswordView) mView.findViewById(R.id.gpv_pwd)).setOnPasswordChangedListener(this);
    }

    /**
     * a does nothing. Only b starts the verification.
     */
    @Override
    public void a(String psw) {
    }

    @Override
    public void b(String psw) {
        PostPayPwVerifyBean bean = new PostPayPwVerifyBean();
        // Only the MD5 digest of the entered digits goes into the request.
        bean.pw = MD5Security.md5(psw);
        HttpClientUtil.post(getContext(), this, ApiEndpoints.PW_VERIFY_PATH, HttpClientUtil.toPostRequest(bean), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object result) {
                GsonUtil.parse(getContext(), (String) result, BaseResponse.class, new GsonUtil.ParseListener<BaseResponse>() {
                    @Override
                    public void parseComplete(BaseResponse response, boolean ok) {
                        // Nothing here listens for the event. It reaches whatever is registered
                        // for BalancePayConfirmedEvent at the time it is posted.
                        if (ok) {
                            dismissAllowingStateLoss();
                            EventBus.getDefault().post(new DataHolders.BalancePayConfirmedEvent());
                        }
                    }
                });
            }
        }, new ResponseErrorHandler(getContext()));
    }
}
