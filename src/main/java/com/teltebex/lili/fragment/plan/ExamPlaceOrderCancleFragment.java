/*
 * A dialog that shows one exam place order taken from its Parcelable argument: the booked time,
 * then the place, the text from getDlType and the subject. Back closes it, and btn_go opens the
 * coach account dialog. Dismissing it posts an OrderRefreshEvent, so the order list reloads from
 * page 1.
 */
package com.teltebex.lili.fragment.plan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import event.PayEvents;

import cn.udesk.R;

import com.teltebex.lili.bean.data.EPOrderDetail;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.pay.CoachesAccountFragment;
import com.teltebex.lili.utils.DataConvert;
import com.teltebex.lili.utils.DateUtil;

import org.greenrobot.eventbus.EventBus;

public class ExamPlaceOrderCancleFragment extends BaseDialogFragment {

    private static final String DATA_BEAN_KEY = "databean";
    private EPOrderDetail orderDetail;

    /**
     * The bare R in this file is cn.udesk.R, so title and back resolve there. The order views and
     * the layout name the app's R in full.
     */
    @Bind(R.id.title)
    TextView mTvTitle;
    @Bind(com.teltebex.lili.coach.R.id.tv_order_times)
    TextView tvOrderTimes;
    @Bind(com.teltebex.lili.coach.R.id.tv_order_subject)
    TextView tvOrderSubject;


    /**
     * The order is stored as a Parcelable under DATA_BEAN_KEY and read back in initView.
     */
    public static ExamPlaceOrderCancleFragment newInstance(EPOrderDetail orderDetail) {
        Bundle args = new Bundle();
        args.putParcelable(DATA_BEAN_KEY, orderDetail);
        ExamPlaceOrderCancleFragment fragment = new ExamPlaceOrderCancleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, com.teltebex.lili.coach.R.layout.fragment_dlg_examplace_order_cancle);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void initView() {
        mTvTitle.setText("预约考场详情");
        // initView uses the bound text views and the parcelled order. It works only after binding,
        // and only with arguments set by newInstance.
        orderDetail = getArguments().getParcelable(DATA_BEAN_KEY);
        // Produces "您预约" followed by the month and day of rstart and the hour-minute range from
        // rstart to rend, joined with no spaces.
        tvOrderTimes.setText(String.format("您预约%s%s", DateUtil.getMonthDay(orderDetail.getRstart()), DateUtil.getHourMinute(orderDetail.getRstart(), orderDetail.getRend())));
        tvOrderSubject.setText(String.format("%s%s%s", orderDetail.getPlaceName(), DataConvert.getDlType(orderDetail.getDrtype()), DataConvert.getSubjectName(orderDetail.getType())));
    }


    @OnClick({R.id.back, com.teltebex.lili.coach.R.id.btn_go})
    void onBackClick(View view) {
        // Both buttons share this handler. A click with any other id does nothing.
        switch (view.getId()) {
            case R.id.back:
                dismissAllowingStateLoss();
                break;
            case com.teltebex.lili.coach.R.id.btn_go:
                showDialogFragment(new CoachesAccountFragment());
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().post(new PayEvents.OrderRefreshEvent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
