/*
 * A dialog that asks for the pay password to unbind a bank card. initView reads the bankCard
 * argument and registers this object as the grid input's listener; the listener method b hands the
 * password to submitUnlockBank. submitUnlockBank hashes the password with MD5, posts it with the
 * card to the unbind endpoint and parses the reply. On success the dialog closes, posts a
 * BankCardUnlockEvent on the default EventBus and opens BankDialogFragment. Otherwise the dialog
 * stays open.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import app.api.ApiEndpoints;

import event.BankCardUnlockEvent;

import app.http.ProgressDismissingErrorHandler;

import com.teltebex.lili.bean.PostUnLockBankBean;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.MD5Security;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.jungly.gridpasswordview.GridPasswordView;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class InputPayPwdUnlockBankDialogFragment extends BaseDialogFragment implements GridPasswordView.OnPasswordChangedListener {

    @BindView(R.id.gpv_pwd)
    GridPasswordView gpv_pwd;
    /**
     * Empty until initView copies the argument; it is then sent as-is in the request.
     */
    private String bankCard = "";

    public InputPayPwdUnlockBankDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void a(String psw) {

    }

    @Override
    public void b(String psw) {
        // The password arrives unhashed; hashing happens in submitUnlockBank.
        submitUnlockBank(psw);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_dlg_input_paypwd_unlock_bank);
        return mView;
    }

    @Override
    protected void initView() {
        // getArguments must be non-null here; a missing key leaves bankCard null.
        bankCard = getArguments().getString("bankCard");
        gpv_pwd.setOnPasswordChangedListener(this);
    }

    /**
     * 解绑银行卡
     */
    public void submitUnlockBank(String pwd) {
        PostUnLockBankBean postBeanUnLockBank = new PostUnLockBankBean();
        try {
            // If hashing throws, the catch prints the trace and no request is posted.
            postBeanUnLockBank.pw = MD5Security.md5(pwd);
            postBeanUnLockBank.bankCard = bankCard;
            HttpClientUtil.post(getActivity(), this, ApiEndpoints.UBANKS_PATH, HttpClientUtil.toPostRequest(postBeanUnLockBank), new OkHttpManager.Listener() {
                @Override
                public void onResponse(Object result) {
                    String data = (String) result;
                    handleUnlockResponse(data);
                }

                public void handleUnlockResponse(String data) {
                    LogUtil.printLogW("_______geBaseDataResponse<T>_____" + data);
                    GsonUtil.parse(getContext(), data, BaseResponse.class, new GsonUtil.ParseListener<BaseResponse>() {
                        @Override
                        public void parseComplete(BaseResponse obj, boolean ok) {
                            onUnlockParsed(obj, ok);
                        }

                        public void onUnlockParsed(BaseResponse obj, boolean ok) {
                            if (ok) {
                                dismiss();

                                // Posted on the default bus so that registered subscribers learn
                                // of the unbind; the event carries no data.
                                EventBus.getDefault().post(new BankCardUnlockEvent());

                                // Opened after this dialog's dismiss call.
                                showDialogFragment(BankDialogFragment.class);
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
