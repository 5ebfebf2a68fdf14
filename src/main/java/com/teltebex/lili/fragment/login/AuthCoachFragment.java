/*
 * Runs a dialog step that collects a coach's two licence photos, a city choice and agreement
 * consent, then opens AuthCarFragment with the collected data. newInstance stores the bean in the
 * arguments, and loadDrPhotos works on a clone of it. Tapping a photo records which slot it fills
 * in photoIndex and launches ImageSelectActivity tagged with TAG. The selected bitmap comes back
 * as an ImageSelectEvent, is saved to the app's files directory and uploaded, and the returned URL
 * is written into coachInfo, which is then marked changed. Both the back key and the back button
 * go through confirmClose. EventBus registration in onCreateView is paired with unregistration in
 * onDestroy.
 */
package com.teltebex.lili.fragment.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.event.DataHolders;

import com.teltebex.lili.bean.response.CheckCoachInfoBean;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CoachDialogFactory;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.setting.CitysListFragment;
import com.teltebex.lili.imageselect.ImageSelectActivity;
import com.teltebex.lili.imageselect.ImageSelectEvent;
import com.teltebex.lili.utils.ContactUtils;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.QiniuUploadUtils;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.glide.GlideImgUtils;

import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuthCoachFragment extends BaseDialogFragment {
	private static final String TAG = "AuthCoachFragment";

	private static final int REQUEST_PRIMARY = 1;
	private static final int REQUEST_SECONDARY = 2;

	/**
	 * These are local file names for the two slots. Each new selection overwrites the previous
	 * file for its slot.
	 */
	private static final String PRIMARY_IMG_FILE = "driving_primary_img.png";
	private static final String SECONDARY_IMG_FILE = "driving_secondary_img.png";

	@BindView(cn.udesk.R.id.title) TextView title;

	@BindView(R.id.right_but) TextView rightBut;
	@BindView(R.id.lay_content) LinearLayout layContent;

	@BindView(R.id.tv_city) TextView tv_city;

	@BindView(R.id.img_dr) ImageView imgDr;
	@BindView(R.id.img_dr_re) ImageView imgDrRe;
	@BindView(R.id.btn_next) TextView btnNext;
	@BindView(R.id.cb_check) CheckBox cbCheck;

	/**
	 * This is a working copy of the argument bean; photo URLs, the city id and the changed flag
	 * are written here.
	 */
	private CheckCoachInfoBean coachInfo;
	/**
	 * 1 means the imgDr / drPhoto slot and 2 means the imgDrRe / drPhoto2 slot. It is set on tap
	 * and read when the image event arrives.
	 */
	private int photoIndex;

	private ProgressDialog progressDialog = null;

	public static AuthCoachFragment newInstance(CheckCoachInfoBean bean) {
		Bundle arg = new Bundle();
		// The "data" key must match the one read in loadDrPhotos.
		arg.putParcelable("data", bean);
		AuthCoachFragment fragment = new AuthCoachFragment();
		fragment.setArguments(arg);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewInject(inflater, container, R.layout.fragment_dlg_add_drphoto);

		// The spinner is created hidden and is shown only while an upload is in progress.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("");
		progressDialog.hide();

		loadDrPhotos();

		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean stopEvent = false;
				// Only the key-up of back is consumed and handed to confirmClose, so the
				// close-or-prompt decision stays with confirmClose.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					stopEvent = true;
					AuthCoachFragment.this.confirmClose();
				}
				return stopEvent;
			}
		});

		// Events are delivered only after this point. Events posted before the view is created are
		// missed.
		EventBus.getDefault().register(this);
		return mView;
	}

	/**
	 * If there are no edits, the dialog closes at once. Otherwise a save prompt appears. Choosing
	 * "sure" with both photos present opens AuthCarFragment and leaves this dialog open. Choosing
	 * "sure" with a photo missing shows a warning. Any other button closes this dialog. Example:
	 * after uploading only the first photo, pressing back shows the prompt, and "sure" leads to
	 * the warning.
	 */
	public void confirmClose() {
		if (!coachInfo.isChanged()) {
			dismissAllowingStateLoss();
		} else {
			final WarnDialogFragment warnDialog = CoachDialogFactory.showSaveChangesDialog();
			warnDialog.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (R.id.btn_sure == v.getId()) {
						if (hasBothPhotos()) {
							showDialogFragment(AuthCarFragment.newInstance(coachInfo));
						} else {
							CoachDialogFactory.showWarnDialog(getFragmentManager(), "");
						}
					} else {
						AuthCoachFragment.this.dismissAllowingStateLoss();
					}
					// The prompt is dismissed whichever branch ran.
					warnDialog.dismissAllowingStateLoss();
				}
			});
			showDialogFragment(warnDialog, false);
		}
	}

	private void loadDrPhotos() {
		CheckCoachInfoBean src = getArguments().getParcelable("data");
		coachInfo = src;
		// When clone returns non-null, edits go to the copy and the bean in the arguments stays
		// untouched; a null clone falls back to the original object.
		Object clone = src.clone();
		if (clone != null) {
			coachInfo = (CheckCoachInfoBean) clone;
		}
		// Existing URLs are loaded into the views. An empty or null URL leaves the layout's own
		// image in place.
		if (!TextUtils.isEmpty(coachInfo.getDrPhoto())) {
			GlideImgUtils.loadImage(getContext(), imgDr, coachInfo.getDrPhoto(), R.drawable.certification_driver_license);
		}
		if (!TextUtils.isEmpty(coachInfo.getDrPhoto2())) {
			GlideImgUtils
					.loadImage(getContext(), imgDrRe, coachInfo.getDrPhoto2(), R.drawable.certification_driver_license_re);
		}
	}

	@Override
	protected void initView() {
		title.setText("");
		rightBut.setText("");
		// The checkbox label is a fixed prefix followed by an appended span that is clickable
		// along its whole length and opens the agreement page.
		cbCheck.setText("我已阅读并同意示例学车");
		SpannableString ss = new SpannableString("");
		ss.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(AuthCoachFragment.this.getActivity().getResources().getColor(cn.udesk.R.color.org_f4));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showDialogFragment(
						AgreementFragment.newInstanceWithUrl("https://www.coach-app.example/appPro/articleStatic/coach-rulu.html"));
			}
		}, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The movement method is needed for the span to receive clicks, and the transparent
		// highlight hides the press tint on the linked text.
		cbCheck.setHighlightColor(Color.TRANSPARENT);
		cbCheck.setMovementMethod(LinkMovementMethod.getInstance());
		cbCheck.append(ss);

		cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
	}

	/**
	 * Every id listed here is also wired by the generated binding, which calls this method for
	 * each one.
	 */
	@OnClick({cn.udesk.R.id.back, R.id.right_but, R.id.btn_next, R.id.img_dr, R.id.img_dr_re, R.id.ll_select_city})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_but:
				ContactUtils.callService(getContext());
				break;
			case cn.udesk.R.id.back:
				confirmClose();
				break;
			case R.id.view_image_sample:
				showDialogFragment(
						AgreementFragment.newInstance("https://www.coach-app.example/appPro/html/upload_test_cases.html?id=", "2"));
				break;
			case R.id.btn_next:
				// The next step opens only when checkInputValid passes.
				if (checkInputValid()) {
					showDialogFragment(AuthCarFragment.newInstance(coachInfo));
				}
				break;
			case R.id.img_dr:
				photoIndex = 1;
				// TAG lets onEvent(ImageSelectEvent) accept only the results of this request.
				startActivity(ImageSelectActivity.createIntent(getContext(), TAG, 324, 218,
						2 * 1024 * 1024));
				break;
			case R.id.img_dr_re:
				photoIndex = 2;
				startActivity(ImageSelectActivity.createIntent(getContext(), TAG, 324, 218,
						2 * 1024 * 1024));
				break;
			case R.id.ll_select_city:
				showDialogFragment(new CitysListFragment());
				break;
			default:
				break;
		}
	}

	@Subscribe
	public void onEvent(DataHolders.CoachVerifySubmitEvent obj) {
		dismissAllowingStateLoss();
	}

	@Subscribe
	public void onEvent(DataHolders.IntStringPair obj) {
		tv_city.setText(obj.label);
		// The pair's label is shown, and its count is stored as the city id string; for example,
		// count 110 is stored as "110".
		coachInfo.setCityId(String.valueOf(obj.count));
	}

	@Subscribe
	public void onEvent(ImageSelectEvent event) {
		// Null events, untagged events and events tagged for other screens are ignored.
		if (event != null && event.tag != null && event.tag.equals(TAG)) {
			uploadImage(event.bitmap);
		}
	}

	/**
	 * Photos are checked before the agreement box, so only the first failing rule is reported. The
	 * method returns true only when both checks pass.
	 */
	private boolean checkInputValid() {
		boolean result = false;
		if (!hasBothPhotos()) {
			DialogUtil.alter(getContext(), "");
		} else if (!cbCheck.isChecked()) {
			DialogUtil.alter(getContext(), "请阅读并同意示例学车《教练合作协议》再提交审核。");
		} else {
			result = true;
		}

		return result;
	}

	private boolean hasBothPhotos(){
		// TextUtils.isEmpty treats null as empty, so a missing URL counts as absent.
		return !TextUtils.isEmpty(coachInfo.getDrPhoto()) && !TextUtils.isEmpty(coachInfo.getDrPhoto2());
	}

	/**
	 * 保存所选图片到本地后上传
	 */
	private void uploadImage(Bitmap bitmap) {
		String fileFolder = "";
		// A null bitmap does nothing, not even showing the spinner.
		if (bitmap != null) {
			progressDialog.show();
			// photoIndex is captured at this point so the callback stores the URL in the slot that
			// was chosen when the upload started, even if photoIndex changes before the upload
			// finishes.
			final int uploadIndex = photoIndex;

			try {
				String fileName;
				// Any index other than 1 uses the secondary file and view. The preview is set
				// before the upload, so it appears at once.
				if (photoIndex == 1) {
					fileName = PRIMARY_IMG_FILE;
					imgDr.setImageBitmap(bitmap);
				} else {
					fileName = SECONDARY_IMG_FILE;
					imgDrRe.setImageBitmap(bitmap);
				}
				fileFolder = getActivity().getFilesDir() + "/" + fileName;
				FileOutputStream fileOutputStream = new FileOutputStream(fileFolder);
				// The bitmap is written at full JPEG quality, and the stream is closed before the
				// path is handed to the uploader.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				fileOutputStream.flush();
				fileOutputStream.close();

				QiniuUploadUtils.uploadOneImage(getActivity(), new QiniuUploadUtils.OneImageUploadListener() {
					@Override
					public void onUploaded(String injectUrl) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// An index other than 1 or 2 stores no URL, but coachInfo is still marked
						// changed below.
						switch (uploadIndex) {
							case 1:
								coachInfo.setDrPhoto(injectUrl);
								break;
							case 2:
								coachInfo.setDrPhoto2(injectUrl);
								break;
							default:
								break;
						}
						coachInfo.setChanged(true);
					}
				}, fileFolder);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show("上传图片时出现错误");
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering here matches the registration in onCreateView and stops events from
		// reaching a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
