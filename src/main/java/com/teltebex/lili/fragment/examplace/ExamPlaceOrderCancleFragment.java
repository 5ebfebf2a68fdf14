/*
 * Shows a small dialog confirming a cancelled exam-place booking, built from an EPOrderDetail
 * passed in through newInstance's arguments bundle. initView reads that entry and fills the time
 * and subject lines. The back button closes the dialog, and the other button opens
 * CoachesAccountFragment on top of it. Whenever the dialog is dismissed it posts a
 * DialogDismissEvent on the default EventBus, which ExamPlaceOrderDetailFragment listens for so it
 * can close itself.
 */
package com.teltebex.lili.fragment.examplace;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.event.DataHolders;

import cn.udesk.R;

import com.teltebex.lili.bean.data.EPOrderDetail;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.pay.CoachesAccountFragment;
import com.teltebex.lili.utils.DataConvert;
import com.teltebex.lili.utils.DateUtil;

import org.greenrobot.eventbus.EventBus;

public class ExamPlaceOrderCancleFragment extends BaseDialogFragment {

    /**
     * Bundle key shared by newInstance and initView; both must use the same string or the order is
     * read back as null.
     */
    private static final String BEAN_KEY = "databean";

    private EPOrderDetail orderDetail;

    @BindView(R.id.title)
    TextView mTvTitle;

    @BindView(com.teltebex.lili.coach.R.id.tv_order_times)
    TextView tvOrderTimes;

    @BindView(com.teltebex.lili.coach.R.id.tv_order_subject)
    TextView tvOrderSubject;

    /**
     * Stores the order as a Parcelable argument so it is still there if the fragment is recreated,
     * instead of passing it through a constructor.
     */
    public static ExamPlaceOrderCancleFragment newInstance(EPOrderDetail data) {
        Bundle args = new Bundle();
        args.putParcelable(BEAN_KEY, data);
        ExamPlaceOrderCancleFragment fragment = new ExamPlaceOrderCancleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewInject from the base class fills mView with the given layout, so ButterKnife.bind
        // must come after it for the annotated TextViews to resolve against that view.
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, com.teltebex.lili.coach.R.layout.fragment_dlg_examplace_order_cancle);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void initView() {
        mTvTitle.setText("预约考场详情");
        orderDetail = (EPOrderDetail) getArguments().getParcelable(BEAN_KEY);
        tvOrderTimes.setText(String.format("您预约%s%s", DateUtil.getMonthDay(orderDetail.getRstart()), DateUtil.getHourMinute(orderDetail.getRstart(), orderDetail.getRend())));
        tvOrderSubject.setText(String.format("%s%s%s",
                orderDetail.getPlaceName(), DataConvert.getDlType(orderDetail.getDrtype()),
                DataConvert.getSubjectName(orderDetail.getType())));
    }

    @OnClick({R.id.back, com.teltebex.lili.coach.R.id.btn_go})
    void onBackClick(View v) {
        switch (v.getId()) {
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
        EventBus.getDefault().post(new DataHolders.DialogDismissEvent());
    }
}
