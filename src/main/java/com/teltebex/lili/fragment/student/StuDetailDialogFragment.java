/*
 * Shows one student's details in a dialog and offers actions on that student. These are viewing
 * the class record, calling and chatting, plus, through a pop-up menu, inviting the student to
 * follow, editing or deleting. The student passed to newInstance travels in the fragment
 * arguments; initView reads it back and asks the server for the full record by id. A successful
 * reply replaces studentInfo and fills the views through bindStudent. A StudentInfoCategoryPair
 * event triggers the same reload, and a successful delete posts two events before closing the
 * dialog.
 */
package com.teltebex.lili.fragment.student;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import event.StudentListChangedEvent;
import app.event.StudentInfoCategoryPair;
import app.event.WechatStudentInfoHolder;
import app.http.ResponseErrorHandler;

import com.teltebex.lili.bean.DeleteWechatStuBean;
import com.teltebex.lili.bean.WechatStudentBean;
import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.bean.enums.StudentCategory;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.bean.response.WechatStudentDetailResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseBusDialogFragment;
import com.teltebex.lili.utils.ContactUtils;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.utils.rongchat.RongChatUtils;
import com.teltebex.lili.widget.DialogSubmit;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StuDetailDialogFragment extends BaseBusDialogFragment {
	//头像
	static int[] AVATAR_RES_IDS = new int[]{
			R.drawable.img_avatar_default_1,
			R.drawable.img_avatar_default_2,
			R.drawable.img_avatar_default_3,
			R.drawable.img_avatar_default_4,
			R.drawable.img_avatar_default_5,
			R.drawable.img_avatar_default_6,
			R.drawable.img_avatar_default_7,
			R.drawable.img_avatar_default_8,
			R.drawable.img_avatar_default_9,
			R.drawable.img_avatar_default_10,
			R.drawable.img_avatar_default_11,
			R.drawable.img_avatar_default_12,
			R.drawable.img_avatar_default_13,
			R.drawable.img_avatar_default_14,
			R.drawable.img_avatar_default_15
	};

	/**
	 * Argument key under which newInstance stores the serialized student and initView reads it
	 * back.
	 */
	static final String KEY_STUDENT = "BUNDLE_KEY_STUDENT";

	@BindView(R.id.tv_name)
	TextView tv_name;
	@BindView(R.id.tv_header)
	TextView tv_header;
	@BindView(R.id.tv_phone)
	TextView tv_phone;
	@BindView(R.id.tv_remark)
	TextView tv_remark;
	@BindView(R.id.tv_drive_type)
	TextView tv_drive_type;
	@BindView(R.id.tv_group)
	TextView tv_group;
	@BindView(R.id.tv_class_times)
	TextView tv_class_times;
	@BindView(R.id.tv_wechat_state)
	TextView tv_wechat_state;

	/**
	 * Starts as the argument copy and is replaced by the server's record after each successful
	 * load. The click handlers and pop-up actions read this field at click time, so they see the
	 * latest value.
	 */
	WechatStudentInfo studentInfo;
	/**
	 * Built on first use in showMorePopup and reused afterwards.
	 */
	PopupWindow       morePopup;

	public StuDetailDialogFragment() {
	}

	public static StuDetailDialogFragment newInstance(WechatStudentInfo studentInfo) {
		StuDetailDialogFragment dialog = new StuDetailDialogFragment();

		Bundle args = new Bundle();
		args.putSerializable(KEY_STUDENT, studentInfo);
		dialog.setArguments(args);

		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		return viewInject(inflater, container, R.layout.fragment_dlg_stu_detail);
	}


	@Override protected void initView() {

		// The arguments must hold a student under KEY_STUDENT, so the dialog has to be created
		// through newInstance rather than the bare constructor.
		studentInfo = (WechatStudentInfo) getArguments().getSerializable(KEY_STUDENT);
		loadDetail(studentInfo.getStudentId());
	}

	@Override public boolean useEventBus() {
		return true;
	}

	private void loadDetail(String studentId) {
		WechatStudentBean stuBean = new WechatStudentBean();
		stuBean.studentId = studentId;
		HttpPostUtil.getWechatStudentDetail(getContext(), this, stuBean, new OkHttpManager.Listener<String>() {
					@Override public void onResponse(String response) {
						WechatStudentDetailResponse studentDetailResponse = GsonUtil
								.parseDirectly(response, WechatStudentDetailResponse.class);
						// There are three outcomes. Success with data rebinds the views, success
						// without data closes the dialog, and a failed reply shows the server
						// message; a reply that does not parse at all is ignored.
						if (studentDetailResponse != null && studentDetailResponse.isResponseSuccess()) {
							if (studentDetailResponse.data != null) {
								studentInfo = studentDetailResponse.data;
								bindStudent(studentDetailResponse);
							} else {
								dismissAllowingStateLoss();
							}
						} else if (studentDetailResponse != null) {
							ToastUtil.showToast(getContext(), studentDetailResponse.msgInfo);
						}
					}
				},
				new ResponseErrorHandler(getContext()) {
					@Override public void onErrorResponse(IOException error) {
						super.onErrorResponse(error);
					}
				});
	}

	/**
	 * Expects data to be non-null, which loadDetail checks before calling.
	 */
	public void bindStudent(WechatStudentDetailResponse studentDetailResponse) {

		tv_name.setText(studentDetailResponse.data.getName());
		if (studentDetailResponse.data.getName() != null) {
			String name = studentDetailResponse.data.getName();
			// The avatar circle shows the last two characters of the name, so "abcd" gives "cd",
			// while a name of one or two characters is shown whole. The background is picked from
			// the name, so the same name always gets the same avatar.
			tv_header.setText(name.length() > 2 ? name.substring(name.length() - 2, name.length()) : name);
			tv_header.setBackgroundResource(avatarResIdFor(studentDetailResponse.data.getName()));
		} else {
			tv_header.setText("");
		}
		tv_phone.setText(studentDetailResponse.data.getPhone());
		if (!TextUtils.isEmpty(studentDetailResponse.data.getCoachRemark())) {
			tv_remark.setText(studentDetailResponse.data.getCoachRemark());
		} else {
			tv_remark.setText("暂无");
		}

		// Driving types 1 and 2 each show an icon with the text cleared. Any other value shows the
		// "none" text and removes the icon, so a rebind never keeps an earlier icon.
		if (studentDetailResponse.data.getDrtype() == 1) {
			tv_drive_type.setText("");
			tv_drive_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_c1_black, 0);
		} else if (studentDetailResponse.data.getDrtype() == 2) {
			tv_drive_type.setText("");
			tv_drive_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_c2_black, 0);
		} else {
			tv_drive_type.setText("暂无");
			tv_drive_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// An unknown state yields a null category, which is shown as an empty label.
		StudentCategory category = StudentCategory.getByState(studentDetailResponse.data.getState());
		tv_group.setText(category != null ? category.readableName : "");
		tv_class_times.setText(studentDetailResponse.data.getOnClassNum() + "次");
		// Statuses 1 and 2 both count as followed. Every other value, including 0, counts as not
		// followed.
		tv_wechat_state.setText((1 == studentDetailResponse.data.getWxstatus() || 2 == studentDetailResponse.data
				.getWxstatus()) ? "已关注" : "未关注");
	}

	@OnClick(value = { R.id.view_class_record, R.id.back, R.id.right_imgv, R.id.lay_phone, R.id.lay_msg })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				dismissAllowingStateLoss();
				break;
			case R.id.right_imgv:
				showMorePopup(v);
				break;
			case R.id.view_class_record:
				// These three actions use studentInfo, which is still the argument copy until the
				// first detail reply arrives.
				showDialogFragment(StudentClassRecordDialogFragment.newTimesInstance(studentInfo.getStudentId()));
				break;
			case R.id.lay_phone:
				ContactUtils.callMobile(getContext(), studentInfo.getPhone());
				break;
			case R.id.lay_msg:
				RongChatUtils.getInstance().startPrivateChat(getContext(), studentInfo.getStudentId(), studentInfo.getName());
				break;
		}
	}

	private void showMorePopup(View anchor) {
		// The pop-up is created on the first tap and reused after that, so its listeners are
		// attached only once.
		if (null == morePopup) {
			View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.lay_popup_student_detail_more, null);
			// It fills the screen. Its transparent background, together with outside-touchable and
			// focusable, lets a tap outside or the back key close it.
			morePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			morePopup.setOutsideTouchable(true);
			morePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			morePopup.setFocusable(true);

			morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override public void onDismiss() {
				}
			});

			// A touch on the root layout closes the pop-up and consumes the event.
			contentView.findViewById(R.id.pop_layout).setOnTouchListener(new View.OnTouchListener() {
				@Override public boolean onTouch(View v, MotionEvent event) {
					morePopup.dismiss();
					return true;
				}
			});

			View inviteStuAtnView = contentView.findViewById(R.id.view_invite_stu_attention);
			View editStuView = contentView.findViewById(R.id.view_edit_stu);
			View deleteStuView = contentView.findViewById(R.id.view_delete_stu);

			// Each menu item dismisses the pop-up first, then acts on the current studentInfo.
			inviteStuAtnView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					morePopup.dismiss();
					showShareQrcode(studentInfo);
				}
			});

			editStuView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					morePopup.dismiss();
					showEditDialog(studentInfo);
				}
			});
			deleteStuView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					morePopup.dismiss();
					confirmDelete(studentInfo);
				}
			});
		}

		morePopup.showAsDropDown(anchor, 0, 0);

	}

	private void showEditDialog(WechatStudentInfo studentInfo) {
		showDialogFragment(EditStuDialogFragment.newInstance(studentInfo));
	}

	private void confirmDelete(final WechatStudentInfo studentInfo) {
		// Deletion runs only after the user confirms; cancelling does nothing here.
		DialogUtil.submit(getContext(), "温馨提示", "是否删除该学员", "确定", "取消", true, true, new DialogSubmit.ClickCBListener() {
			@Override public void callback() {
				super.callback();
				deleteStudent(studentInfo);
			}
		});
	}

	private void deleteStudent(final WechatStudentInfo studentInfo) {
		DeleteWechatStuBean deleteStuBean = new DeleteWechatStuBean();
		deleteStuBean.studentId = studentInfo.getStudentId();
		HttpPostUtil.deleteWechatStudent(getContext(), this, deleteStuBean,
				new OkHttpManager.Listener<String>() {
					@Override public void onResponse(String response) {
						BaseResponse editResponse = GsonUtil.parseDirectly(response, BaseResponse.class);
						// On success the list-changed event goes out first, then the holder
						// carrying the deleted student, and only then does the dialog close. A
						// failed reply keeps the dialog open and shows the server message.
						if (editResponse != null && editResponse.isResponseSuccess()) {
							ToastUtil.showToast(getContext(), "删除成功");
							EventBus.getDefault().post(new StudentListChangedEvent());
							EventBus.getDefault().post(new WechatStudentInfoHolder(studentInfo));
							dismissAllowingStateLoss();
						} else if (editResponse != null) {
							ToastUtil.showToast(getContext(), editResponse.msgInfo);
						}
					}
				},
				new ResponseErrorHandler(getContext()) {
					@Override public void onErrorResponse(IOException error) {
						super.onErrorResponse(error);
					}
				});
	}

	/**
	 * Opens the share dialog, which shows the signed-in coach's QR code rather than anything about
	 * this student.
	 */
	private void showShareQrcode(WechatStudentInfo studentInfo) {
		ShareQrcodeDialogFragment shareQrcodeDialogFragment = new ShareQrcodeDialogFragment();
		showDialogFragment(shareQrcodeDialogFragment);
	}

	/**
	 * Maps a string to one of the 15 default avatars by taking the absolute hash modulo the table
	 * length. For "ab" the hash is 97*31+98 = 3105, and 3105 % 15 = 0, which gives the first
	 * drawable. bindStudent calls this only for a non-null name.
	 */
	public static int avatarResIdFor(String input) {
		return AVATAR_RES_IDS[Math.abs(input.hashCode()) % AVATAR_RES_IDS.length];
	}

	/**
	 * Reloads the detail for the student carried by the event, which also refreshes studentInfo
	 * and the views on success.
	 */
	@Subscribe
	public void onEvent(StudentInfoCategoryPair info) {
		loadDetail(info.studentInfo.getStudentId());
	}
}
