/*
 * Shows read-only details of one Car passed in the arguments bundle, with back as the only action.
 * newInstance stores the car as a Parcelable, initView reads it back after the layout is bound,
 * and bindCar fills each row. Coded values for drive type, colour, level, power, verify state and
 * insurance type become display text through CourseConstants and DataConvert.
 */
package com.teltebex.lili.fragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.CourseConstants;

import cn.udesk.R;

import com.teltebex.lili.bean.data.Car;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.DataConvert;

public class CarInfoDialogFragment extends BaseDialogFragment {

	/**
	 * Bundle key that newInstance writes and initView reads.
	 */
	public static final String ARG_CAR = "car";

	@BindView(R.id.title) TextView title;
	@BindView(com.teltebex.lili.coach.R.id.tv_coach_car) TextView tvCoachCar;
	@BindView(com.teltebex.lili.coach.R.id.tv_car_brand) TextView tvCarBrand;
	@BindView(com.teltebex.lili.coach.R.id.tv_drive_type) TextView tvDriveType;
	@BindView(com.teltebex.lili.coach.R.id.tv_car_color) TextView tvCarColor;
	@BindView(com.teltebex.lili.coach.R.id.tv_car_level) TextView tvCarLevel;
	@BindView(com.teltebex.lili.coach.R.id.tv_car_power) TextView tvCarPower;
	@BindView(com.teltebex.lili.coach.R.id.tv_verify_time) TextView tvVerifyTime;
	@BindView(com.teltebex.lili.coach.R.id.tv_verify_fee) TextView tvVerifyFee;
	@BindView(com.teltebex.lili.coach.R.id.tv_verify_state) TextView tvVerifyState;
	@BindView(com.teltebex.lili.coach.R.id.tv_insurance_time) TextView tvInsuranceTime;
	@BindView(com.teltebex.lili.coach.R.id.tv_insurance_type) TextView tvInsuranceType;
	@BindView(com.teltebex.lili.coach.R.id.tv_insurance_co) TextView tvInsuranceCo;
	@BindView(com.teltebex.lili.coach.R.id.tv_insurance_oney) TextView tvInsuranceOney;

	public static CarInfoDialogFragment newInstance(Car bean) {
		Bundle args = new Bundle();
		args.putParcelable(ARG_CAR, bean);
		CarInfoDialogFragment fragment = new CarInfoDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * viewInject must fill mView and bind the text fields before initView uses them.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		viewInject(inflater, container, com.teltebex.lili.coach.R.layout.fragment_dlg_car_info);
		return mView;
	}

	@Override
	protected void initView() {
		title.setText("车辆管理");
		// getArguments is used without a check, so this fragment should be created through
		// newInstance. A null car leaves every row at its layout default.
		Car car = getArguments().getParcelable(ARG_CAR);
		if (car != null) {
			bindCar(car);
		}
	}

	/**
	 * Free-text fields are written only when non-empty, so an empty carNo or carType keeps what
	 * the layout shows. The coded fields are always written with whatever text their converter
	 * returns.
	 */
	private void bindCar(Car car) {
		if (!TextUtils.isEmpty(car.carNo)) {
			tvCoachCar.setText(car.carNo);
		}
		if (!TextUtils.isEmpty(car.carType)) {
			tvCarBrand.setText(car.carType);
		}
		tvDriveType.setText(CourseConstants.getDriveTypeName(car.driveType));
		tvCarColor.setText(DataConvert.getCarColor(car.getCarColor()));
		tvCarLevel.setText(CourseConstants.getCarLevelName(car.carLevel));
		tvCarPower.setText(DataConvert.getCarPower(car.getCarPower()));
		String s = car.getVerifyStart();
		String e = car.getVerifyEnd();
		// The range is shown as start-end only when both ends are present; for example, start A
		// and end B give "A-B". If either end is empty, the row is left as it is and no half range
		// is shown.
		if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(e)) {
			tvVerifyTime.setText(s);
			tvVerifyTime.append("-");
			tvVerifyTime.append(e);
		}
		if (!TextUtils.isEmpty(car.getVerifyFee())) {
			tvVerifyFee.setText(car.getVerifyFee());
		}
		tvVerifyState.setText(DataConvert.getVerifystate(car.getVerifyState()));
		s = car.getInsuranceStart();
		e = car.getInsuranceEnd();
		if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(e)) {
			tvInsuranceTime.setText(s);
			tvInsuranceTime.append("-");
			tvInsuranceTime.append(e);
		}
		tvInsuranceType.setText(DataConvert.getInsuranceType(car.getInsuranceType()));
		if (!TextUtils.isEmpty(car.getInsuranceCo())) {
			tvInsuranceCo.setText(car.getInsuranceCo());
		}
		if (!TextUtils.isEmpty(car.getInsuranceMoney())) {
			tvInsuranceOney.setText(car.getInsuranceMoney());
		}
	}

	@OnClick({R.id.back})
	void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				dismiss();
				break;
		}
	}
}
