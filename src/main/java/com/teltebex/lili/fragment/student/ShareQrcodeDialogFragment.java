/*
 * Shows a dialog with the signed-in coach's avatar, name, school line and a QR code image, and
 * lets the coach share a follow invitation to one of four share targets or close the dialog.
 * initView fills the header from the app-wide user info, then fetches the QR code image address
 * over HTTP and loads it into the image view once the reply parses as a success. Clicks arrive
 * through onClick, which maps each share button to a SharePlatform and hands off to shareTo.
 */
package com.teltebex.lili.fragment.student;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;
import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.socialshare.ShareData;
import com.teltebex.lili.socialshare.SharePlatform;
import com.teltebex.lili.socialshare.ShareResultListener;
import com.teltebex.lili.socialshare.ShareUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.io.IOException;

/**
 * 分享二维码的弹框
 */

public class ShareQrcodeDialogFragment extends BaseDialogFragment {

	@BindView(R.id.iv_qrcode)
	ImageView iv_qrcode;

	@BindView(R.id.iv_header)
	ImageView iv_header;
	@BindView(R.id.tv_name)
	TextView tv_name;
	@BindView(R.id.tv_school)
	TextView tv_school;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		return viewInject(inflater,container,R.layout.fragment_dlg_share_qrcode);
	}



	@Override protected void initView() {
		UserInfoData userInfo = App.getAppData().getUserInfo();
		GlideImgUtils.loadCircleImage(getContext(),iv_header,userInfo.headIcon,R.drawable.leftbar_portrait_coach);
		tv_name.setText(userInfo.name);

		// Imported coaches show their import source instead of the school name. Either line is
		// hidden when its text is empty, so an empty value leaves no blank row.
		if ("1".equals(userInfo.isImport)){
			tv_school.setVisibility(TextUtils.isEmpty(userInfo.importSrc) ? View.GONE : View.VISIBLE);
			tv_school.setText(userInfo.importSrc );
		}else {
			tv_school.setVisibility(TextUtils.isEmpty(userInfo.schoolName) ? View.GONE : View.VISIBLE);
			tv_school.setText(userInfo.schoolName );
		}

		// The query string is built from a fresh BaseCoachBean by HttpClientUtil.toGetRequest and
		// appended after '?' to the QR code path.
		BaseCoachBean bean = new BaseCoachBean();
		HttpClientUtil.get(getContext(), this, ApiEndpoints.QR_CODE_PATH+ "?" + HttpClientUtil.toGetRequest(bean), new OkHttpManager.Listener<String>() {
			@Override public void onResponse(String response) {
				LogUtil.printLogI("response="+response);
				BaseDataResponse<String> baseResponse = GsonUtil
						.parseDirectly(response,
								new TypeToken<BaseDataResponse<String>>() {
								}.getType());
				// A null parse or a non-success reply leaves the QR image empty and shows no
				// message. On success the data field is the image address, which is loaded with 0
				// as the placeholder resource.
				if (baseResponse != null && baseResponse.isResponseSuccess()) {
					GlideImgUtils.loadImageByUrl(getContext(), iv_qrcode, baseResponse.data, 0);
				}
			}
		}, new ResponseErrorHandler(getContext()) {
			@Override
			public void onErrorResponse(IOException e) {
				super.onErrorResponse(e);
			}
		});
	}

	/**
	 * Each of these five ids is wired to this method by the binding class. Back closes the dialog,
	 * and the other four pick the share target.
	 */
	@OnClick(value = { R.id.back, R.id.view_share_weixin, R.id.view_share_weixin_moments ,R.id.view_share_qq ,R.id.view_share_qzone})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				dismissAllowingStateLoss();
				break;

			case R.id.view_share_weixin:// 微信好友
				shareTo(SharePlatform.weixin);
				break;
			case R.id.view_share_weixin_moments: // 微信朋友圈
				shareTo(SharePlatform.weixin_circle);
				break;
			case R.id.view_share_qq:
				shareTo(SharePlatform.qq);
				break;
			case R.id.view_share_qzone: // qq朋友圈
				shareTo(SharePlatform.qq_zone);
				break;

			default:
				break;
		}
	}

	/**
	 * Builds the share card from the current user's name and coachId on every call, so a changed
	 * profile is picked up on the next share. The result listener only reports success, failure or
	 * cancel with a toast and does not close the dialog.
	 */
	public void shareTo(SharePlatform platform) {
		String title = "我是" + App.getAppData().getUserInfo().name + "，我的学员请快来关注我吧";
		String content = "大家好，我是教练"+App.getAppData().getUserInfo().name+"，我的学员扫码关注后将第一时间获得上课通知~";
		String targetUrl = "http://share.example//card/share?coachId="+App.getAppData().getUserInfo().coachId;
		ShareData shareData = new ShareData();
		shareData.mTitle = title;
		shareData.mText = content;
		shareData.mTargetUrl = targetUrl;

		shareData.setCallback(new ShareResultListener() {
			@Override public void onResult(SharePlatform platform) {
				ToastUtil.show(" 分享成功");
			}

			@Override public void onError(SharePlatform platform, Throwable throwable) {
				// The error may be null, so it is checked before printing.
				if (throwable != null) throwable.printStackTrace();
				ToastUtil.show(" 分享失败");
			}

			@Override public void onCancel(SharePlatform platform) {
				ToastUtil.show(" 分享取消");
			}
		});
		ShareUtils.doShare(getActivity(),shareData, platform, new Runnable() {
			@Override public void run() {
			}
		});
	}
}
