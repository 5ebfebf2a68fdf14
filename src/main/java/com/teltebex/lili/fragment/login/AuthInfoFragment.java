/*
 * Shows a coach's submitted certification in a dialog. It reads a CheckCoachInfoBean from the
 * "data" argument and uses its review state to set the header button and status message. It also
 * loads the two licence photos and adds one numbered CheckCarInfoView per car. The bean has to
 * arrive through newInstance, because initView reads it back and dereferences it straight away.
 * The right button hands the same bean to AuthCoachFragment and closes this dialog. EventBus
 * registration happens on view creation and is undone in onDestroy.
 */
package com.teltebex.lili.fragment.login;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.event.DataHolders;

import com.teltebex.lili.bean.data.CarInfo;
import com.teltebex.lili.bean.response.CheckCoachInfoBean;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.widget.CheckCarInfoView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 教练信息展示
 */
public class AuthInfoFragment extends BaseDialogFragment {
    @BindView(com.teltebex.lili.coach.R.id.img_info)
    ImageView imgInfo;
    @BindView(com.teltebex.lili.coach.R.id.tv_info)
    TextView tvInfo;
    private CheckCoachInfoBean checkCoachInfo;
    @BindView(com.teltebex.lili.coach.R.id.lay_content)
    LinearLayout layContent;
    @BindView(com.teltebex.lili.coach.R.id.right_but)
    TextView rightBut;
    @BindView(cn.udesk.R.id.title)
    TextView title;
    @BindView(com.teltebex.lili.coach.R.id.img_dr)
    ImageView imgDr;
    @BindView(com.teltebex.lili.coach.R.id.img_dr_re)
    ImageView imgDrRe;

    /**
     * The bean is stored under "data", the key initView reads, so the two must stay in sync.
     */
    public static AuthInfoFragment newInstance(CheckCoachInfoBean checkCoachInfoBean) {
        Bundle args = new Bundle();
        args.putParcelable("data", checkCoachInfoBean);
        AuthInfoFragment fragment = new AuthInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, com.teltebex.lili.coach.R.layout.fragment_dlg_coach_info);
        EventBus.getDefault().register(this);
        return mView;
    }


    @Override
    protected void initView() {
        title.setText("教练认证");
        // Without arguments from newInstance this yields null, and updateStatus would then fail on
        // the dereference.
        checkCoachInfo = getArguments().getParcelable("data");
        updateStatus();
        // An empty photo URL skips loading, so the view keeps whatever image the layout gives it.
        if (!TextUtils.isEmpty(checkCoachInfo.getDrPhoto()))
            GlideImgUtils.loadImage(getContext(),imgDr,checkCoachInfo.getDrPhoto(),com.teltebex.lili.coach.R.drawable.certification_driver_license);
        if (!TextUtils.isEmpty(checkCoachInfo.getDrPhoto2()))
            GlideImgUtils.loadImage(getContext(),imgDrRe,checkCoachInfo.getDrPhoto2(),R.drawable.certification_driver_license_re);
        ArrayList<CarInfo> list = checkCoachInfo.carCheckList;
        // A null car list adds no car views.
        if (list != null) {
            // Cars are labelled from 1 upward, so a list of three shows 1, 2 and 3.
            int num = 1;
            for (CarInfo item : list) {
                CheckCarInfoView carInfoView = new CheckCarInfoView(getContext());
                carInfoView.setCarData(item, num);
                layContent.addView(carInfoView);
                num++;
            }
        }
    }

    @Subscribe
    public void onEvent(DataHolders.CoachInfoEvent event) {
    }

    /**
     * Only states 1, 2 and 3 change anything; any other value leaves the views as the layout
     * defines them.
     */
    private void updateStatus() {
        switch (checkCoachInfo.getCheckDrState()) {
            case 1:
                rightBut.setVisibility(View.GONE);
                break;
            case 2:
                showCheckResult(2);
                break;
            case 3:
                showCheckResult(3);
                break;
        }
    }

    /**
     * Relabels and recolours the right button and hides the status image. A code of 3 shows the
     * failure text, and any other value (here only 2) shows the success icon and message.
     */
    private void showCheckResult(int checkCode) {
        rightBut.setText("编辑");
        rightBut.setTextColor(ResourceUtil.getColor(getContext(), cn.udesk.R.color.org_f4));
        imgInfo.setVisibility(View.GONE);
        if (checkCode == 3)
            showFailureReason();
        else {
            tvInfo.setCompoundDrawablesWithIntrinsicBounds(null, ResourceUtil.getDrawable(getContext(), com.teltebex.lili.coach.R.drawable.notice_success), null, null);
            tvInfo.setText("您提交的认证信息已经审核通过");
        }

    }

    private void showFailureReason() {
        tvInfo.setCompoundDrawablesWithIntrinsicBounds(null, ResourceUtil.getDrawable(getContext(), com.teltebex.lili.coach.R.drawable.notice_failure), null, null);
        // setText clears any earlier text, so the appends below build the message from this header
        // onward.
        tvInfo.setText("您提交的认证信息审核未通过，具体原因如下：\n");
        String reason = checkCoachInfo.getCheckDrRemark();
        if (!TextUtils.isEmpty(reason)) {
            // The colour spans the whole reason, from 0 to its length; for example, a 6-character
            // reason is coloured over 0..6. SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended
            // afterwards uncoloured.
            SpannableString span = new SpannableString(reason);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(cn.udesk.R.color.org_f4)), 0,
                    span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvInfo.append(span);
            tvInfo.append("\n");
        }
        // This closing line is appended whether or not a reason was given.
        tvInfo.append("请编辑后重新提交审核");
    }

    @OnClick({cn.udesk.R.id.back, com.teltebex.lili.coach.R.id.right_but})
    public void onClick(View view) {
        switch (view.getId()) {
            case cn.udesk.R.id.back:
                dismiss();
                break;
            case com.teltebex.lili.coach.R.id.right_but:
                // The edit dialog is opened before this one closes. dismissAllowingStateLoss still
                // works if the host's state has already been saved.
                showDialogFragment(AuthCoachFragment.newInstance(checkCoachInfo));
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
