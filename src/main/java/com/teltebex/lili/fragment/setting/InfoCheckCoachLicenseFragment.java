/*
 * Shows the coach's submitted licence details in a dialog: the driving type, the coach card number
 * and three photos from the cached user info, plus a banner for the verification state given to
 * newInstance. The state travels through the fragment arguments and is read back in onCreateView;
 * initView then fills the views. When the state is verify_fail, a button opens CoachInfoFragment
 * so the coach can submit again, then closes this dialog. Tapping a photo opens it full size, and
 * back dismisses.
 */
package com.teltebex.lili.fragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.BaseData;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.ViewImageDialogFragment;
import com.teltebex.lili.fragment.login.CoachInfoFragment;
import com.teltebex.lili.utils.glide.GlideImgUtils;

public class InfoCheckCoachLicenseFragment extends BaseDialogFragment {

    private static final String VERIFY_STATE_KEY = "BUNDLE_KEY_VERIFY_STATE";
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.imgv_driving_primary)
    ImageView imgv_driving_primary;
    @BindView(R.id.imgv_driving_secondary)
    ImageView imgv_driving_secondary;
    @BindView(R.id.imgv_coach_card)
    ImageView imgv_coach_card;
    @BindView(R.id.tv_license_car_type)
    TextView tv_license_car_type;
    @BindView(R.id.tv_coach_card_number)
    TextView tv_coach_card_number;
    @BindView(R.id.view_state_verified)
    View view_state_verified;
    @BindView(R.id.view_state_verifying)
    View view_state_verifying;
    @BindView(R.id.view_state_verify_fail)
    View view_state_verify_fail;
    @BindView(R.id.btn_upload_again)
    View btn_upload_again;
    /**
     * Null when no state was passed, which leaves every state view hidden.
     */
    UserInfoData.VerifyState verifyState;

    public static InfoCheckCoachLicenseFragment newInstance(UserInfoData.VerifyState verifyState) {

        InfoCheckCoachLicenseFragment lCheckCoachLicenseFragment = new InfoCheckCoachLicenseFragment();
        Bundle b = new Bundle();
        b.putSerializable(VERIFY_STATE_KEY, verifyState);
        lCheckCoachLicenseFragment.setArguments(b);
        return lCheckCoachLicenseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Read back from the Bundle built in newInstance before the layout is injected; a missing
        // argument gives null.
        verifyState = (UserInfoData.VerifyState) getArguments().getSerializable(VERIFY_STATE_KEY);
        viewInject(inflater, container, R.layout.fragment_dlg_coach_license_info_check);
        return mView;
    }

    @Override
    protected void initView() {
        title.setText("教练认证");
        // Without cached user info, the text and photo views keep their layout contents.
        UserInfoData infoData = App.getAppData().getUserInfo();

        if (infoData != null) {
            tv_license_car_type.setText(infoData.getFormatDrivingType());
            tv_coach_card_number.setText(infoData.coachCard);

            // Each photo passes icon_id_card as its default drawable.
            GlideImgUtils.loadImage(getContext(), imgv_driving_primary, infoData.drPhoto, R.drawable.icon_id_card);//驾证主页
            GlideImgUtils.loadImage(getContext(), imgv_driving_secondary, infoData.drPhoto2, R.drawable.icon_id_card);//驾证副页
            GlideImgUtils.loadImage(getContext(), imgv_coach_card, infoData.coachCardPhoto, R.drawable.icon_id_card);//教练证
        }

        // All four state views are hidden first, so at most one state banner shows afterwards, and
        // a state with no case shows none.
        view_state_verified.setVisibility(View.GONE);
        view_state_verifying.setVisibility(View.GONE);
        view_state_verify_fail.setVisibility(View.GONE);
        btn_upload_again.setVisibility(View.GONE);

        if (verifyState != null) {
            switch (verifyState) {
                case verified: {
                    view_state_verified.setVisibility(View.VISIBLE);
                }
                break;
                case verifying: {
                    view_state_verifying.setVisibility(View.VISIBLE);
                }
                break;
                // Only this state offers re-upload; the listener is attached here, so this code
                // gives the button no listener in the other states.
                case verify_fail: {
                    view_state_verify_fail.setVisibility(View.VISIBLE);
                    btn_upload_again.setVisibility(View.VISIBLE);
                    btn_upload_again.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDialogFragment(new CoachInfoFragment());
                            // The dismissal is posted on the button to run 300 ms after
                            // CoachInfoFragment is shown, rather than closing this dialog at once.
                            btn_upload_again.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            }, 300);
                        }
                    });
                }
                break;
                default:
                    break;
            }
        }

        // The tip comes from the base data entry with this key; when it is missing or empty, the
        // layout's text stays.
        BaseData baseDataCheckState = App.getAppData().getBaseData("check.state.process");
        if (baseDataCheckState != null && !TextUtils.isEmpty(baseDataCheckState.getValue())) {
            tvTips.setText(baseDataCheckState.getValue());
        }
    }

    /**
     * Each photo tap reads the user info again at click time and shows that photo's URL full size;
     * with no user info, the tap does nothing.
     */
    @OnClick({R.id.back, R.id.imgv_driving_primary, R.id.imgv_driving_secondary, R.id.imgv_coach_card})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                dismiss();
            }
            break;
            case R.id.imgv_driving_primary: {
                UserInfoData infoData = App.getAppData().getUserInfo();
                if (infoData != null) {
                    showDialogFragment(ViewImageDialogFragment.newInstance(infoData.drPhoto));//驾证主页
                }
            }
            break;
            case R.id.imgv_driving_secondary: {
                UserInfoData infoData = App.getAppData().getUserInfo();
                if (infoData != null) {
                    showDialogFragment(ViewImageDialogFragment.newInstance(infoData.drPhoto2));//驾证副页
                }
            }
            break;
            case R.id.imgv_coach_card: {
                UserInfoData infoData = App.getAppData().getUserInfo();
                if (infoData != null) {
                    showDialogFragment(ViewImageDialogFragment.newInstance(infoData.coachCardPhoto));//教练证
                }
            }
            break;
        }
    }
}
