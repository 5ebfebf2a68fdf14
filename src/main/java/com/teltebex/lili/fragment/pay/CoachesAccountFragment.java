/*
 * Runs the wallet screen, starting with a wallet data request from onCreateView. A successful
 * reply fills the balance and performance views, keeps the balance in accountMoney and then checks
 * the pay-password state, which may open the set-password dialog. Clicks open the top-up,
 * withdrawal, bank-card, pay-management, detail and records dialogs. Withdrawal and pay management
 * open only once checkPayPassword reports that a password is set. A recharge or deposit-complete
 * event on EventBus repeats the request.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.DataHolders;
import event.DepositCompleteEvent;

import app.http.ProgressDismissingErrorHandler;

import com.google.gson.reflect.TypeToken;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.data.AccountData;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.AccountDetailFragment;
import com.teltebex.lili.fragment.WalletRecordsDialogFragment;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.DecimalUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.io.IOException;
import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Wallet screen showing the balance and performance from the wallet endpoint, with entries to
 * top-up, withdrawal, bank cards, pay-password management and records. It reloads on
 * DataHolders.RechargeSuccessEvent and DepositCompleteEvent.
 */
public class CoachesAccountFragment extends BaseDialogFragment {
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.tv_performance)
    TextView mTvPerformance;

    /**
     * Raw balance from the last successful response, as passed to DecimalUtil.formatMoneyFen. It
     * stays 0 until a response arrives, and 0 is what the withdrawal dialog receives if it is
     * opened earlier.
     */
    private long accountMoney;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_coaches_account);
        loadAccount();
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each call starts a new request; the views change only in the success callback.
     */
    private void loadAccount(){
        BaseCoachBean mCoachBean = new BaseCoachBean();
        // The BaseCoachBean supplies userId for the path. Through HttpClientUtil.toGetRequest it
        // also supplies the query string appended after "?".
        String access_token = HttpClientUtil.toGetRequest(mCoachBean);
        String _path = MessageFormat.format(ApiEndpoints.WALLET_PATH, mCoachBean.userId);
        _path +="?"+access_token;
        HttpClientUtil.get(getContext(),this, _path, new OkHttpManager.Listener(){
            @Override
            public void onResponse(Object response) {
                handleResponse((String)response);
            }

            public void handleResponse(String response){
                BaseDataResponse<AccountData> mResponse = GsonUtil.parseDirectly(response, new TypeToken<BaseDataResponse<AccountData>>() {
                }.getType());
                // A null parse result or a non-success response leaves the views at their previous
                // text, which is "0.00" after initView.
                if (mResponse != null && mResponse.isResponseSuccess()) {
                    accountMoney = mResponse.data.money;//获取总金额
                    mTvAccount.setText(DecimalUtil.formatMoneyFen(accountMoney));
                    // Performance goes through the same formatter as the balance but gets a "￥"
                    // prefix, which the balance text does not.
                    mTvPerformance.setText(String.format("￥%s", DecimalUtil.formatMoneyFen(mResponse.data.performance)));
                    // The return value is ignored here; the call is made so that the set-password
                    // dialog opens when no password is set.
                    checkPayPassword();//检测支付密码
                }
            }

        }, new ProgressDismissingErrorHandler(this.getContext()) {
            @Override
            public void onErrorResponse(IOException error) {
                // Only the base handler's behaviour applies; no view is reset on failure.
                super.onErrorResponse(error);
            }
            });
    }

    @Override
    protected void initView() {
        TextView mTvTitle = (TextView) mView.findViewById(cn.udesk.R.id.title);
        mTvTitle.setText(R.string.tx_my_wallet);
        View mBtnBack = mView.findViewById(cn.udesk.R.id.back);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Placeholders shown until loadAccount's reply arrives.
        mTvAccount.setText("0.00");
        mTvPerformance.setText("￥0.00");
    }

    @OnClick({R.id.ll_account, R.id.lay_charge, R.id.ll_deposit,R.id.layout_detail,
            R.id.btn_bank_card, R.id.btn_pay_mange, R.id.btn_account_detail})
    void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.ll_account:
                showDialogFragment(new AccountDetailFragment());
                UMengUtils.onEvent("click2", "我的", "钱包-点击查看明细");
                break;
            case R.id.lay_charge:
                //跳转到充值页面
                showDialogFragment(ChargeDialogFragment.class);
                UMengUtils.onEvent("click", "我的钱包", "充值");
                break;
            case R.id.ll_deposit:
                //跳转到提现页面
                if (!checkPayPassword()) {
                    showDialogFragment(DepositDialogFragment.newInstance(accountMoney));
                    UMengUtils.onEvent("click", "我的钱包", "提现");
                }
                break;
            case R.id.btn_bank_card:
                //跳转到银行卡列表
                showDialogFragment(BankDialogFragment.class);
                UMengUtils.onEvent("click", "我的钱包", "银行卡");
                break;
            case R.id.btn_pay_mange:
                //跳转到支付密码管理窗口
                if (!checkPayPassword()) {
                    showDialogFragment(new PayManagerDialogFragment());
                    UMengUtils.onEvent("click", "我的钱包", "支付管理");
                }
                break;
            case R.id.layout_detail:
                //跳转到业绩详情
                showDialogFragment(new WalletRecordsDialogFragment());
                UMengUtils.onEvent("click2", "我的", "钱包-点击查看业绩");
                break;
        }
    }

    //检测支付密码
    private boolean checkPayPassword(){
        UserInfoData u = App.getAppData().getUserInfo();
        // With no cached user info, warn and return true so callers do not proceed, without
        // opening any dialog.
        if(u == null){
            ToastUtil.show("获取用户信息失败,请退出重试");
            return true;
        }
        if("1".equals(u.pwstate)){
            return false;
        }
        // Example: a pwstate of "0" or null reaches here, so the set-password dialog opens and
        // true tells the caller to stop.
        showDialogFragment(InputNewPayPwdDialogFragment.class,false);
        return true;
    }

    @Subscribe
    public void onEventMainThread(DataHolders.RechargeSuccessEvent v){
        // After a top-up the balance is fetched again rather than adjusted locally.
        loadAccount();
    }

    @Subscribe
    public void onEventMainThread(DepositCompleteEvent s) {
        loadAccount();
    }
}
