/*
 * Shows the signed-in coach's profile from the app-wide cached user info, opens dialogs for
 * editing details, the phone number and identity or coach-license verification, and lets the user
 * replace the head icon. updateUserInfo fills the bound views from App.getAppData().getUserInfo()
 * on creation and again whenever a UserInfoUpdatedEvent arrives over EventBus. A new icon passes
 * through a chain: the image picker reports bytes by ImageSelectEvent, an upload token is fetched,
 * the bytes go to Qiniu storage, the returned key is posted to the server, and on success the
 * cached user info is updated and saved and a StringHolderAlt event reloads the icon. The fragment
 * registers with EventBus in onCreateView and unregisters in onDestroy.
 */
package com.teltebex.lili.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import event.UserInfoUpdatedEvent;
import app.event.StringHolderAlt;
import app.event.StringHolderThird;

import app.http.ResponseErrorHandler;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.PostHeadIcon;
import com.teltebex.lili.bean.UpTokenBean;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.bean.response.UpTokenResponse;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.PersonalInfoModifyDialogFragment;
import com.teltebex.lili.fragment.login.CoachInfoFragment;
import com.teltebex.lili.fragment.login.IdentityFragment;
import com.teltebex.lili.fragment.setting.InfoCheckCoachLicenseFragment;
import com.teltebex.lili.fragment.setting.InfoCheckIDCardFragment;
import com.teltebex.lili.fragment.setting.MidifyPhoneFragment;
import com.teltebex.lili.imageselect.ImageSelectActivity;
import com.teltebex.lili.imageselect.ImageSelectEvent;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.QiniuUploadUtils;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.qiniu.android.http.ResponseInfo;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.UpProgressHandler;

