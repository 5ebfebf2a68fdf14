/*
 * Shows a recruit card dialog whose go button opens EditRecruitCardFragment with the
 * EnrollVisCardEdit given to newInstance, and whose back button closes it. It listens on the
 * default EventBus from onCreateView to onDestroyView, so a RecruitCardSavedEvent closes it as
 * well.
 */
package com.teltebex.lili.fragment.recruit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import app.event.DataHolders;

import com.teltebex.lili.bean.EnrollVisCardEdit;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.UMengUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecruitCardFragment extends BaseDialogFragment {

    public static RecruitCardFragment newInstance(EnrollVisCardEdit enrollCardInfo) {
        Bundle args = new Bundle();
        args.putParcelable("data", enrollCardInfo);
        RecruitCardFragment fragment = new RecruitCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_recruit_card);
        // Paired with the unregister in onDestroyView; EventBus throws if the same object
        // registers twice, so each onCreateView needs the previous view destroyed first.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    protected void initView() {
    }

    /**
     * Any RecruitCardSavedEvent posted while the view exists closes this dialog. Allowing state
     * loss lets this work even after the state has been saved.
     */
    @Subscribe
    public void onEvent(DataHolders.RecruitCardSavedEvent evt) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.btn_go, cn.udesk.R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_go:
                // The card data is read back from the arguments under "data" and passed to the
                // edit dialog; the analytics event is logged after showDialogFragment is called.
                showDialogFragment(EditRecruitCardFragment.newInstance((EnrollVisCardEdit) getArguments().getParcelable("data")));
                UMengUtils.onEvent("click2", "发现","招生-点击添加名片");
                break;
            case cn.udesk.R.id.back:
                dismissAllowingStateLoss();
                break;
        }
    }
}
