/*
 * Shows and edits the signed-in coach's profile screen: avatar, name, phone, city, driving school
 * and verification status, read from and written back to App.getAppData(). Clicks in onViewClick
 * open editor dialogs or an image picker, and their results come back as EventBus events that
 * reach this fragment between the registration in onCreateView and the unregistration in
 * onDestroy. An avatar change runs in three steps: fetch an upload token, upload the picked bytes
 * with a Qiniu UploadManager, then post the returned key to the server and cache the resolved
 * address. City changes go to the server in a PUT request, while the name and school handlers here
 * only update the view and the in-memory user info.
 */
package com.teltebex.lili.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.DataHolders;
import app.event.StringHolderAlt;
import app.event.StringHolderThird;
import event.UserInfoUpdatedEvent;

import app.http.ResponseErrorHandler;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.EditUserInfoBean;
import com.teltebex.lili.bean.PostHeadIcon;
import com.teltebex.lili.bean.UpTokenBean;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.bean.response.CheckCoachInfoBean;
import com.teltebex.lili.bean.response.UpTokenResponse;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.login.AuthCoachFragment;
import com.teltebex.lili.fragment.login.AuthInfoFragment;
import com.teltebex.lili.fragment.login.ModifyNameDlgFragment;
import com.teltebex.lili.fragment.setting.CitysListFragment;
import com.teltebex.lili.fragment.setting.MidifyPhoneFragment;
import com.teltebex.lili.imageselect.ImageSelectActivity;
import com.teltebex.lili.imageselect.ImageSelectEvent;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.QiniuUploadUtils;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.qiniu.android.http.ResponseInfo;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.UpProgressHandler;