import java.text.MessageFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationFragment extends BaseDialogFragment {

    /**
     * Passed to the image picker and compared with ImageSelectEvent.tag, so this fragment ignores
     * image picks started by other screens.
     */
    private static final String TAG = "PersonalInformationFragment";

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_but)
    TextView tvRightBtn;
    @BindView(R.id.imgv_photo)
    ImageView mImgvPhoto;
    @BindView(R.id.imgv_male)
    ImageView mImgvMale;
    @BindView(R.id.imgv_female)
    ImageView mImgvFemale;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.rating_average)
    RatingBar mRaingAverage;
    @BindView(R.id.tv_license_car_type)
    TextView mLicenseCarType;
    @BindView(R.id.tv_coach_level)
    TextView mCoachLevel;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.tv_lili_teach_age)
    TextView mLiliTeachAge;
    @BindView(R.id.drive_school)
    TextView mDriveSchool;

    @BindView(R.id.phone_number)
    TextView mPhoneNumber;
    @BindView(R.id.tv_id_verification_status)
    TextView mIdVerificationStatus;
    @BindView(R.id.tv_coach_license_verification_status)
    TextView mCoachLicenseVerificationStatus;


    /**
     * Shown only when the user info carries an import source, hidden otherwise.
     */
    @BindView(R.id.layout_school)
    View mLayoutSchool;   //驾校布局


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout into mView and binds the fields; it must run before updateUserInfo,
        // which writes into those bound views.
        viewInject(inflater, container, R.layout.personal_information);
        updateUserInfo();
        // Registered after the first fill; from here later changes arrive through the onEvent
        // subscribers until onDestroy unregisters.
        EventBus.getDefault().register(this);
        return mView;
    }


    @Override
    protected void initView() {
        title.setText(R.string.info_personal);

        // The title bar's right button serves as the edit button; its click opens
        // PersonalInfoModifyDialogFragment.
        tvRightBtn.setText("修改");
    }

    /**
     * One handler for every clickable view; the generated binding attaches it to each listed id,
     * and the switch picks the action by the clicked view's id.
     */
    @OnClick({R.id.back, R.id.right_but, R.id.layout_phone, R.id.imgv_photo, R.id.layout_id_check, R.id.layout_coach_check})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                dismiss();
                break;
            case R.id.right_but:
                showDialogFragment(new PersonalInfoModifyDialogFragment());
                break;
            case R.id.layout_phone:
                showDialogFragment(new MidifyPhoneFragment());
                break;
            case R.id.imgv_photo: {
                // Picking a new photo is offered only when the user info is not marked as
                // imported; otherwise the tap does nothing. The picker gets TAG so its result can
                // be matched in onEvent(ImageSelectEvent).
                if (!App.getAppData().getUserInfo().isImport()) {
                    startActivity(ImageSelectActivity.createIntent(getContext(), TAG));
                }
            }
            break;
            case R.id.layout_id_check: {
                //身份信息审核
                UserInfoData info = App.getAppData().getUserInfo();
                if (info != null) {
                    // Maps checkIdState to a screen: 0 opens the identity submission form, 1 to 3
                    // open the check screen in the verifying, verified or failed state; any other
                    // value, or missing user info, leaves the tap without effect.
                    switch (info.checkIdState) {
                        case 0://未认证
                            showDialogFragment(new IdentityFragment());
                            break;
                        case 1:    //认证中
                            showDialogFragment(InfoCheckIDCardFragment.newInstance(UserInfoData.VerifyState.verifying));
                            break;
                        case 2:   //已认证
                            showDialogFragment(InfoCheckIDCardFragment.newInstance(UserInfoData.VerifyState.verified));
                            break;
                        case 3:
                            showDialogFragment(InfoCheckIDCardFragment.newInstance(UserInfoData.VerifyState.verify_fail));
                            break;
                    }
                }
            }
            break;
            case R.id.layout_coach_check: {
                UserInfoData info = App.getAppData().getUserInfo();
                if (info != null) {
                    // Same mapping as the identity check, applied to checkDriveIdState with the
                    // coach-info form and the coach-license check screen.
                    switch (info.checkDriveIdState) {
                        case 0://未认证
                            showDialogFragment(new CoachInfoFragment());
                            break;
                        case 1:    //认证中
                            showDialogFragment(InfoCheckCoachLicenseFragment.newInstance(UserInfoData.VerifyState.verifying));
                            break;
                        case 2:   //已认证
                            showDialogFragment(InfoCheckCoachLicenseFragment.newInstance(UserInfoData.VerifyState.verified));
                            break;
                        case 3:
                            showDialogFragment(InfoCheckCoachLicenseFragment.newInstance(UserInfoData.VerifyState.verify_fail));
                            break;
                    }
                }
            }
            break;

        }
    }


    @Subscribe
    public void onEvent(ImageSelectEvent e) {
        // Drops events with no tag or a tag other than TAG, so only picks started here lead to an
        // upload.
        if (e == null || e.tag == null || !e.tag.equals(TAG)) {
            return;
        }
        handleImageSelected(e);
    }

    @Subscribe
    public void onEvent(StringHolderThird e) {
        // Shows a new phone number carried in the event text; a null event or text keeps the
        // current number.
        if (e != null && e.text != null) {
            mPhoneNumber.setText(e.text);
        }
    }

    @Subscribe
    public void onEvent(UserInfoUpdatedEvent e) {
        // Re-reads the whole profile from the cached user info rather than applying only what
        // changed.
        updateUserInfo();
    }

    private void updateUserInfo() {
        // Returns without touching the views when no user info is cached, so they keep their
        // previous or layout content.
        UserInfoData i = App.getAppData().getUserInfo();
        if (i == null) {
            return;
        }
        String headIcon = i.headIcon;
        // An empty head icon path skips loading and leaves whatever image the view already shows.
        if (!ABTextUtil.isEmpty(headIcon)) {
            loadHeadIcon(headIcon);
        }
        mTvName.setText(i.name);
        mPhoneNumber.setText(i.phoneNum);
        String birthday = i.idNumber;
        int years = 0;
        // Age comes only from an 18-character idNumber, reading the characters at indexes 6 to 9
        // as a birth year; for example 1990 there gives the current calendar year minus 1990. Any
        // other idNumber shows 0岁.
        if (!ABTextUtil.isEmpty(birthday) && birthday.length() == 18) {
            String year = birthday.substring(6, 8 + 2);// 年份
            Calendar date = Calendar.getInstance();
            int tempyear = date.get(Calendar.YEAR);
            years = tempyear - Integer.valueOf(year);
        }
        mTvAge.setText(String.valueOf(years) + "岁");
        // resolveSex may override the stored sex with the one implied by the ID number; both icons
        // are hidden first so an unknown result shows neither.
        String sex = resolveSex(i.idNumber, i.sex);
        mImgvMale.setVisibility(View.INVISIBLE);
        mImgvFemale.setVisibility(View.INVISIBLE);
        if (sex.equals("男")) {
            mImgvMale.setVisibility(View.VISIBLE);
        } else if (sex.equals("女")) {
            mImgvFemale.setVisibility(View.VISIBLE);
        }

        if (!ABTextUtil.isEmpty(i.importSrc)) {
            mDriveSchool.setText(i.importSrc);
            mLayoutSchool.setVisibility(View.VISIBLE);
        } else {
            mLayoutSchool.setVisibility(View.GONE);
        }
        // starLevel is divided by 20, so 100 becomes 5.0 and 70 becomes 3.5, before
        // FormatUtils.float2Int turns it into the whole number given to the rating bar.
        int level = Integer.valueOf(FormatUtils.float2Int(i.starLevel / 20f));
        mRaingAverage.setRating(level);

        mLicenseCarType.setText(i.getFormatDrivingType());

        mCoachLevel.setText(formatCoachLevel(i.coachLevel));
        // A null coachAge shows an empty string instead of the text null小时.
        mLiliTeachAge.setText(i.coachAge == null ? "" : i.coachAge + "小时");

        // VerifyState.getState maps each numeric state to the label shown on its verification row.
        mIdVerificationStatus.setText(UserInfoData.VerifyState.getState(i.checkIdState).readableName);
        mCoachLicenseVerificationStatus.setText(UserInfoData.VerifyState.getState(i.checkDriveIdState).readableName);

    }

    /**
     * Loads path into the photo view as a circular image through GlideImgUtils, passing the
     * default coach portrait drawable.
     */
    private void loadHeadIcon(String path) {
        GlideImgUtils.loadCircleImage(getContext(), mImgvPhoto, path,R.drawable.leftbar_portrait_coach);
    }

    /**
     * Indexes a string of Chinese numerals from 零 to 十, so level 3 yields 三级 and level 10 yields
     * 十级; negative levels or levels above 10 yield 未知.
     */
    private String formatCoachLevel(int level) {
        if (level >= 0 && level < "零一二三四五六七八九十".length()) {
            return "零一二三四五六七八九十".charAt(level) + "级";
        }
        return "未知";
    }

    /**
     * Starts from the stored sex code, 0 for 女 and 1 for 男, anything else 未知. An 18-character
     * idNumber takes precedence: the digit at index 16 decides, even meaning 女 and odd 男, so a
     * digit 3 gives 男 whatever the stored code says.
     */
    private String resolveSex(String idNumber, int sex) {
        String sexLabel = "未知";
        switch (sex) {
            case 0:
                sexLabel = "女";
                break;
            case 1:
                sexLabel = "男";
                break;
        }
        //如果输入了正确的身份证号，由证件联动
        if (idNumber != null && idNumber.length() == 18) {
            if (idNumber.length() == 18) {
                sexLabel = (Integer.parseInt(idNumber.trim().substring(16, 16 + 1)) % 2 == 0) ? "女" : "男";
            }
        }
        return sexLabel;
    }


    protected void handleImageSelected(final ImageSelectEvent e) {
        // Nothing is uploaded when the picker delivered no bytes.
        if (e == null || e.data == null) return;
        uploadImage(e.data);
    }


    /**
     * First step of the icon upload: asks the server for an upload token for the current user with
     * userType 1, sent as GET query parameters. Only a successful token response starts the Qiniu
     * upload; parse errors are printed and end the chain, and HTTP errors go to
     * ResponseErrorHandler.
     */
    private void uploadImage(final byte[] imageBytes) {
        UpTokenBean bean = new UpTokenBean();
        bean.userId = App.getAppData().getUserId();
        bean.userType = 1;
        HttpClientUtil.get(getActivity(), this,
                ApiEndpoints.UP_TOKEN_PATH + "?" + HttpClientUtil.toGetRequest(bean),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object resp) {
                        handleUpTokenResponse((String) resp);
                    }

                    public void handleUpTokenResponse(String resp) {
                        try {
                            UpTokenResponse upTokenResponse = GsonUtil.parseDirectly(resp, UpTokenResponse.class);
                            if (upTokenResponse.isResponseSuccess()) {
                                String upToken = upTokenResponse.data.upToken;
                                Configuration config = QiniuUploadUtils.configuration();
                                // A new UploadManager is built for each upload from the
                                // configuration supplied by QiniuUploadUtils.
                                UploadManager mgr = new UploadManager(config);
                                uploadFile(mgr, upToken, imageBytes);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorHandler(getContext()));
    }

    /**
     * Hands the bytes and token to the Qiniu UploadManager with a null key; progress reports are
     * ignored and the cancellation signal always answers false, so a started upload is never
     * cancelled from here and ends in completeHandler.
     */
    protected void uploadFileWithHandler(final UploadManager mgr, final String upToken, final byte[] imageBytes,
                                         final UpCompletionHandler completeHandler) {
        mgr.put(imageBytes, null, upToken, completeHandler, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        }));
    }

    /**
     * Reads the stored file's key from the upload response JSON and passes it on as the head icon
     * path. Without JSON nothing is posted; if the key field is missing, picPath stays null and
     * postHeadIcon ignores it.
     */
    private void uploadFile(final UploadManager mgr, final String upToken, final byte[] imageBytes) {
        uploadFileWithHandler(mgr, upToken, imageBytes, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo respInfo, JSONObject jsonObj) {
                String picPath = null;
                if (jsonObj != null) {
                    try {
                        picPath = jsonObj.getString("key");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    postHeadIcon(picPath);
                }
            }
        });
    }

    /**
     * Last step of the chain: tells the server the new icon path. On a successful response it
     * broadcasts the path as StringHolderAlt, which this fragment also receives to redraw the
     * icon, then writes the path into the cached user info and saves it, so later updateUserInfo
     * calls show the new icon. A null path is ignored.
     */
    protected void postHeadIcon(final String picPath) {
        if (picPath != null) {
            PostHeadIcon postHeadIcon = new PostHeadIcon();
            postHeadIcon.picPath = picPath;
            HttpClientUtil.post(getActivity(), this, MessageFormat.format(ApiEndpoints.HEAD_ICON_PATH, postHeadIcon.userId),
                    HttpClientUtil.toPostRequest(postHeadIcon), new OkHttpManager.Listener() {
                        @Override
                        public void onResponse(Object resp) {
                            handleHeadIconResponse((String) resp);
                        }

                        public void handleHeadIconResponse(String resp) {
                            try {
                                BaseResponse response = GsonUtil.parseDirectly(resp, BaseResponse.class);
                                if (response.isResponseSuccess()) {
                                    EventBus.getDefault().post(new StringHolderAlt(picPath));
                                    UserInfoData i = App.getAppData().getUserInfo();
                                    i.headIcon = picPath;
                                    App.getAppData().setUserInfo(i);
                                    App.getAppData().saveData(getContext());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new ResponseErrorHandler(getContext()));
        }
    }


    @Subscribe
    public void onEvent(StringHolderAlt e) {
        // Receives the path posted after a successful head icon update, including the one posted
        // by this fragment itself.
        loadHeadIcon(e.text);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreateView; events posted after this no longer reach this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
