/*
 * Shows the verification details and review state for either coach certification or real-name ID,
 * chosen by an int tag passed in the arguments. INFO_COACH selects the coach branch, and any other
 * value, including INFO_ID_CARD, selects the ID branch. The views are bound by xUtils
 * ViewUtils.inject in initView. initData fills them from the app's cached user info once
 * viewInject has returned.
 */
package com.teltebex.lili.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class InfoCheckFragment extends BaseDialogFragment {
	
	public final static int INFO_ID_CARD = 0;
	public final static int INFO_COACH = 0x123;
	private static final String TAG_KEY = "BUNDLE_KEY_INFO_TAG";
	private int tag;

	@ViewInject(R.id.title)
	private TextView title;
	
	@ViewInject(R.id.tv_name)
	private TextView tvName;
	
	@ViewInject(R.id.tv_info)
	private TextView tvInfo;
	
	@ViewInject(R.id.tv_check_progress)
	private TextView tvCheckProgress;
	
	public InfoCheckFragment() {
	}

	public InfoCheckFragment(int mInfoTag) {
		Bundle args = new Bundle();
		args.putInt(TAG_KEY, mInfoTag);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewInject(inflater, container, R.layout.fragment_dlg_info_check);
		initData();
		return mView;
	}

	protected void initData() {
		tag = getArguments().getInt(TAG_KEY);
		UserInfoData userInfoData = App.getAppData().getUserInfo();
		// With no cached user info, every view keeps its layout text, including the title.
		if (userInfoData == null) {
			return;
		}
		tvName.setText(userInfoData.name);
		if (INFO_COACH == tag) {
			title.setText("教练认证");
			StringBuilder stringBuilder = new StringBuilder("教练证：");
			// The coach card number is preferred, and coachId is used only when the card is empty.
			if (ABTextUtil.isEmpty(userInfoData.coachCard)) {
				stringBuilder.append(userInfoData.coachId);
			}else {
				stringBuilder.append(userInfoData.coachCard);
			}
			if (!ABTextUtil.isEmpty(userInfoData.carDriveNumber)) {
				stringBuilder.append("\n行驶证：").append(userInfoData.carDriveNumber);
			}
			// Only state 0 sets the progress text. Any other value leaves the layout's text in
			// place.
			if (userInfoData.checkDriveIdState == 0) {
				tvCheckProgress.setText("教练审核中，结果将在7个工作日内通知您");
			}
			tvInfo.setText(stringBuilder);
		}else {
			title.setText("实名认证");
			String id = userInfoData.idNumber;
			// A null ID leaves tvInfo unchanged.
			if (id != null) {
				int len = id.length();
				// IDs longer than 13 characters have indexes 9 to 12 replaced with four asterisks,
				// so "ABCDEFGHIJKLMNOPQR" becomes "ABCDEFGHI****NOPQR". Shorter IDs are shown in
				// full.
				if (len > 13) {
					id = id.substring(0, 9) + "****" + id.substring(13, len);
				}
				tvInfo.setText(id);
			}
			if (userInfoData.checkDriveIdState == 0) {
				tvCheckProgress.setText("信息审核中，结果将在7个工作日内通知您");
			}
		}
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this, mView);
	}

	/**
	 * The annotation connects the back view to this method during ViewUtils.inject.
	 */
	@OnClick(R.id.back)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			dismiss();
			break;

		default:
			break;
		}
	}
}
