/*
 * Shows the bank accounts passed in the fragment arguments as a list and lets the user confirm one
 * of them. Tapping a row only records its index in the adapter and redraws the list. The confirm
 * button reads that same index, posts the matching account on the default EventBus inside a
 * BankAccountHolder and closes the dialog. If nothing is selected, it shows an alert instead. The
 * accounts field is filled in onCreateView before viewInject runs, and both the adapter and the
 * confirm handler read from it.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.event.DataHolders;

import com.teltebex.lili.adapter.SimpleListAdapter;
import com.teltebex.lili.bean.data.BankAccount;
import com.teltebex.lili.bean.response.BankAccountListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.DialogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ui.ViewHelper;

public class SelectAccountDialogFragment extends BaseDialogFragment {
    @BindView(R.id.lv_account)
    ListView              mListView;
    @BindView(R.id.btn_cancle)
    Button                mBtnCancle;
    @BindView(R.id.btn_sure)
    Button                mBtnSure;
    List<BankAccount>     accounts = null;
    private AccountListAdapter accountAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold a BankAccountListResponse under "banklist". If the key is
        // absent, the cast yields null and reading response.data throws a NullPointerException.
        BankAccountListResponse response = (BankAccountListResponse) getArguments().getSerializable("banklist");
        accounts = response.data;

        viewInject(inflater, container, R.layout.fragment_dlg_select_account);
        return mView;
    }

    @Override
    public void initView() {
        accountAdapter = new AccountListAdapter();
        mListView.setAdapter(accountAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is stored here. notifyDataSetChanged makes getView run again, so
                // the newly tapped row is drawn as selected and the previous one is drawn as
                // normal.
                accountAdapter.setSelectedPosition(position);
                accountAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.btn_cancle)
    void onBtnCancleClick(View view) {
        dismiss();
    }

    @OnClick(R.id.btn_sure)
    void onBtnSureClick(View view) {
        // -1 means no row has been tapped yet. For example, after tapping the third row,
        // selectedPosition is 2 and accounts.get(2) is posted.
        if (accountAdapter.selectedPosition > -1) {
            BankAccount account = accounts.get(accountAdapter.selectedPosition);
            if (account != null) {
                EventBus.getDefault().post(new DataHolders.BankAccountHolder(account));
                dismiss();
                return;
            }
        }

        // Reached when no row is selected or when the selected entry is null; the dialog stays
        // open.
        DialogUtil.alter(getActivity(), "请选择账户");
    }

    class AccountListAdapter extends SimpleListAdapter {

        /**
         * Shared by getView, the item click listener and onBtnSureClick; it starts at -1, meaning
         * no selection.
         */
        public int selectedPosition = -1;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with no parent; later calls reuse the recycled convertView, so only the
                // text and enabled state are refreshed below.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_account_list, null);
                ViewHelper.adaptView(convertView);
            }

            BankAccount account = accounts.get(position);
            TextView txtCar = (TextView) ABViewUtil.obtainView(convertView, R.id.tv_account_name);
            txtCar.setText(account.getBankAccountInfo());
            // The selected row is marked by disabling its text view. Every other row is re-enabled
            // explicitly because a recycled view may still carry the disabled state from an
            // earlier position.
            if (selectedPosition == position) {
                txtCar.setEnabled(false);
            } else {
                txtCar.setEnabled(true);
            }

            return convertView;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty or absent list rather than indexing into it.
            return accounts != null && accounts.size() > 0 ? accounts.get(position) : null;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView draws nothing.
            return accounts == null ? 0 : accounts.size();
        }
    }
}
