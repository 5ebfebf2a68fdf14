/*
 * Shows one plan class order and lets the coach accept it with a place, cancel it, or call the
 * student. initView reads the PlantClass argument and picks one of three layouts from state and
 * extra. Choosing a place opens a training field or address dialog, whose result returns as an
 * EventBus event; updatePlace stores it in trainField. postOrderState then sends state "1" to
 * accept, with that place, or "2" to cancel; success dismisses the dialog, and each dismissal
 * refreshes the student plan classes. EventBus registration spans onCreateView to onDestroy.
 */
package com.teltebex.lili.fragment.order;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.FieldDataHolder;
import app.event.FieldDataWrapper;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.PostPlanClass;
import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.bean.data.TrFieldData;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.UserAddressDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.plan.TrainFiledFragment;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.utils.ContactUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.io.IOException;
import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewPlanOrderDetailFragment extends BaseDialogFragment {

	public static final String ARG_PLAN_CLASS = "planclass";

	@BindView(R.id.tv_place)
	TextView tvPlace;

	@BindView(R.id.iv_header)
	ImageView mStudentHeader;

	@BindView(R.id.tv_time)
	TextView tvTime;

	@BindView(R.id.tv_subject)
	TextView tvSubject;

	@BindView(R.id.tv_price)
	TextView tvPrice;

	@BindView(R.id.tv_info_name)
	TextView mInfoName;

	@BindView(R.id.tv_info_phone)
	TextView mInfoPhone;

	@BindView(R.id.btn_phone)
	View mViewPhone;

	@BindView(R.id.btn_sure)
	View mViewSure;

	@BindView(cn.udesk.R.id.title)
	TextView mTvTitle;

	@BindView(R.id.right_but)
	TextView mCancle;

	private PlantClass planClass;

	/**
	 * Place picked through the event handlers; accepting is refused while it is null.
	 */
	private TrFieldData trainField;

	public static NewPlanOrderDetailFragment newInstance(PlantClass planClass) {
		NewPlanOrderDetailFragment fragment = new NewPlanOrderDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_PLAN_CLASS, planClass);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		viewInject(inflater, container, R.layout.fm_order_detail_plan);
		super.onCreateView(inflater, container, savedInstanceState);
		EventBus.getDefault().register(this);
		return mView;
	}

	@Override
	protected void initView() {
		Bundle arg = getArguments();
		planClass = (PlantClass) arg.getSerializable(ARG_PLAN_CLASS);
		// state 0 with extra 0 is an order not yet accepted: confirm layout, phone hidden.
		if (planClass.state == 0 && planClass.extra == 0) { // 主动预约接单之前
			mTvTitle.setText("确认订单");
			mInfoPhone.setVisibility(View.GONE);
			mViewPhone.setVisibility(View.GONE);

		} else if (planClass.state == 0 && 1 == planClass.extra) { // 取消接单的
			mTvTitle.setText("订单详情");
			mCancle.setText("取消");
			tvPlace.setText(planClass.placeInfo);
			mCancle.setVisibility(View.VISIBLE);
			mViewSure.setVisibility(View.GONE);
			mInfoPhone.setVisibility(View.GONE);
			mViewPhone.setVisibility(View.GONE);
			tvPlace.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		} else {
			mTvTitle.setText("订单详情");
			tvPlace.setText(planClass.placeInfo);
			mViewSure.setVisibility(View.GONE);
			mInfoPhone.setText(planClass.stuMobile);
			tvPlace.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		}
		StringBuilder TimeStr = new StringBuilder(
				CalendarUtil.getDayAndMonth(planClass.cstart));

		TimeStr.append(" ")
				.append(CalendarUtil.getHourAndMin(planClass.cstart))
				.append("-").append(CalendarUtil.getHourAndMin(planClass.cend));

		tvTime.setText(TimeStr);

		Drawable drawable;
		if (2 == planClass.dltype) {
			drawable = ABViewUtil.getDrawable(getContext(),
					R.drawable.icon_c2_gray);
		} else {
			drawable = ABViewUtil.getDrawable(getContext(),
					R.drawable.icon_c1_gray);
		}
		tvSubject.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
				null);
		tvSubject.setText(planClass.courseName);
		// price is held in hundredths: 12050 becomes 120.5 and displays as "120.5元".
		tvPrice.setText(String.format("%s元", planClass.price / 100f));
		mInfoName.setText(planClass.stuName);
		GlideImgUtils.loadCircleImage(getContext(), mStudentHeader,
				planClass.stuImg, R.drawable.portrait_students);
	}



	@Subscribe
	public void onEvent(FieldDataHolder event) {
		// Events with null fieldData are ignored, so trainField keeps its last value.
		if (event.fieldData != null) {
			App.getAppData().addTrField(event.fieldData);
			updatePlace(event.fieldData);

		}
	}

	@Subscribe
	public void onEvent(FieldDataWrapper event) {
		if (event.fieldData != null) {
			// The field is removed from the app's cached list and its name is still shown here.
			App.getAppData().removeTrField(event.fieldData);
			updatePlace(event.fieldData);
		}
	}

	private void updatePlace(TrFieldData fieldData) {

		if (fieldData == null) {
			tvPlace.setText("");
		} else {
			trainField = fieldData;
			tvPlace.setText(fieldData.name);
		}
	}

	@OnClick({ R.id.right_but, R.id.lay_place, R.id.btn_phone, R.id.btn_sure,
			cn.udesk.R.id.back })
	void onViewClick(View view) {
		switch (view.getId()) {
		case cn.udesk.R.id.back:
			dismissAllowingStateLoss();
			break;
		case R.id.right_but:
			cancelOrder();
			break;
		case R.id.lay_place:
			choosePlace();
			break;
		case R.id.btn_sure:
			postOrderState("1");
			UMengUtils.onEvent("click2", "首页", "订单广场-点击接单");
			break;
		case R.id.btn_phone:
			ContactUtils.callMobile(getContext(), planClass.stuMobile);
			UMengUtils.onEvent("click", "自主预约",
					"致电学员");
			break;

		default:
			break;
		}

	}

	private void cancelOrder() {
		final WarnDialogFragment dialog = new WarnDialogFragment();
		dialog.setTitle("取消订单");
		dialog.setInfo(
				(CharSequence) "确定取消订单？订单取消后将不再可见");
		dialog.setCancelText("取消");
		dialog.setSureText("确定");
		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (R.id.btn_sure == v.getId()) {
					postOrderState("2");
					UMengUtils.onEvent("click", "自主预约",
							"取消接单");
				}
				dialog.dismissAllowingStateLoss();
			}
		});
		showDialogFragment(dialog, false);
	}

	private void choosePlace() {
		// Only an order not yet accepted lets the place be chosen; otherwise the tap does nothing.
		// A course name containing "科目二" opens the training field picker, others the address
		// picker.
		if (planClass.state == 0 && planClass.extra == 0) {
			if (planClass.courseName.contains("科目二")) {
				showDialogFragment(new TrainFiledFragment());
			} else {
				showDialogFragment(new UserAddressDialogFragment());
			}
			UMengUtils.onEvent("click2", "首页", "选择上课地点-点击确认接单");
		}
	}

	private void postOrderState(String state) {
		PostPlanClass data = new PostPlanClass();
		// Only acceptance needs a place: a course containing "科目二" sends the field id, others send
		// the coordinates, and both send the name.
		if ("1".equals(state)) {
			if (trainField == null) {
				if (planClass.courseName.contains("科目二")) { // 是科2
					ToastUtil.show("请先选择训练场");
				} else {
					ToastUtil.show("请先选择上课地点");
				}
				// Returns before the button is disabled, so no request is sent.
				return;
			} else {
				if (planClass.courseName.contains("科目二"))
					data.placeId = trainField.trainFieldId;
				else {
					data.placeLae = trainField.lae;
					data.placeLge = trainField.lge;
				}

				data.placeName = trainField.name;
			}
		}
		data.orderId = planClass.orderId;
		data.state = state;

		// Disabled for the request and enabled again after every response, parse failure and
		// network error.
		mViewSure.setEnabled(false);
		HttpClientUtil.post(getContext(), this, MessageFormat.format(
				ApiEndpoints.CLASS_STUDENT_STATE_PATH, data.userId),
				HttpClientUtil.toPostRequest(data),

				new OkHttpManager.Listener() {
					@Override
					public void onResponse(Object response) {
						handlePostResult((String) response);
					}

					public void handlePostResult(String response) {
						try {
							// A null parse result throws on the next line and is caught like a
							// malformed body, showing post_fail.
							BaseResponse post_response = GsonUtil
									.parseDirectly(response, BaseResponse.class);
							if (post_response.isResponseSuccess()) {
								dismissAllowingStateLoss();
							}
							mViewSure.setEnabled(true);
						} catch (Exception e) {
							mViewSure.setEnabled(true);
							ToastUtil.show(R.string.post_fail);
							e.printStackTrace();
						}

					}
				},

				new OkHttpManager.ErrorListener() {
					@Override
					public void onErrorResponse(IOException e) {
						mViewSure.setEnabled(true);
						e.printStackTrace();
					}
				});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every dismissal, including the back button, not only after a successful post.
		HttpPostUtil.getStuPlanClass(getContext(), this);
		super.onDismiss(dialog);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
