/*
 * Shows a short message, optionally with an icon above it, and closes itself 800 ms after initView
 * runs. setInfo or setInfoWithIcon must come before the views are filled, since only initView
 * reads those fields.
 */
package com.teltebex.lili.fragment.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ABViewUtil;

public class InfoDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_info)
    TextView mTvInfo;
    private CharSequence info;
    private int iconRes;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewInject(inflater,container, R.layout.fragment_dlg_info);
    }

    @Override
    public void initView() {
        mTvInfo.setText(info);

        // An iconRes of 0 leaves the text without an icon.
        if (iconRes != 0) {
            Drawable icon = ABViewUtil.getDrawable(getContext(), iconRes);
            mTvInfo.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            mTvInfo.setGravity(Gravity.CENTER);
        }

        // The delayed close runs on the text view's message queue; dismissAllowingStateLoss does
        // not throw if state was already saved by then.
        mTvInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 800);
    }

    public void setInfo(CharSequence info) {
        this.info = info;
    }

    public void setInfoWithIcon(CharSequence info, int iconRes){
        this.info = info;
        this.iconRes = iconRes;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Forces the non-full-screen mode before showing.
        setFullScreen(false);
        super.show(manager, tag);
    }

}
