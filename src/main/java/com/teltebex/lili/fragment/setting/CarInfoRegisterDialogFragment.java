/*
 * Lets the user add a car, view one, change its plate number and licence type, or delete it, in
 * one dialog that switches between a view mode and an edit mode. The editing flag decides whether
 * the right button enters edit mode or submits, and whether the plate and type rows react to taps.
 * Edited values arrive through EventBus from the plate input dialog and the car type picker and
 * are stored in request. submitCar sends request with an operate type: the one given to
 * newInstance when saving, or 3 when deleting. A successful reply refreshes the car list, posts
 * the plate and type, and closes the dialog.
 */
package com.teltebex.lili.fragment.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;
import app.api.CourseConstants;

import app.event.CarTypeHolder;
import app.event.DataHolders;

import app.http.ResponseErrorHandler;

import com.teltebex.lili.bean.AddCoachCarBean;
import com.teltebex.lili.bean.data.Car;
import com.teltebex.lili.bean.enums.CarType;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CarTypeOptDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.login.ModifyCarInfoDlgFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CarInfoRegisterDialogFragment extends BaseDialogFragment {

	public static final String ARG_CAR = "car";
	/**
	 * Operate type from newInstance; 1 selects the add title, and the value is sent as-is when
	 * saving.
	 */
	public static final String ARG_OP = "op";

	@BindView(cn.udesk.R.id.title) TextView title;
	@BindView(R.id.right_but) TextView rightBut;
	@BindView(R.id.tv_car_num) TextView tvCarNum;
	@BindView(R.id.tv_car_type) TextView tvCarType;
	@BindView(R.id.btn_del) TextView btnDel;

	private int operateType;
	private Car car;

	/**
	 * True while in edit mode; it decides what the right button does and whether the two rows
	 * respond to taps.
	 */
	private boolean editing;
	/**
	 * Holds the values to submit. drtype is filled from the shown car or from the type picker, and
	 * submitCar checks that it is not empty.
	 */
	private AddCoachCarBean request = new AddCoachCarBean();

	public static CarInfoRegisterDialogFragment newInstance(Car bean, int type) {
		Bundle args = new Bundle();
		args.putParcelable(ARG_CAR, bean);
		args.putInt(ARG_OP, type);
		CarInfoRegisterDialogFragment fragment = new CarInfoRegisterDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		viewInject(inflater, container, R.layout.fragment_dlg_car_info_register);
		// Registered here and unregistered in onDestroyView, so events reach this fragment only
		// while its views exist; EventBus throws if the same subscriber registers twice without
		// unregistering in between.
		EventBus.getDefault().register(this);
		return mView;
	}

	@Override
	protected void initView() {
		Bundle b = getArguments();
		operateType = b.getInt(ARG_OP);
		if (1 == operateType) {
			title.setText("新增车辆");
		} else title.setText("车辆详情");
		car = getArguments().getParcelable(ARG_CAR);
		// With no car, the dialog opens straight in edit mode, and the delete button stays hidden
		// because car is null.
		if (car == null) {
			editing = true;
			switchToEditMode();
		} else {
			bindCar(car);
		}
	}

	private void bindCar(Car car) {
		if (!TextUtils.isEmpty(car.carNo)) {
			tvCarNum.setText(car.carNo);
		}
		tvCarType.setText(CourseConstants.getDriveTypeName(car.driveType));
		// Copying the car's drive type into drtype lets an unchanged type pass the check in
		// submitCar.
		request.drtype = String.valueOf(car.driveType);

		if (!car.isOrderCar()) {
			rightBut.setText("编辑");
			int tv = ResourceUtil.getColor(getContext(), cn.udesk.R.color.org_f4);
			rightBut.setTextColor(tv);
		}
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	private void onRightButtonClick() {
		if (editing) {
			submitCar(operateType);
		} else {
			switchToEditMode();
		}
	}

	private void switchToViewMode() {
		editing = false;
		btnDel.setVisibility(View.GONE);
		rightBut.setText("编辑");
		tvCarNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		tvCarType.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	private void switchToEditMode() {
		editing = true;
		rightBut.setText("保存");
		// Order cars get no row arrows and no delete button, and editCarNumber and editCarType
		// ignore taps for them, so only non-order cars can be changed.
		if (car == null || !car.isOrderCar()) {
			Drawable d = ResourceUtil.getDrawable(getContext(), cn.udesk.R.drawable.list_more);
			tvCarNum.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
			d = ResourceUtil.getDrawable(getContext(), cn.udesk.R.drawable.list_more);
			tvCarType.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
			if (car != null) {
				btnDel.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Events from the input dialog carry a field code in count. Code 3 is the plate number,
	 * matching the 3 that editCarNumber passes to ModifyCarInfoDlgFragment, and only that case
	 * updates the visible row.
	 */
	@Subscribe public void onCarInfoModified(DataHolders.IntStringPairAlt carInfo) {
		switch (carInfo.count) {
			case 1:
				request.carType = carInfo.label;
				break;
			case 2:
				request.brandName = carInfo.label;
				break;
			case 3:
				request.licensePlateNumber = carInfo.label;
				tvCarNum.setText(carInfo.label);
				break;
		}
	}

	private void submitCar(int operateType) {
		String carNum = tvCarNum.getText().toString();
		// The plate is checked before the type, so when both are missing only the plate message
		// appears and nothing is sent.
		if (TextUtils.isEmpty(carNum)) {
			ToastUtil.show("请填写您的车牌号码");
		} else if (TextUtils.isEmpty(request.drtype)) {
			ToastUtil.show("请选择您的车型");
		} else {
			request.carType = "";
			// The plate is read from the visible row and upper-cased, so "ab123" is sent as
			// "AB123".
			request.licensePlateNumber = carNum.toUpperCase();
			request.brandName = "";
			request.operateType = operateType;
			// carId is sent only for an existing car; a new car leaves it at its default.
			if (car != null) {
				request.carId = car.carId;
			}
			String url = MessageFormat.format(ApiEndpoints.CARS_PATH, request.userId);
			HttpClientUtil.post(getActivity(), this, url,
					HttpClientUtil.toPostRequest(request),
					new OkHttpManager.Listener() {
						@Override public void onResponse(Object o) {
							handleSubmitResponse((String) o);
						}

						public void handleSubmitResponse(String response) {
							try {
								BaseResponse res = GsonUtil.parseDirectly(response, BaseResponse.class);
								// A reply that parses but does not report success changes nothing
								// here, and a parse error is only printed.
								if (res.isResponseSuccess()) {
									switchToViewMode();
									// The plate and type are posted only after the car list
									// refresh finishes. dismissAllowingStateLoss avoids an
									// exception if the refresh ends after the host has saved its
									// state.
									HttpPostUtil.getCars(getContext(), null, new Runnable() {
										@Override public void run() {
											EventBus.getDefault().post(new DataHolders.StringPair(
													request.licensePlateNumber, request.drtype));
											dismissAllowingStateLoss();
										}
									});
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new ResponseErrorHandler(getContext()));
		}
	}

	@OnClick({cn.udesk.R.id.back, R.id.right_but, R.id.lay_car_num, R.id.lay_car_type, R.id.btn_del})
	public void onClick(View v) {
		switch (v.getId()) {
			case cn.udesk.R.id.back:
				dismiss();
				break;
			case R.id.right_but:
				onRightButtonClick();
				break;
			case R.id.lay_car_num:
				editCarNumber();
				break;
			case R.id.lay_car_type:
				editCarType();
				break;
			case R.id.btn_del:
				confirmDelete();
				break;
		}
	}

	private void confirmDelete() {
		final WarnDialogFragment d = new WarnDialogFragment();
		d.setTitle("温馨提示");
		d.setInfo("确定删除车辆？");
		d.setSureText("确定");
		d.setClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Only the confirm button submits, with operate type 3; any click on the warning
				// closes it.
				if (R.id.btn_sure == v.getId()) {
					submitCar(3);
				}
				d.dismissAllowingStateLoss();
			}
		});
		showDialogFragment(d, false);
	}

	private void editCarNumber() {
		if (editing) {
			if (car == null || !car.isOrderCar()) {
				String num = tvCarNum.getText().toString();
				// The 3 tags the returned value, so onCarInfoModified treats it as the plate
				// number.
				showDialogFragment(ModifyCarInfoDlgFragment.newInstance("车牌号码", num, "请输入车牌号码", 3));
			}
		}
	}

	private void editCarType() {
		if (editing) {
			if (car == null || !car.isOrderCar()) {
				showCarTypePicker();
			}
		}
	}

	private void showCarTypePicker() {
		CarType initiallyCheckedCarType = null;
		// Preselects the picker from drtype; a value that matches neither C1's nor C2's server
		// value leaves nothing checked.
		if (CarType.C1.serverValue.equals(request.drtype)) {
			initiallyCheckedCarType = CarType.C1;
		} else if (CarType.C2.serverValue.equals(request.drtype)) {
			initiallyCheckedCarType = CarType.C2;
		}
		showDialogFragment(CarTypeOptDialogFragment.newInstance(CarInfoRegisterDialogFragment.class, initiallyCheckedCarType));
	}

	@Subscribe
	public void onEvent(CarTypeHolder holder) {
		// The picker reports the class that opened it, so events meant for other screens are
		// ignored here.
		if (holder.clazz == CarInfoRegisterDialogFragment.class) {
			CarType type = holder.type;
			if (CarType.C2.equals(type)) {
				request.drtype = "2";
				tvCarType.setText("C2");
			} else {
				request.drtype = "1";
				tvCarType.setText("C1");
			}
		}
	}

}
