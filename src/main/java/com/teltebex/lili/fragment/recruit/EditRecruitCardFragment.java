/*
 * Runs a dialog in which a coach edits an existing recruit card or creates a new one. loadCardData
 * fills the form either from the card in the arguments or, when none was passed, from the stored
 * user info. initView then attaches text watchers that set the dirty flag. Class entries, city
 * picks and header images arrive as EventBus events from other dialogs and update both the card
 * object and the class list views. The fragment registers in onCreateView and unregisters in
 * onDestroyView. Saving copies the form into the card, posts a clone, and on success dismisses and
 * posts refresh events.
 */
package com.teltebex.lili.fragment.recruit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.DataHolders;

import com.bumptech.glide.Glide;
import com.teltebex.lili.App;
import com.teltebex.lili.bean.EnrollVisCardEdit;
import com.teltebex.lili.bean.data.RecruitClass;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CoachDialogFactory;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.setting.CitysListFragment;
import com.teltebex.lili.imageselect.ImageSelectActivity;
import com.teltebex.lili.imageselect.ImageSelectEvent;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.QiniuImageUtil;
import com.teltebex.lili.utils.TextChangeWatcher;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.glide.CircleTransform;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.AppendClassInfoView;
import com.teltebex.lili.widget.TagsViewHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ListIterator;

import app.http.ResponseErrorHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Holds the card being edited, plus the class view and class object last tapped; later class edit
 * and delete events act on that pair.
 */
public class EditRecruitCardFragment extends BaseDialogFragment {
	@BindView(R.id.tv_tips) TextView tvTips;
	@BindView(R.id.scroll_view) ScrollView scrollView;
	@BindView(R.id.lay_header) View layHeader;
	@BindView(R.id.img_header) ImageView imgHeader;
	@BindView(R.id.edt_name) EditText edtName;
	@BindView(R.id.edt_phone) TextView edtPhone;
	@BindView(R.id.edt_teach_year) EditText edtTeachYear;
	@BindView(R.id.edt_school) EditText edtSchool;
	@BindView(R.id.edt_city) TextView edtCity;
	@BindView(R.id.tv_class_none) TextView tvClassNone;
	@BindView(R.id.edt_range) EditText edtRange;
	@BindView(R.id.lay_tags) LinearLayout layContent;
	@BindView(R.id.lay_class) LinearLayout layClass;
	@BindView(R.id.edt_info) EditText edtInfo;
	@BindView(R.id.tv_info_count) TextView tvInfoCount;
	@BindView(R.id.btn_go) TextView btnGo;
	/**
	 * Set only when no card came in the arguments; after a successful save it decides whether the
	 * preview dialog opens.
	 */
	private boolean isNewCard;
	private EnrollVisCardEdit card;
	private TagsViewHelper tagsHelper;
	/**
	 * Set together with editingClass when a class view is tapped; the next type 2 or type 3 event
	 * removes this view and replaces editingClass, found by reference, in the card's list.
	 */
	private AppendClassInfoView editingClassView;
	private RecruitClass editingClass;
	/**
	 * Turned on by text changes, city picks, image events and class events; confirmExit asks about
	 * unsaved changes only when it is true.
	 */
	private boolean dirty;
	
