/*
 * Collects a new course's name, duration, training place, start hour and students into an
 * AddWechatClassBean and posts it to the add-class endpoint. Picker dialogs are opened from
 * onClickListener, and their choices come back as EventBus events. The three onEvent overloads
 * handle those events and fill both the labels and classBean. submit checks the required fields in
 * order and stops at the first missing one with an inline tip. Otherwise it disables the confirm
 * button until the response or error handler runs. Registration happens in initData and is undone
 * in onDestroy.
 */
package com.teltebex.lili.fragment.recruit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.DataHolders;
import app.event.FieldDataWrapper;

import com.google.gson.reflect.TypeToken;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.AddWechatClassBean;
import com.teltebex.lili.bean.data.TrFieldData;
import com.teltebex.lili.bean.data.WechatClassStudent;
import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CoachDialogFactory;
import com.teltebex.lili.fragment.dialog.SelectWechatClassDialogFragment;
import com.teltebex.lili.fragment.dialog.SetClassTimeDialogFragment;
import com.teltebex.lili.fragment.dialog.UserAddressDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.socialshare.ShareData;
import com.teltebex.lili.socialshare.SharePlatform;
import com.teltebex.lili.socialshare.ShareResultListener;
import com.teltebex.lili.socialshare.ShareUtils;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.utils.ContactUtils;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddWechatClassFragment extends BaseDialogFragment {
	private static final String DATE_KEY = "date";
	private static final String INDEX_KEY = "index";
	private static final String IS_MODIFY_KEY = "isModify";

	@BindView(R.id.tv_course)
	TextView mTvCourse;
	@BindView(R.id.tv_trfield)
	TextView mTvTrfield;
	@BindView(R.id.tv_time_on)
	TextView mTvTimeOn;
	@BindView(R.id.tv_time_count)
	TextView mTvTimeCount;
	@BindView(R.id.btn_sure)
	View mViewSure;
	@BindView(R.id.tv_student_count)
	TextView tvStudentCount;

	@BindView(R.id.tv_tips)
	TextView tvTips;


	/**
	 * Read from the arguments; 0 makes the hour picker start after the current hour, and the value
	 * is also passed to CalendarUtil.getTimeInMillis when building cStart.
	 */
	private int timeIndex;

	private AddWechatClassBean classBean;
	private TrFieldData trField;
	/**
	 * Last list from the student picker, null before any pick; handed back to
	 * SelectStudentFragment so it reopens with the same choice.
	 */
	private ArrayList<WechatStudentInfo> selectedStudents;

	private boolean isFirstShow = true;
	private boolean isModify = false;

	/**
	 * Both start at -1 before any pick and are passed back to SelectWechatClassDialogFragment so
	 * the list can show the earlier choice when reopened.
	 */
	private int courseIndex = -1;// 记录课程的点击位置
	private int durationIndex = -1;// 记录时长的点击位置

	private WarnDialogFragment warnDialog;
	private String text;

	/**
	 * Values go into the arguments Bundle rather than fields, so they survive the platform
	 * re-creating the fragment; initData reads them back.
	 */
	public static BaseDialogFragment newInstance(long time, int timeIndex, boolean isModify) {
		Bundle bundle = new Bundle();
		bundle.putLong(DATE_KEY, time);
		bundle.putInt(INDEX_KEY, timeIndex);
		bundle.putBoolean(IS_MODIFY_KEY, isModify);
		AddWechatClassFragment fragment = new AddWechatClassFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		viewInject(inflater, container, R.layout.fragment_edit_wechat_class);

		initData();
		return mView;
	}

	protected void initData() {
		timeIndex = getArguments().getInt(INDEX_KEY);
		isModify = getArguments().getBoolean(IS_MODIFY_KEY);

		classBean = new AddWechatClassBean();
		// Pairs with unregister in onDestroy; EventBus throws if the same subscriber registers
		// twice, so initData must run once per instance.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initView() {
		((TextView) mView.findViewById(cn.udesk.R.id.title)).setText("添加课程");

		int hour = CalendarUtil.getHour(System.currentTimeMillis());
		// Defaults the label to the next whole hour, e.g. at 14:35 it reads 15:00.
		mTvTimeOn.setText(String.format("%02d:00", hour + 1));
	}

	@Subscribe
	public void onEvent(DataHolders.IntStringTriple event) {
		// count tells which picker answered: 1 is the course list from showSubjectDialog, any
		// other value is the duration list opened with type 2.
		if (event.count == 1) {
			mTvCourse.setText(event.label);
			classBean.courseName = event.label;
			courseIndex = event.position;
		} else {
			mTvTimeCount.setText(event.label);
			// position is zero-based, so the first duration row gives timeNum 1; this keeps
			// timeNum above 0 once a pick is made, which submit relies on.
			classBean.timeNum = event.position + 1;
			durationIndex = event.position;
		}
	}

	@Subscribe
	public void onEvent(FieldDataWrapper event) {
		// A null fieldData is ignored, so an earlier place stays selected.
		if (event.fieldData != null) {
			showTrField(event.fieldData);
		}
	}

	@Subscribe
	//选择了学员
	public void onEvent(ArrayList<WechatStudentInfo> studentInfo) {
		// Stored before the empty check, so an empty or null list clears the earlier pick and
		// makes submit reject with the student tip.
		selectedStudents = studentInfo;
		if (studentInfo != null && !studentInfo.isEmpty()) {
			LogUtil.printLogD("_____WechatStudentInfo________"+studentInfo.size());
			// Copies each pick into the server's student shape and serializes them to JSON; maxNum
			// equals the pick count, e.g. 3 students give maxNum 3.
			ArrayList<WechatClassStudent> classStudents = new ArrayList<>(5);
			for (WechatStudentInfo info : studentInfo) {
				WechatClassStudent wechatClassStudent = new WechatClassStudent();
				wechatClassStudent.studentId = info.getStudentId();
				wechatClassStudent.stuName = info.getName();
				wechatClassStudent.stuImg = info.getHeadIcon();
				wechatClassStudent.stuMobile = info.getPhone();
				classStudents.add(wechatClassStudent);
			}
			classBean.maxNum = studentInfo.size();
			classBean.list = GsonUtil.toJson(classStudents);
			tvStudentCount.setText(String.format("已选%s人",studentInfo.size()));
		} else {
			classBean.maxNum = 0;
			classBean.list = null;
			tvStudentCount.setText(String.format("已选%s人", 0));
		}
	}
	private void showTrField(TrFieldData data) {
		trField = data;
		mTvTrfield.setText(trField.name);
	}

	@OnClick({cn.udesk.R.id.back, R.id.layout_time_on, R.id.layout_subject_opt, R.id.layout_train, R.id.layout_course_duration, R.id.layout_course_student, R.id.btn_sure})
	void onClickListener(View v) {
		switch (v.getId()) {
			case cn.udesk.R.id.back:
				dismiss();
				break;
			case R.id.btn_sure:
				submit();
				UMengUtils.onEvent("click2", "发现", "全包排班-点击确认添加课程");
				break;
			case R.id.layout_subject_opt:
				showSubjectDialog();
				break;
			case R.id.layout_train:
				showDialogFragment(UserAddressDialogFragment.newInstance(0));
				break;
			case R.id.layout_time_on:
				showTimePicker();
				break;
			case R.id.layout_course_duration:
				showDialogFragment(SelectWechatClassDialogFragment.newInstance(2, durationIndex));
				break;
			case R.id.layout_course_student:
				showDialogFragment(SelectStudentFragment.newInstance(selectedStudents));
				break;
			default:
				break;
		}
	}

	private void showSubjectDialog() {
		showDialogFragment(SelectWechatClassDialogFragment.newInstance(1, courseIndex));
	}

	private void submit() {

		// Checks run in this order, so with nothing chosen the tip names the course first.
		if (TextUtils.isEmpty(classBean.courseName)) {
			showTip("请先选择课程名称");
			return;
		}

		if (TextUtils.isEmpty(classBean.list)) {
			showTip("请先选择上课学员");
			return;
		}
		if (trField == null) {
			showTip("请先选择训练地点");
			return;
		}

		if (classBean.timeNum == 0L) {
			showTip("请先选择课程时长");
			return;
		}

		String time = mTvTimeOn.getText().toString();
		// The label is either the default "HH:00" or the picker's selection; a label without a
		// colon is rejected before conversion.
		if (TextUtils.isEmpty(time) || !time.contains(":")) {
			showTip("获取上课时间失败，请重试");
			return;
		}
		// Blocks a second submit while the request is in flight; the response and error handlers
		// below re-enable it.
		mViewSure.setEnabled(false);
		classBean.drtype = 3;
		classBean.placeName = trField.name;
		classBean.lge = trField.lge;
		classBean.lae = trField.lae;
		// Milliseconds are divided down to seconds here; the text message later multiplies cStart
		// by 1000 to format the date.
		classBean.cStart = CalendarUtil.getTimeInMillis(time, timeIndex) / 1000;
		HttpClientUtil.post(getContext(), this, MessageFormat.format(ApiEndpoints.ADD_WECHAT_CLASS_PATH, classBean.userId), HttpClientUtil.toPostRequest(classBean), new OkHttpManager.Listener<String>() {
			@Override
			public void onResponse(String response) {
				handleResponseText(response);
			}

			public void handleResponseText(String responseText) {
				handleResponse(responseText);
			}

			private void handleResponse(String responseText) {
				// Posted before parsing, so subscribers refresh after every server answer, success
				// or not.
				EventBus.getDefault().post(new DataHolders.WechatClassChanged());
				final BaseListResponse<String> responseObj = GsonUtil.parseDirectly(responseText, new TypeToken<BaseListResponse<String>>() {
				}.getType(), false);
				if (responseObj.isResponseSuccess()) {
					dismissAllowingStateLoss();
				} else if ("5071".equals(responseObj.code)) {
					warnDialog = CoachDialogFactory.showAddSuccessDialog(getFragmentManager(), responseObj.msgInfo);
					warnDialog.setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
								case R.id.btn_cancle:
									//分享名片
									shareCard();
									break;
								case R.id.btn_close:
									warnDialog.dismissAllowingStateLoss();
									dismissAllowingStateLoss();
									break;
								case R.id.btn_sure:
									String	message = String.format("您的教练为您安排了%s的练车课程，请准时参加。微信扫描以下链接中的二维码即可关注教练公众号，获得实时排班信息%s%s", DateUtil.getYearMonthDayHHmm2(classBean.cStart * 1000L), "http://card.example//card/share?coachId=", App.getAppData().getUserId());
									ContactUtils.sendMsg(getContext(), responseObj.data, message);

									break;


							}

						}
					});
				} else {
					DialogUtil.alter(App.getInstance().getCurrentActivity(), String.format("%s（错误码：%s）", responseObj.msgInfo, responseObj.code));
				}
				// Reached after every branch, including the success one that has already dismissed
				// this fragment.
				mViewSure.setEnabled(true);
			}
		}, new OkHttpManager.ErrorListener() {
			@Override
			public void onErrorResponse(IOException exception) {
				mViewSure.setEnabled(true);
				exception.printStackTrace();
				ToastUtil.show("网络异常，课程添加失败");
			}
		});
	}
	/**
	 * 分享名片
	 */
	private void shareCard() {
		// Builds the card share and opens the share menu; its dismiss listener re-shows
		// warnDialog, so closing the menu returns to the 5071 dialog.
		ShareData shareData = new ShareData();
		shareData.mTitle = String.format("%s教练的名片", App.getAppData().getUserInfo().name);
		shareData.mText = String.format("我是%s，想学车的朋友可以直接找我，享受学车优惠价~", App.getAppData().getUserInfo().name);
		shareData.mTargetUrl = "http://card.example//card/share?coachId=" + App.getAppData().getUserId();

		shareData.setCallback(new ShareResultListener() {

			@Override
			public void onResult(SharePlatform platform) {
				ToastUtil.show(" 分享成功");
			}

			@Override
			public void onError(SharePlatform platform, Throwable t) {
				if (t != null)
					t.printStackTrace();
				ToastUtil.show(" 分享失败");
			}

			@Override
			public void onCancel(SharePlatform platform) {
				ToastUtil.show(" 分享取消");
			}

		});
		ShareUtils.showShareMenu(getActivity(), getView(), shareData,new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				showDialogFragment(warnDialog);
			}
		});

		// Hidden while the share menu is open; the dismiss listener above brings it back.
		warnDialog.dismissAllowingStateLoss();
	}

	/**
	 * Validation messages appear inline in tvTips instead of a toast.
	 */
	private void showTip(String tip){
		tvTips.setText(tip);
		tvTips.setVisibility(View.VISIBLE);
	}



	public void showTimePicker() {
		final SetClassTimeDialogFragment dialog = new SetClassTimeDialogFragment();
		dialog.setFullScreen(false);
		dialog.show(getFragmentManager(), WarnDialogFragment.class.getName());

		// With index 0 the hours start after the current hour, e.g. at 14:35 the list is 15 to 23;
		// any other index offers all hours 00 to 23.
		if (timeIndex == 0) {
			int hour = CalendarUtil.getHour(System.currentTimeMillis());
			dialog.setItems(buildHours(hour + 1));
		} else {
			dialog.setItems(buildHours(0));
		}
		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the confirm button updates the label; every click closes the picker.
				if (R.id.btn_sure == v.getId()) {
					mTvTimeOn.setText(dialog.getSelectedTime());
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Returns two-digit labels from beginHour to 23; beginHour 24 yields an empty list.
	 */
	private List<String> buildHours(int beginHour) {
		List<String> hours = new ArrayList<>();
		for (int i = beginHour; i < 24; i++) {
			hours.add(String.format("%02d", i));
		}
		return hours;
	}

	@Override
	public void onDestroy() {
		// Unregistered before super so no event reaches a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
