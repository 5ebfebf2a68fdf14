/*
 * Fragment that inflates fragment_tips and, through its generated binder, routes the btn_go tap to
 * onClick, which opens a LessMarkFragment dialog.
 */
package com.teltebex.lili.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.order.LessMarkFragment;

public class TipsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_tips);
        // Binding has to follow viewInject, because the binder searches mView for btn_go and
        // findRequiredView rejects a missing view.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.btn_go)
    public void onClick() {
        showDialogFragment(new LessMarkFragment());
    }
}
