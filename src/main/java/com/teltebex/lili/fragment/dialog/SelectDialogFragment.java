package com.teltebex.lili.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltebex.lili.coach.R;

/**
 * A small choice of what to do with a picture: view it (tv_view) or change it (tv_modify). The
 * choice goes to the click listener, then the dialog closes.
 */
public class SelectDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private View.OnClickListener clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewInject(inflater, container, R.layout.fragment_dlg_select);
    }

    @Override
    protected void initView() {
        mView.findViewById(R.id.tv_view).setOnClickListener(this);
        mView.findViewById(R.id.tv_modify).setOnClickListener(this);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        setFullScreen(false);
        super.show(manager, tag);
    }
}
