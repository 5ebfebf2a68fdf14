/*
 * A dialog that lists the user's bank accounts fetched from the banks endpoint. Every load ends
 * the list with a locally built "add bank card" row. Tapping that row opens BankAddDialogFragment.
 * Tapping any other row opens BankUnlockDialogFragment with the card's name, prompt, icon id and
 * number. The list loads when the view is created and reloads on BankCardChangedEvent or
 * BankCardUnlockEvent, while the dialog is registered between onCreateView and onDestroy.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import event.BankCardUnlockEvent;
import event.BankCardChangedEvent;

import app.http.ProgressDismissingErrorHandler;

import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.data.BankAccount;
import com.teltebex.lili.bean.response.BankAccountListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import ui.ViewHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择银行卡
 */
public class BankDialogFragment extends BaseDialogFragment {

    @BindView(cn.udesk.R.id.title)
    TextView mTvTile;

    @BindView(R.id.lv_bank)
    ListView mLvBank;

    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    /**
     * Either replaced by the response list or cleared in place by applyBankList. The adapter reads
     * this field on every call, so a replacement shows after notifyDataSetChanged.
     */
    List<BankAccount> bankAccounts = new ArrayList<>();

    private BaseAdapter bankAdapter = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated and adapted only when there is no recycled view to reuse. Its
            // contents are rebound every time.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_bank_list, null);
                ViewHelper.adaptView(convertView);
            }
            BankAccount bankAccount = bankAccounts.get(position);
            ImageView mTvIcon = (ImageView) ABViewUtil.obtainView(convertView, R.id.tv_bank_icon);
            mTvIcon.setImageResource(bankAccount.getIconDrawableId());
            TextView mTvName = (TextView) ABViewUtil.obtainView(convertView, R.id.tv_bank_name);
            mTvName.setText(bankAccount.bankName);
            TextView mTvPrompot = (TextView) ABViewUtil.obtainView(convertView, R.id.tv_bank_prompt);
            mTvPrompot.setText(bankAccount.getBankPrompt());
            return convertView;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public Object getItem(int i) {
            // Returns null for an empty list. Otherwise i must be a valid index.
            if (bankAccounts != null && bankAccounts.size() > 0) {
                return bankAccounts.get(i);
            }
            return null;
        }

        @Override
        public int getCount() {
            return bankAccounts == null ? 0 : bankAccounts.size();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_bank);

        // Starts the first load before registering. The result arrives later through the HTTP
        // callback, so the list begins empty.
        loadBankList();
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reloads after a card is added or changed. The add dialog closes on the same event.
     */
    @Subscribe
    public void onEventMainThread(BankCardChangedEvent event) {
        loadBankList();
    }

    @Subscribe
    public void onEventMainThread(BankCardUnlockEvent event) {
        loadBankList();
    }

    @Override
    protected void initView() {
        mTvTile.setText("银行卡");
        mLvBank.setAdapter(bankAdapter);
        mLvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                BankAccount bank = bankAccounts.get(position);
                // The add row is recognised only by its bankName matching the label set in
                // applyBankList.
                if (bank.bankName.equals("添加银行卡")) {
                    showDialogFragment(BankAddDialogFragment.class);
                } else {
                    // Passes the unlock dialog the fields it shows under fixed keys. The card
                    // number goes in as bankCard.
                    Bundle bundle = new Bundle();
                    bundle.putString("bankName", bank.bankName);
                    bundle.putString("bankPrompt", bank.bankPrompt);
                    bundle.putInt("bankIconResId", bank.bankIconResId);
                    bundle.putString("bankCard", bank.bankNo);
                    showDialogFragment(BankUnlockDialogFragment.class, bundle);
                }
            }
        });
    }


    private void loadBankList() {
        BaseCoachBean bankAccountBean = new BaseCoachBean();
        String path = ApiEndpoints.BANKS_PATH;
        path = path + "?" + HttpClientUtil.toGetRequest(bankAccountBean);
        HttpClientUtil.get(getContext(), this, path, new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object response) {
                String resp = (String) response;
                handleResponse(resp);
            }

            public void handleResponse(String resp) {
                LogUtil.printLogW("_______geBaseDataResponse<T>_____" + resp);
                GsonUtil.parse(getContext(), resp, BankAccountListResponse.class,
                        new GsonUtil.ParseListener() {
                            @Override
                            public void parseComplete(Object result, boolean success) {
                                applyBankList((BankAccountListResponse) result, success);
                            }

                            public void applyBankList(BankAccountListResponse response, boolean success) {
                                // Decides by response.data alone. Non-empty data replaces the list
                                // and hides the empty text, while null or empty data clears the
                                // current list in place.
                                if (response.data != null && response.data.size() > 0) {
                                    mTvEmpty.setVisibility(View.GONE);
                                    bankAccounts = response.data;
                                } else {
                                    bankAccounts.clear();
                                }
                                // 列表末尾追加“添加银行卡”入口
                                BankAccount bankAccount = new BankAccount();
                                bankAccount.bankName = "添加银行卡";
                                bankAccount.bankPrompt = "请绑定持卡人本人的银行卡";
                                // Added after both branches, so every load leaves exactly one add
                                // row at the end. For example, two accounts from the server give
                                // three rows, and none give one row.
                                bankAccounts.add(bankAccount);
                                bankAdapter.notifyDataSetChanged();
                            }
                        }
                );
            }
        }, new ProgressDismissingErrorHandler(getContext()) {
            @Override
            public void onErrorResponse(IOException e) {
                // Only the base error handling runs. The list keeps what it showed before.
                super.onErrorResponse(e);
            }
        });
    }


    @OnClick(cn.udesk.R.id.back)
    void onBackEvent(View v) {
        dismiss();
    }
}