import java.io.IOException;
import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonalInfoRegisterFragment extends BaseDialogFragment {
    /**
     * Passed to ImageSelectActivity as the request tag, and onEvent(ImageSelectEvent) handles only
     * events carrying this same tag, so images picked for other screens are ignored here.
     */
    private static final String TAG = "PersonalInfoRegisterFragment";
    @BindView(R.id.imgv_photo)
    ImageView mImgvPhoto;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.tv_school)
    TextView mDriveSchool;
    @BindView(R.id.phone_number)
    TextView mPhoneNumber;
    @BindView(R.id.tv_coach_license_verification_status)
    TextView mCoachLicenseVerificationStatus;
    /**
     * The title and back views use ids from a different R class than the other bindings, so the
     * inflated layout must contain views with those ids too.
     */
    @BindView(cn.udesk.R.id.title)
    TextView title;
    @BindView(R.id.layout_city)
    LinearLayout mLayoutCity;
    @BindView(R.id.iv_city_arrow)
    ImageView ivCityArrow;

    /**
     * Latest verification record. It is null until refreshUserInfo finds one in the cache or
     * setCoachInfo stores one, and onCoachCheckClick asks for it while it is still null.
     */
    private CheckCoachInfoBean coachInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Runs before refreshUserInfo because that method writes into the views set up from this
        // layout.
        viewInject(inflater, container, R.layout.personal_information_register);

        refreshUserInfo();

        // Registered after the first refresh, so events posted during creation are not received,
        // but every @Subscribe method below is active from here on.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    protected void initView() {
        title.setText(R.string.info_personal);
    }

    @Subscribe
    public void onEvent(ImageSelectEvent e) {
        if (e != null && e.tag != null && e.tag.equals(TAG)) {
            onImageSelected(e);
        }
    }

    //修改手机号回调
    @Subscribe
    public void onEvent(StringHolderThird event) {
        // A null event or null text is ignored, and the phone view keeps its last value.
        if (event != null && event.text != null) {
            mPhoneNumber.setText(event.text);
        }
    }

    //修改名称回调
    @Subscribe
    public void onEvent(DataHolders.IntStringPairAlt event) {
        // The count is the code given to ModifyNameDlgFragment.newInstance in onViewClick: 10 from
        // the name dialog, 11 from the school dialog. Any other code changes nothing, and this
        // handler neither sends nor saves the new value.
        switch (event.count) {
            case 10://modify name
                mTvName.setText(event.label);
                App.getAppData().getUserInfo().name = event.label;
                break;
            case 11://modify schoolName
                mDriveSchool.setText(event.label);
                App.getAppData().getUserInfo().schoolName = event.label;
                break;
        }
    }

    //修改城市回调
    @Subscribe
    public void onEvent(DataHolders.IntStringPair event) {
        mTvCity.setText(event.label);
        // The label changes before the server replies. updateCity updates the cache on success and
        // restores the label from the cache on a network error.
        updateCity(event.count, event.label);
    }

    @Subscribe
    public void onEvent(UserInfoUpdatedEvent event) {
        refreshUserInfo();
    }

    /**
     * Copies the cached user info into the views and does nothing when no user info is cached. It
     * runs at creation, on UserInfoUpdatedEvent and after a failed city update, so it also resets
     * a city label that was changed ahead of the server.
     */
    private void refreshUserInfo() {
        UserInfoData userInfoData = App.getAppData().getUserInfo();
        if (userInfoData != null) {
            String imgUrl = userInfoData.headIcon;
            // An empty address leaves the current image in place instead of starting a load.
            if (!ABTextUtil.isEmpty(imgUrl)) {
                loadHeadIcon(imgUrl);
            }

            mTvName.setText(userInfoData.name);
            mPhoneNumber.setText(userInfoData.phoneNum);
            // Falls back to the app-wide city when the profile has no city name.
            if (ABTextUtil.isEmpty(userInfoData.cityName)) {
                mTvCity.setText(App.getAppData().getCity());
            } else {
                mTvCity.setText(userInfoData.cityName);
            }

            // An empty school name keeps whatever the view already shows.
            if (!ABTextUtil.isEmpty(userInfoData.schoolName)) {
                mDriveSchool.setText(userInfoData.schoolName);
            }

            coachInfo = App.getAppData().getCheckCoachInfo();
            if (coachInfo != null) {
                // VerifyState.getState maps the numeric check state to the label shown in the
                // status row.
                mCoachLicenseVerificationStatus.setText(
                        UserInfoData.VerifyState.getState(coachInfo.getCheckDrState()).readableName);//设置是否认证
            }

            //如果认证通过 不能选择城市
            if (coachInfo != null && coachInfo.isCheckPassed()) {
                mLayoutCity.setEnabled(false);
                // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not
                // shift when the city becomes locked.
                ivCityArrow.setVisibility(View.INVISIBLE);
            } else {
                mLayoutCity.setEnabled(true);
                ivCityArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadHeadIcon(final String imgUrl) {
        // Draws the image at imgUrl into the round avatar view through
        // GlideImgUtils.loadCircleImage, also passing the default coach portrait drawable.
        GlideImgUtils.loadCircleImage(getContext(), mImgvPhoto, imgUrl, R.drawable.leftbar_portrait_coach);
    }

    //照片选择回调
    protected void onImageSelected(ImageSelectEvent e) {
        // Events without image bytes are dropped, and no token request is made.
        if (e == null || e.data == null) {
            return;
        }

        uploadImage(e.data);
    }

    //获取token准备上传 第一步
    private void uploadImage(final byte[] e) {
        // The token request is a GET whose query string is built from this bean: the current user
        // id and userType 1.
        UpTokenBean upTokenBean = new UpTokenBean();
        upTokenBean.userId = App.getAppData().getUserId();
        upTokenBean.userType = 1;
        String tokenUrl = ApiEndpoints.UP_TOKEN_PATH + "?" + HttpClientUtil.toGetRequest(upTokenBean);
        HttpClientUtil.get(getActivity(), this, tokenUrl, new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        onUpTokenResponse((String) response);
                    }

                    public void onUpTokenResponse(String response) {
                        // Only a successful token response starts the upload. A failure status is
                        // ignored and a parse exception is only printed, so in both cases the
                        // avatar stays unchanged.
                        try {
                            UpTokenResponse upTokenResponse = GsonUtil.parseDirectly(response, UpTokenResponse.class);
                            if (upTokenResponse.isResponseSuccess()) {
                                String token = upTokenResponse.data.upToken;
                                Configuration config = QiniuUploadUtils.configuration();
                                // A new UploadManager is built for each upload from the shared
                                // QiniuUploadUtils configuration.
                                UploadManager uploadManager = new UploadManager(config);
                                putFileWithKey(uploadManager, token, e);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                },
                new ResponseErrorHandler(getContext())
        );
    }

    //上传图片 第二步
    protected void putFile(UploadManager uploadManager, final String token, final byte[] data, final UpCompletionHandler handler) {
        // The key is null, so the name under which the bytes are stored is read back from the
        // completion response in putFileWithKey. The options pass no extra params or mime type and
        // turn the CRC check off.
        uploadManager.put(data, null, token, handler, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // Always false, so nothing on this screen can cancel an upload once it has
                // started.
                return false;
            }
        }));
    }

    private void putFileWithKey(UploadManager uploadManager, String token, final byte[] data) {
        putFile(uploadManager, token, data, new UpCompletionHandler() {
            @Override
            public void complete(String uploadKey, ResponseInfo info, JSONObject response) {
                // If the response has no "key" string the JSONException is printed and key stays
                // null, so saveHeadIcon posts nothing. A null response skips saving altogether.
                String key = null;
                if (response != null) {
                    try {
                        key = response.getString("key");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    saveHeadIcon(key);
                }
            }
        });
    }

    //图片上传至服务器 第三步
    protected void saveHeadIcon(final String picPath) {

        // A null key means the upload gave no stored name, so no request is made and the avatar
        // stays as it was.
        if (picPath != null) {

            PostHeadIcon postHeadIcon = new PostHeadIcon();
            postHeadIcon.picPath = picPath;
            String headIconUrl = MessageFormat.format(ApiEndpoints.HEAD_ICON_PATH, postHeadIcon.userId);
            HttpClientUtil.post(getActivity(), this, headIconUrl, HttpClientUtil.toPostRequest(postHeadIcon), new OkHttpManager.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            onSaveHeadIconResponse((String) response);
                        }

                        public void onSaveHeadIconResponse(String response) {
                            try {
                                BaseResponse baseResponse = GsonUtil.parseDirectly(response, BaseResponse.class);
                                if (baseResponse.isResponseSuccess()) {
                                    // This fragment's own StringHolderAlt handler reloads the
                                    // avatar from the picture's address. The cache is updated and
                                    // persisted only after the server accepts.
                                    HttpPostUtil.getImageUrlByKey(getContext(), picPath, new CommonUtils.TResultRunnable<String>() {
                                        @Override
                                        public void onSuccess(String url) {
                                            EventBus.getDefault().post(new StringHolderAlt(url));
                                            UserInfoData data = App.getAppData().getUserInfo();
                                            data.headIcon = url;
                                            App.getAppData().setUserInfo(data);
                                            App.getAppData().saveData(getContext());
                                        }

                                        @Override
                                        public void onFail() {
                                        }
                                    });
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    },
                    new ResponseErrorHandler(getContext()));
        }
    }

    @Subscribe
    public void onEvent(StringHolderAlt event) {
        // Also reached through saveHeadIcon's own post, since this fragment is registered. Any
        // other StringHolderAlt sender changes the avatar as well.
        loadHeadIcon(event.text);
    }

    //请求教练信息更新
    @Subscribe
    public void onEvent(DataHolders.CoachInfoRefreshEvent e) {
        // A refresh request is passed on as a CoachInfoRequestEvent, and the answer is handled as
        // a CoachInfoHolder in onCoachInfoEvent.
        requestCoachInfo();
    }

    private void requestCoachInfo() {
        EventBus.getDefault().post(new DataHolders.CoachInfoRequestEvent());
    }

    @Subscribe
    public void onCoachInfoEvent(DataHolders.CoachInfoHolder e) {
        // Only the record and the status label change here. Whether the city row is locked is
        // worked out again only by refreshUserInfo.
        setCoachInfo(e.coachInfo);
    }

    //修改城市 第一步
    private void updateCity(final int count, final String label) {
        // For example, picking city id 5 sends cityId 5 with its name in the request body to
        // COACH_DETAIL_PATH formatted with the current user id. On success the cache is changed in
        // memory, but saveData is not called.
        EditUserInfoBean eui = new EditUserInfoBean();
        eui.cityId = count;
        eui.cityName = label;
        String putUrl = MessageFormat.format(ApiEndpoints.COACH_DETAIL_PATH, App.getAppData().getUserId());
        HttpClientUtil.put(getActivity(), this, putUrl, HttpClientUtil.toPostRequest(eui), new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        onUpdateCityResponse((String) response);
                    }

                    public void onUpdateCityResponse(String response) {
                        try {
                            BaseResponse baseResponse = GsonUtil.parseDirectly(response, BaseResponse.class);
                            if (baseResponse.isResponseSuccess()) {
                                App.getAppData().getUserInfo().cityName = label;
                                // The cached cityId is kept as a string, but the request sends the same number as an int.
                                App.getAppData().getUserInfo().cityId = String.valueOf(count);
                                ToastUtil.show("修改成功");
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                },
                new OkHttpManager.ErrorListener() {
                    @Override
                    public void onErrorResponse(IOException exception) {
                        exception.printStackTrace();
                        ToastUtil.show("修改失败");
                        refreshUserInfo();
                    }
                });
    }

    /**
     * Replaces the stored record and relabels the status. coachInfoBean must not be null, because
     * its check state is read right away.
     */
    public void setCoachInfo(CheckCoachInfoBean coachInfoBean) {
        coachInfo = coachInfoBean;
        mCoachLicenseVerificationStatus.setText(UserInfoData.VerifyState.getState(coachInfo.getCheckDrState()).readableName);
    }

    /**
     * One handler for every clickable row. The bindings class wires each listed id to it, so a new
     * row needs its id both here and in a case below.
     */
    @OnClick({cn.udesk.R.id.back, R.id.layout_head, R.id.layout_name, R.id.layout_phone, R.id.layout_school, R.id.layout_city, R.id.layout_coach_check})
    void onViewClick(View view) {
        switch (view.getId()) {
            case cn.udesk.R.id.back://返回
                dismiss();
                break;
            case R.id.layout_head://编辑头像
                // Imported users cannot change the avatar. The picker gets TAG so that its result
                // comes back to this fragment.
                if (!App.getAppData().getUserInfo().isImport()) {
                    startActivity(ImageSelectActivity.createIntent(getContext(), TAG));
                }
                break;
            case R.id.layout_name://编辑姓名
                // The trailing 10 and 11 come back as IntStringPairAlt.count and pick the field in
                // onEvent, so these codes must match that switch.
                showDialogFragment(ModifyNameDlgFragment.newInstance("姓名", App.getAppData().getUserInfo().name, "请输入您的姓名", 10));
                break;
            case R.id.layout_phone://编辑手机号
                showDialogFragment(new MidifyPhoneFragment());
                break;
            case R.id.layout_school://所属驾校
                showDialogFragment(ModifyNameDlgFragment.newInstance("所属驾校", App.getAppData().getUserInfo().schoolName, "请输入您的所属驾校", 11));
                break;
            case R.id.layout_city://选择城市
                showDialogFragment(new CitysListFragment());
                break;
            case R.id.layout_coach_check://教练资质信息
                onCoachCheckClick();
                break;
        }
    }

    private void onCoachCheckClick() {
        // With no record yet, a click only asks for one, and the user has to click again once it
        // has arrived. State 0 opens the certification form, states 1 to 3 show the existing info,
        // and any other state does nothing.
        if (coachInfo == null) {
            requestCoachInfo();
        } else {
            switch (coachInfo.getCheckDrState()) {
                case 0:
                    showDialogFragment(AuthCoachFragment.newInstance(coachInfo));//认证教练
                    break;
                case 1:
                    showDialogFragment(AuthInfoFragment.newInstance(coachInfo));
                    break;
                case 2:
                    showDialogFragment(AuthInfoFragment.newInstance(coachInfo));
                    break;
                case 3:
                    showDialogFragment(AuthInfoFragment.newInstance(coachInfo));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, so no further events reach this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
