/*
 * Drives a withdrawal form. It loads the user's bank accounts and lets the user type an amount,
 * which is checked against a balance passed in as fen. After the server reports how many
 * withdrawals remain this week, it opens the pay-password dialog with the amount and the chosen
 * account. The account list and the current selection are shared between the network callbacks,
 * the account-picker button and the event-bus handler, and the amount field and next button stay
 * disabled while each request is in flight. The fragment registers with the default EventBus in
 * onCreateView and unregisters in onDestroy, so selection and completion events reach it only in
 * between.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import event.DepositCompleteEvent;
import app.event.DataHolders;

import app.http.ProgressDismissingErrorHandler;

import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.data.BankAccount;
import com.teltebex.lili.bean.response.BankAccountListResponse;
import com.teltebex.lili.bean.response.WdCountResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CoachDialogFactory;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.DecimalUtil;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.ClearEditText;
import com.teltebex.lili.widget.DialogSubmit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*****
 * 提现界面
 */
public class DepositDialogFragment extends BaseDialogFragment implements ClearEditText.AfterTextChanged {

    @BindView(R.id.et_money)
    ClearEditText et_money;
    @BindView(R.id.tv_bank_account)
    TextView tv_bank_account;
    @BindView(R.id.tv_bank_account_prompt)
    TextView tv_bank_account_prompt;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(cn.udesk.R.id.title)
    TextView mTvTitle;
    @BindView(R.id.right_but)
    TextView mTvRightBut;

    /**
     * Balance in fen (hundredths of a yuan), read from the "money" argument in initView; for
     * example 12345 is shown as 123.45 yuan and compared as 123.45f.
     */
    private long money;
    /**
     * Last account list from the server: replaced on a non-empty reply, cleared when the server
     * returns none, and handed to the account picker by onLlBank.
     */
    private List<BankAccount> bankAccounts = new ArrayList<>();
    /**
     * Account the withdrawal will go to; it stays null until the list loads or an account arrives
     * over the event bus, and while it is null onNextClick reloads the list instead of proceeding.
     */
    private BankAccount selectedAccount = null;


    /**
     * Stores the balance in fen under "money", the key initView reads back.
     */
    public static DepositDialogFragment newInstance(long money) {
        Bundle args = new Bundle();
        args.putLong("money", money);

        DepositDialogFragment fragment = new DepositDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_deposit);

        // Must stay paired with the unregister in onDestroy; the @Subscribe handlers below only
        // run while the fragment is registered.
        EventBus.getDefault().register(this);

        // Starts fetching accounts only after viewInject, because loadBankAccounts touches
        // et_money and btn_next.
        loadBankAccounts();

