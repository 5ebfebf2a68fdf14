/*
 * Shows one extra vehicle entry. It inflates its layout into itself and lets ButterKnife fill the
 * four view fields. Callers then push a CarInfo through setCarData and attach one click listener
 * to both action buttons. Every constructor runs initView, so the fields are set before any setter
 * can be called.
 */
package com.teltebex.lili.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltebex.lili.bean.data.CarInfo;
import com.teltebex.lili.coach.R;

import ui.ViewHelper;

public class AppendCarInfoView extends LinearLayout {
    /**
     * Bound through the cn.udesk.R id space, while the other fields use the app's own R; the
     * binding class resolves it the same way.
     */
    @BindView(cn.udesk.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_car_no)
    TextView tvCarNo;
    @BindView(R.id.btn_del)
    TextView btnDel;
    @BindView(R.id.btn_modify)
    TextView btnModify;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_append_car_info, this);
        ButterKnife.bind(this);
        ViewHelper.adaptView(this);
    }


    public AppendCarInfoView(Context context) {
        super(context);
        initView(context);
    }

    public AppendCarInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AppendCarInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AppendCarInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The shown number is index + 2, so index 0 reads as 2 and index 3 as 5.
     */
    public void setCarData(CarInfo carData, int index) {
        tvTitle.setText(String.format("接单车辆信息%s", index + 2));
        tvCarNo.setText(carData.getCarNo());
    }

    public void setCarData(CarInfo carData) {
        tvCarNo.setText(carData.getCarNo());
    }

    /**
     * Both buttons share one listener, which must tell them apart by the clicked view's id.
     */
    public void setOnBtnClickListener(View.OnClickListener onClickListener){
        btnDel.setOnClickListener(onClickListener);
        btnModify.setOnClickListener(onClickListener);
    }
}