	/**
	 * Stores the card under the "data" key, which loadCardData reads back; passing null makes
	 * loadCardData build a new card.
	 */
	public static EditRecruitCardFragment newInstance(EnrollVisCardEdit data) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", data);
		EditRecruitCardFragment fragment = new EditRecruitCardFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup parentLayout, Bundle savedIntanceState) {
		super.onCreateView(inflater, parentLayout, savedIntanceState);
		viewInject(inflater, parentLayout, R.layout.fragment_recruit_card_edit);
		EventBus.getDefault().register(this);
		// Consumes only the release of the back key and routes it to confirmExit, so unsaved
		// changes are not dropped silently; the press and every other key return false and get the
		// dialog's default handling.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					confirmExit();
				} else {
					return false;
				}
				return true;
			}
		});
		return mView;
	}
	
	/**
	 * Closes at once when nothing changed. Otherwise it shows a save-changes dialog: the sure
	 * button saves if validation passes (without a toast), and any other button closes without
	 * saving. The prompt itself is dismissed after either choice.
	 */
	public void confirmExit() {
		if (!dirty) {
			dismissAllowingStateLoss();
		} else {
			final WarnDialogFragment dialog = CoachDialogFactory.showSaveChangesDialog();
			dialog.setClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (R.id.btn_sure == v.getId()) {
						if (validateInput(false)) {
							saveCard();
						} else {
							// When validation fails the editor stays open and a warning dialog
							// appears instead of saving.
							CoachDialogFactory.showWarnDialog(getFragmentManager(), "");
						}
					} else {
						dismissAllowingStateLoss();
					}
					dialog.dismissAllowingStateLoss();
				}
			});
			showDialogFragment(dialog, false);
		}
	}

	/**
	 * Must run after the views are bound, since it writes into them. A new card takes name, city,
	 * head icon and an imported school from the user info. An existing card fills every field and
	 * rebuilds its class views. In both cases the phone number is overwritten with the app's
	 * stored mobile, and the header shows the user info icon rather than the card's.
	 */
	private void loadCardData() {
		tagsHelper = new TagsViewHelper();
		tagsHelper.initView(getContext(), layContent, 4);
		UserInfoData data = App.getAppData().getUserInfo();
		card = getArguments().getParcelable("data");
		if (null == card) {
			card = new EnrollVisCardEdit();
			card.setName(data.name);
			card.setCityName(data.cityName);
			edtCity.setText(data.cityName);
			card.setHeadIcon(data.headIcon);
			String importSchool = data.importSrc;
			if (!TextUtils.isEmpty(importSchool)) {
				edtSchool.setText(importSchool);
				card.setSchoolName(importSchool);
			}
			isNewCard = true;
		} else {
			edtSchool.setText(card.getSchoolName());
			edtTeachYear.setText(card.getSchoolAge());
			edtCity.setText(card.getCityName());
			edtRange.setText(card.getArea());
			edtInfo.setText(card.getProfile());
			tvInfoCount.setText(String.format("", edtInfo.length()));
			tagsHelper.setCoachTag(card.getCoachTag());
			addClassViews(card.getWechatEnrollClassList());
		}
		edtName.setText(card.getName());
		card.setPhoneNum(App.getAppData().getMobile());
		edtPhone.setText(card.getPhoneNum());
		GlideImgUtils.loadCircleImage(getContext(), imgHeader, data.headIcon, R.drawable.leftbar_portrait_coach);
		// Imported users cannot change header or name; imported or check-passed users also cannot
		// change a city or school that already has a value.
		if (data.isImport()) {
			layHeader.setEnabled(false);
			edtName.setEnabled(false);
			lockImportedFields();
		} else if (App.getAppData().getCheckCoachInfo().isCheckPassed()) {
			lockImportedFields();
		}
	}

	/**
	 * Only non-empty fields are locked, so a user can still fill in a missing city or school.
	 */
	private void lockImportedFields() {
		if (!TextUtils.isEmpty(card.getCityName())) {
			edtCity.setEnabled(false);
		}
		if (!TextUtils.isEmpty(card.getSchoolName())) {
			edtSchool.setEnabled(false);
		}
	}

	/**
	 * A null or empty list leaves the layout untouched, so the none label keeps its initial state;
	 * otherwise the views are rebuilt for each class not of type 3.
	 */
	private void addClassViews(ArrayList<RecruitClass> list) {
		if (null == list || list.isEmpty()) {
			return;
		}
		layClass.removeAllViews();
		for (RecruitClass item : list) {
			if (item.getType() != 3) {
				addClassView(item);
			}
		}
	}

	@Override protected void initView() {
		loadCardData();
		// The watchers are attached only after loadCardData, so filling the form from saved data
		// does not mark it dirty.
		TextChangeWatcher watcher = new TextChangeWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				dirty = true;
			}
		};
		edtName.addTextChangedListener(watcher);
		edtRange.addTextChangedListener(watcher);
		edtTeachYear.addTextChangedListener(watcher);
		edtSchool.addTextChangedListener(watcher);
		edtPhone.addTextChangedListener(watcher);
		// The profile watcher also updates the counter, keeps the view scrolled to the bottom with
		// focus in the field, and rechecks the limits on every change without a toast.
		edtInfo.addTextChangedListener(new TextChangeWatcher() {
			@Override public void afterTextChanged(Editable s) {
				tvInfoCount.setText(String.format("", s.length()));
				scrollView.fullScroll(View.FOCUS_DOWN);
				edtInfo.requestFocus();
				dirty = true;
				validateInput(false);
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	/** Check the profile length and the name, city and range text. */
	private boolean validateInput(boolean showToast) {
		// The 100 character profile limit is checked first and returns false before the required
		// fields are looked at; for example, a 101 character profile shows the tip and leaves
		// btnGo as it is. Name, city and range must be non-empty. Success enables btnGo; failure
		// shows a toast only when showToast is true.
		if (edtInfo.length() > 100) {
			tvTips.setText("最多可输入100个字");
			tvTips.setVisibility(View.VISIBLE);
			return false;
		}
		tvTips.setVisibility(View.GONE);
		boolean success = edtName.length() > 0 && edtCity.length() > 0 && edtRange.length() > 0;
		if (success) {
			btnGo.setEnabled(true);
		} else if (showToast) {
			ToastUtil.show("");
		}
		return success;
	}
	
	/**
	 * The back id comes from the cn.udesk resource class. The header opens the image picker tagged
	 * with this class name, which the ImageSelectEvent handler matches. The city field opens the
	 * city list, whose pick arrives as an IntStringPair event.
	 */
	@OnClick({ cn.udesk.R.id.back, R.id.lay_header, R.id.btn_go, R.id.edt_city, R.id.btn_add_class })
	public void onClick(View v) {
		switch (v.getId()) {
			case cn.udesk.R.id.back:
				confirmExit();
				break;
			case R.id.lay_header:
				startActivity(ImageSelectActivity.createIntent(getContext(), getClass().getName()));
				break;
			case R.id.btn_go:
				if (validateInput(true)) {
					saveCard();
					UMengUtils.onEvent("click2", "", "编辑招生-点击保存");
				}
				break;
			case R.id.edt_city:
				showDialogFragment(new CitysListFragment());
				break;
			case R.id.btn_add_class:
				checkAndAddClass();
				break;
		}
	}
	
	/**
	 * A count above 4 means five live classes already exist, so a sixth is refused. For example,
	 * with 5 live classes and 2 deleted ones the count is 5 and the alert shows. Passing null
	 * opens the class editor for a new class.
	 */
	private void checkAndAddClass() {
		if (countValidClasses(card.getWechatEnrollClassList()) > 4) {
			DialogUtil.alter(getContext(), "最多只能添加5个招生班型哦。");
		} else {
			showDialogFragment(EditRecruitClassFragment.newInstance(null));
			UMengUtils.onEvent("click2", "", "");
		}
	}
	
	/**
	 * Refuses to save when no class outside type 3 remains. The class list, including type 3
	 * entries, goes into the list field as a JSON string. The clone's list object is nulled before
	 * posting, leaving only that string. The URL is formatted with the card's userId.
	 */
	private void saveCard() {
		ArrayList<RecruitClass> classList = card.getWechatEnrollClassList();
		if (countValidClasses(classList) == 0) {
			DialogUtil.alter(getContext(), "请至少添加一个招生班型。");
			return;
		}
		card.setList(GsonUtil.toJson(classList));
		card.setName(edtName.getText().toString());
		card.setSchoolName(edtSchool.getText().toString());
		card.setSchoolAge(edtTeachYear.getText().toString());
		card.setArea(edtRange.getText().toString());
		card.setCoachTag(tagsHelper.getTags());
		card.setProfile(edtInfo.getText().toString());
		EnrollVisCardEdit cloned = (EnrollVisCardEdit) card.clone();
		cloned.setWechatEnrollClassList(null);
		HttpClientUtil.post(getContext(), this, MessageFormat.format(ApiEndpoints.ADD_ENROLL_CARD_PATH, cloned.userId), HttpClientUtil.toPostRequest(cloned),
				new OkHttpManager.Listener() {
			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}
			public void handleResponse(String response) {
				// Parse errors are caught and printed; a response that is not successful leaves
				// the dialog open and posts no events.
				try {
					BaseResponse result = GsonUtil.parseDirectly(response, BaseResponse.class, true);
					if (result.isResponseSuccess()) {
						// The preview opens before this dialog dismisses, and the two events tell
						// other screens that the card changed.
						showPreviewIfNew();
						dismissAllowingStateLoss();
						EventBus.getDefault().post(new DataHolders.RecruitCardSavedEvent());
						EventBus.getDefault().post(new DataHolders.RecruitCardRefreshEvent());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new ResponseErrorHandler(getContext()));
	}
	
	/**
	 * A null or empty list counts as zero.
	 */
	private int countValidClasses(ArrayList<RecruitClass> list) {
		int classCount = 0;
		if (null != list && !list.isEmpty()) {
			for (RecruitClass item : list) {
				if (item.getType() != 3) {
					// classes of type 3 were deleted but stay in the list
					classCount++;
				}
			}
		}
		return classCount;
	}
	
	private void showPreviewIfNew() {
		// Only a card created here, not one passed in, opens ViewRecruitCardFragment after saving.
		if (isNewCard) {
			showDialogFragment(ViewRecruitCardFragment.newInstance(null));
		}
	}

	// ********************************************* Event Subscribers ********************************************

	@Subscribe
	public void onEvent(DataHolders.IntStringPair cityField) {
		// Takes the city list's pick: label becomes the city name and count is stored as the city
		// id.
		dirty = true;
		edtCity.setText(cityField.label);
		card.setCityId(cityField.count);
		card.setCityName(cityField.label);
	}
	
	@Subscribe
	public void onEvent(ImageSelectEvent data) {
		// dirty is set even for events carrying another tag; only events tagged with this class's
		// name are passed to QiniuImageUtil.onCaptureOk and shown in the header.
		dirty = true;
		if (data != null && data.tag != null && data.tag.equals(getClass().getName())) {
			QiniuImageUtil.onCaptureOk(getContext(), data);
			Glide.with(this).load(data.data).transform(new CircleTransform(getContext())).into(imgHeader);
		}
	}
	
	@Subscribe
	public void onEvent(DataHolders.StringHolderNested data) {
		// A non-empty text becomes the card's head icon and is shown in the header; this handler
		// does not set dirty.
		if (data != null && !TextUtils.isEmpty(data.text)) {
			GlideImgUtils.loadCircleImage(getContext(), imgHeader, data.text, R.drawable.leftbar_portrait_coach);
			card.setHeadIcon(data.text);
		}
	}
	
	@Subscribe
	public void onEvent(RecruitClass recruitClass) {
		// A missing list is created and the layout cleared before any change. Type 1 appends a new
		// class and its view, type 2 replaces the class being edited, and type 3 marks it deleted;
		// any other type only sets dirty.
		if (card.getWechatEnrollClassList() == null) {
			card.setWechatEnrollClassList(new ArrayList<RecruitClass>(2));
			layClass.removeAllViews();
		}
		dirty = true;
		switch (recruitClass.getType()) {
			case 1:
				card.getWechatEnrollClassList().add(recruitClass);
				addClassView(recruitClass);
				break;
			case 2:
				addEditableClassView(recruitClass);
				break;
			case 3:
				onClassDeleted(recruitClass);
				break;
		}
	}
	
	private void onClassDeleted(RecruitClass recruitClass) {
		// The view leaves the layout, but the type 3 object stays in the list in place of the old
		// one; countValidClasses and addClassViews skip it.
		layClass.removeView(editingClassView);
		if (layClass.getChildCount() == 0) {
			tvClassNone.setVisibility(View.VISIBLE);
		}
		replaceClassInList(recruitClass);
	}
	
	private void replaceClassInList(RecruitClass recruitClass) {
		// Matches by reference to editingClass, so the list must still hold the exact object that
		// was tapped; with no match the list is left unchanged.
		ListIterator<RecruitClass> iterator = card.getWechatEnrollClassList().listIterator();
		while (iterator.hasNext()) {
			if (iterator.next() == editingClass) {
				iterator.set(recruitClass);
				break;
			}
		}
	}
	
	private void addEditableClassView(final RecruitClass recruitClass) {
		// The edited view is replaced by a new one added at the end of the layout, so an edited
		// class moves to the bottom. Its listener captures the new object, and the list entry is
		// replaced so later edits can match it.
		layClass.removeView(editingClassView);

		AppendClassInfoView item = new AppendClassInfoView(getContext());
		item.setData(recruitClass);
		layClass.addView(item);
		item.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				editingClassView = (AppendClassInfoView) v;
				editingClass = recruitClass;
				showDialogFragment(EditRecruitClassFragment.newInstance(recruitClass));
			}
		});
		replaceClassInList(recruitClass);
	}

	private void addClassView(final RecruitClass bean) {
		// Each view's listener records itself and its class as the editing pair before opening the
		// class editor, which answers later with a type 2 or type 3 event.
		final AppendClassInfoView item = new AppendClassInfoView(getContext());
		item.setData(bean);
		layClass.addView(item);
		tvClassNone.setVisibility(View.GONE);
		item.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				editingClassView = item;
				editingClass = bean;
				showDialogFragment(EditRecruitClassFragment.newInstance(bean));
			}
		});
	}

}