        return mView;
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        mTvTitle.setText("提现");
        mTvRightBut.setText("提现记录");
        mTvRightBut.setVisibility(View.VISIBLE);
        et_money.registerAfterTextChanged(this);
        btn_next.setEnabled(et_money.getText().length() > 0);
        // Kept disabled until the bank list arrives; loadBankAccounts and selectBankAccount turn
        // it back on.
        et_money.setEnabled(false);
        money = getArguments().getLong("money");
        // The hint shows the balance converted from fen by DecimalUtil.
        et_money.setHint(String.format("当前余额%s元", DecimalUtil.formatMoneyFen(money)));
    }

    /**
     * Validates in order: empty text does nothing and non-numeric text shows a toast. Then the
     * amount in yuan must be at least 0.01 and no more than the balance, and an account must be
     * selected. With a balance of 12345 fen, yue is 123.45, so entering "200" hits the
     * insufficient-balance branch, while "50.00" passes and is sent on as "50" after trailing
     * zeros are stripped.
     */
    @OnClick(R.id.btn_next)
    void onNextClick(View v) {
        String txt = et_money.getText().toString();
        if (!TextUtils.isEmpty(txt)) {
            if (ABTextUtil.isNumeric(txt)) {
                float wd = Float.valueOf(txt);
                float yue = money / 100f;
                // Float comparison, so any amount below one fen, including 0, is rejected.
                if (wd < 0.01f) {
                    ToastUtil.showToast(getActivity(),
                            getActivity().getString(R.string.tx_deposit_min_prompt),
                            cn.udesk.R.drawable.ic_exclaim,
                            0,
                            Gravity.CENTER);
                } else if (wd > yue) {
                    ToastUtil.showToast(getActivity(), "余额不足", cn.udesk.R.drawable.ic_exclaim,
                            0, Gravity.CENTER);
                } else if (selectedAccount == null) {
                    // No selection means the earlier load failed or found nothing, so the list is
                    // fetched again rather than proceeding.
                    loadBankAccounts();
                    ToastUtil.show("重新获取银行卡信息");
                } else {
                    checkWithdraw(ABTextUtil.stripTrailingZeros(txt));
                }
            } else {
                ToastUtil.show("请输入正确的数字");
            }
        }
    }

    @OnClick(cn.udesk.R.id.back)
    void onBackClick(View v) {
        this.dismiss();
    }

    @OnClick(R.id.right_but)
    void onRightBut(View v) {
        showDialogFragment(DepositRecordDialogFragment.class);
    }

    /**
     * Wraps the current list in a response object so it travels as one Serializable under
     * "banklist"; the list can be empty if loading has not finished.
     */
    @OnClick(R.id.ll_bank)
    void onLlBank(View v) {
        BankAccountListResponse body = new BankAccountListResponse();
        body.data = bankAccounts;
        Bundle arg = new Bundle();
        arg.putSerializable("banklist", body);
        showDialogFragment(SelectAccountDialogFragment.class, arg, false);
    }

    @Override
    public void onAfterTextChanged(Editable s) {
        // Keeps the next button enabled only while the field has text.
        btn_next.setEnabled(et_money.getText().length() > 0);
    }

    @Override
    public void onFocusChange(boolean flag) {
    }


    /**
     * Applies an account delivered over the event bus as the new selection.
     */
    @Subscribe
    public void onEventMainThread(DataHolders.BankAccountHolder bankAccountHolder) {
        selectBankAccount(bankAccountHolder.bankAccount);
    }


    /**
     * Any poster of DepositCompleteEvent closes this dialog.
     */
    @Subscribe
    public void onEventMainThread(DepositCompleteEvent event) {
        dismiss();
    }


    /**
     * Fetches the account list with a GET whose query comes from a BaseCoachBean. On a parsed
     * success with accounts, the first one is selected and a reminder dialog is shown. With no
     * accounts, a dialog offers the bind-card screen or leaving, and both choices dismiss this
     * fragment. The field and button are re-enabled on every parsed reply and on network errors.
     */
    private void loadBankAccounts() {
        // Blocked while the request runs, so no withdrawal can start against a stale or missing
        // account.
        et_money.setEnabled(false);
        btn_next.setEnabled(false);
        BaseCoachBean body = new BaseCoachBean();
        HttpClientUtil
                .get(getContext(), this,
                        ApiEndpoints.BANKS_PATH + "?" + HttpClientUtil.toGetRequest(body),
                        new OkHttpManager.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                handleBankListResponse(response);
                            }

                            private void handleBankListResponse(String response) {
                                LogUtil.printLogW("_______geBaseDataResponse<T>_____" + response);
                                GsonUtil.parse(getContext(), response, BankAccountListResponse.class, new GsonUtil.ParseListener<BankAccountListResponse>() {
                                    @Override
                                    public void parseComplete(BankAccountListResponse data, boolean isSuccess) {
                                        onBankListParsed(data, isSuccess);
                                    }

                                    public void onBankListParsed(BankAccountListResponse data, boolean isSuccess) {
                                        // Re-enabled even when parsing reports failure, in which
                                        // case selectedAccount is left as it was.
                                        et_money.setEnabled(true);
                                        btn_next.setEnabled(true);
                                        if (isSuccess) {
                                            if (data.data != null && data.data.size() > 0) {
                                                bankAccounts = data.data;
                                                // The first account becomes the default choice.
                                                selectBankAccount(bankAccounts.get(0));
                                                CoachDialogFactory.showWithdrawReminderDialog(getFragmentManager());
                                            } else {
                                                DialogUtil.submit(getActivity(), "未绑定银行卡", "点击'绑定'进入绑定银行卡页面,点击'取消'退出提现页面",
                                                        "绑定", "取消", false, false, new DialogSubmit.ClickCBListener() {
                                                            @Override
                                                            public void callback() {
                                                                showDialogFragment(BankDialogFragment.class);
                                                                dismiss();
                                                            }
                                                        }, new DialogSubmit.ClickCBListener() {
                                                            @Override
                                                            public void callback() {
                                                                dismiss();
                                                            }
                                                        });
                                                // Drops previously loaded accounts so the picker
                                                // cannot offer them after the server reported none.
                                                bankAccounts.clear();
                                            }
                                        }
                                    }
                                });

                            }
                        },
                        new ProgressDismissingErrorHandler(getContext()) {
                            @Override
                            public void onErrorResponse(IOException e) {
                                super.onErrorResponse(e);
                                // Restores input after the base handler runs so the user can try
                                // again.
                                et_money.setEnabled(true);
                                btn_next.setEnabled(true);
                            }
                        });
    }


    /**
     * Asks the server for this week's remaining withdrawal count before the password step; money
     * is the already-validated amount string in yuan.
     */
    private void checkWithdraw(final String money) {
        et_money.setEnabled(false);
        btn_next.setEnabled(false);
        //查询本周提现次数
        BaseCoachBean body = new BaseCoachBean();
        HttpClientUtil
                .get(getContext(), this,
                        ApiEndpoints.WD_COUNT_PATH + "?" + HttpClientUtil.toGetRequest(body),
                        new OkHttpManager.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                handleWdCountResponse(response);
                            }

                            private void handleWdCountResponse(String response) {
                                LogUtil.printLogW("_______geBaseDataResponse<T>_____" + response);
                                GsonUtil.parse(getContext(), response, WdCountResponse.class, new GsonUtil.ParseListener<WdCountResponse>() {
                                    @Override
                                    public void parseComplete(WdCountResponse data, boolean isSuccess) {
                                        onWdCountParsed(data, isSuccess);
                                    }

                                    private void onWdCountParsed(WdCountResponse data, boolean isSuccess) {
                                        et_money.setEnabled(true);
                                        btn_next.setEnabled(true);
                                        // Does nothing when parsing failed or no account is
                                        // selected.
                                        if (isSuccess && selectedAccount != null) {
                                            // data.data is a numeric string; a value of 0 or less
                                            // shows the limit-reached alert instead of continuing.
                                            int remainderCount = Integer.valueOf(data.data);
                                            if (remainderCount > 0) {
                                                Bundle arg = new Bundle();
                                                arg.putString("money", money);
                                                arg.putString("bankCard", selectedAccount.bankNo);
                                                arg.putString("bankName", selectedAccount.bankName);
                                                // The pay-password dialog receives the amount, card
                                                // number and bank name as strings.
                                                showDialogFragment(InputPayPwdDialogFragment.class, arg, false);
                                            } else {
                                                DialogUtil.alter(getActivity(), "提现提醒", "亲爱的教练,本周提现次数已用完\n请等下周再提现", "我知道啦");
                                            }
                                        }
                                    }
                                });
                            }
                        },
                        new ProgressDismissingErrorHandler(getContext()) {
                            @Override
                            public void onErrorResponse(IOException e) {
                                super.onErrorResponse(e);
                                et_money.setEnabled(true);
                                btn_next.setEnabled(true);
                            }
                        });
    }


    /**
     * Stores the selection, refreshes both account labels from it and re-evaluates the next button
     * from the current text; the account must be non-null because its methods are called directly.
     */
    private void selectBankAccount(BankAccount bankAccount) {
        et_money.setEnabled(true);
        selectedAccount = bankAccount;
        tv_bank_account.setText(selectedAccount.getBankAccountInfo());
        tv_bank_account_prompt.setText(selectedAccount.getBankDayLimitInfo());
        btn_next.setEnabled(et_money.getText().length() > 0);
    }
}
