/*
 * Shows a dialog whose invite button opens a share menu for a link asking students to fill in
 * their learning details, while the back button closes it. onClick dispatches by view id. share
 * builds a ShareData whose title carries the coach's name and whose target address carries the
 * user id, with the host picked by ApiEndpoints.isTestServer. Each share outcome is reported by a
 * toast.
 */
package com.teltebex.lili.fragment.student;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import app.api.ApiEndpoints;

import com.teltebex.lili.App;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.socialshare.ShareData;
import com.teltebex.lili.socialshare.SharePlatform;
import com.teltebex.lili.socialshare.ShareResultListener;
import com.teltebex.lili.socialshare.ShareUtils;
import com.teltebex.lili.utils.ToastUtil;

public class InviteFillFormDialogFragment extends BaseDialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return viewInject(inflater, container, R.layout.fragment_dlg_invite_fill_form);
    }

    /**
     * Nothing to set up here; the clicks are wired through the annotations.
     */
    @Override
    protected void initView() {

    }

    @OnClick({R.id.back, R.id.btn_invite })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                dismissAllowingStateLoss();
                break;
            case R.id.btn_invite:
                share();
                break;
        }
    }

    /**
     * Success, failure and cancel each show a toast. On failure the throwable is also printed when
     * one is given.
     */
    private void share() {
        ShareData data = new ShareData();
        data.mTitle = String.format("%s教练邀请您填写学车信息", App.getAppData().getUserInfo().name);
        data.mText = "填写学车个人信息，教练将优先为您安排上课~";
        // Only the host differs between the two branches; both append the same coachId parameter
        // taken from getUserId.
        if (ApiEndpoints.isTestServer()) {
            data.mTargetUrl ="http://uatweixinjl.coach-app.example/invite?coachId="+App.getAppData().getUserId();
        } else {
            data.mTargetUrl ="http://wxjl.coach-app.example/invite?coachId="+App.getAppData().getUserId();
        }
        data.setCallback(new ShareResultListener() {
            @Override
            public void onResult(SharePlatform platform) {
                ToastUtil.show(" 分享成功");
            }

            @Override
            public void onError(SharePlatform platform, Throwable errMsg) {
                if (errMsg != null) {

                    errMsg.printStackTrace();
                }
                ToastUtil.show(" 分享失败");
            }

            @Override
            public void onCancel(SharePlatform platform) {
                ToastUtil.show(" 分享取消");
            }
        });
        // Receives this fragment's activity and root view along with the prepared data.
        ShareUtils.showShareMenu(getActivity(), getView(), data);
    }
}
