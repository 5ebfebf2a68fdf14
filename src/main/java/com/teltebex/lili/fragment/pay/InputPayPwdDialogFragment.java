/*
 * A withdrawal dialog that shows an amount, takes the pay password in a grid input and posts a
 * withdrawal. initView reads the money, bankCard and bankName arguments, shows the amount,
 * registers this object as the grid's listener and clicks the grid after a short delay. The
 * listener method b forwards the entered password to submitWithdraw. submitWithdraw hashes the
 * password, converts the amount to hundredths and posts it. On success the dialog closes and a
 * detail dialog opens with the money and bankName; an analytics event is logged for each outcome.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import app.api.ApiEndpoints;

import app.http.ProgressDismissingErrorHandler;

import com.teltebex.lili.bean.WdBean;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.MD5Security;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.jungly.gridpasswordview.GridPasswordView;

import java.io.IOException;

public class InputPayPwdDialogFragment extends BaseDialogFragment implements GridPasswordView.OnPasswordChangedListener {

    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.gpv_pwd)
    GridPasswordView gpv_pwd;

    /**
     * These keep the argument strings so the success path can pass money and bankName on unchanged
     * to the detail dialog.
     */
    private String money = "";
    private String bankCard = "";
    private String bankName = "";

    public InputPayPwdDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_dlg_input_paypwd);
        return mView;
    }

    @Override
    protected void initView() {
        // Arguments are required: getArguments must be non-null, and money must parse as a number,
        // or submitWithdraw throws before any request is sent.
        money = getArguments().getString("money");
        bankCard = getArguments().getString("bankCard");
        bankName = getArguments().getString("bankName");

        tv_money.setText("￥ " + money);
        gpv_pwd.setOnPasswordChangedListener(this);
        // The click runs 400 ms after setup. The null check covers the case where unbind has
        // cleared gpv_pwd because the dialog closed during that time.
        gpv_pwd.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gpv_pwd != null) {
                    gpv_pwd.performClick();
                }
            }
        }, 400);

    }

    /**
     * Empty body; nothing happens here.
     */
    @Override
    public void a(String psw) {

    }

    @Override
    public void b(String psw) {
        // Each call of b starts a new request; nothing here blocks a second one.
        submitWithdraw(psw);
    }

    public void submitWithdraw(String pwd) {
        WdBean wdBean = new WdBean();
        try {
            wdBean.pw = MD5Security.md5(pwd);
            wdBean.bankCard = bankCard;
            // The amount is sent in hundredths, rounded: "12.34" becomes 1234.0 and then "1234". A
            // null or non-numeric money throws here, and the catch below prints it.
            wdBean.money = String.valueOf(Math.round(Double.valueOf(money) * 100));
            HttpClientUtil.post(getActivity(), this, ApiEndpoints.WD_PATH, HttpClientUtil.toPostRequest(wdBean), new OkHttpManager.Listener() {
                @Override
                public void onResponse(Object result) {
                    String data = (String) result;
                    handleWithdrawResponse(data);
                }

                public void handleWithdrawResponse(String data) {
                    LogUtil.printLogW("_______geBaseDataResponse<T>_____" + data);
                    GsonUtil.parse(getContext(), data, BaseResponse.class, new GsonUtil.ParseListener<BaseResponse>() {
                        @Override
                        public void parseComplete(BaseResponse obj, boolean ok) {
                            onWithdrawParsed(obj, ok);
                        }

                        public void onWithdrawParsed(BaseResponse obj, boolean ok) {
                            // Success and failure log different event ids; only success closes
                            // this dialog.
                            if (ok) {
                                dismiss();
                                Bundle bundle=new Bundle();
                                bundle.putString("money",money);
                                bundle.putString("bankName",bankName);
                                // The detail dialog receives money and bankName as string
                                // arguments under the same keys used here.
                                showDialogFragment(DepositDetailDialogFragment.class,bundle);
                                UMengUtils.onEvent("015");
                            }else{
                                UMengUtils.onEvent("016");
                            }
                        }
                    });
                }
            }, new ProgressDismissingErrorHandler(getActivity()) {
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
