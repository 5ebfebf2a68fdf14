/*
 * Shows the payment-management dialog with a title and three actions: back closes it, and the two
 * buttons open the modify-password or find-password dialog on top.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.udesk.R;

import com.teltebex.lili.fragment.dialog.BaseDialogFragment;

/**
 * 支付管理
 */
public class PayManagerDialogFragment extends BaseDialogFragment {
    @BindView(R.id.title)
    TextView mTvTile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout comes from the coach R class while the title and back ids come from the
        // cn.udesk R class, so the layout must hold ids from both for binding to succeed.
        viewInject(inflater, container, com.teltebex.lili.coach.R.layout.fragment_dlg_pay_manager);
        return mView;
    }

    @Override
    protected void initView() {
        mTvTile.setText("支付管理");
    }

    @OnClick({R.id.back, com.teltebex.lili.coach.R.id.btn_modify_password, com.teltebex.lili.coach.R.id.btn_find_password})
    void onClickEvent(View view) {
        // Branches on the clicked view's id; each button click creates a new dialog fragment
        // instance.
        switch (view.getId()) {
            case R.id.back:
                dismiss();
                break;
            case com.teltebex.lili.coach.R.id.btn_modify_password:
                showDialogFragment(new ModifyPayPasswordDialogFragment());
                break;
            case com.teltebex.lili.coach.R.id.btn_find_password:
                showDialogFragment(new FindPayPasswordDialogFragment());
                break;
            default:
                break;
        }
    }
}
