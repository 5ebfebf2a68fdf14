/*
 * Shows the user's identity verification details in a dialog: the name, the ID number and the
 * front and back card photos from the cached user info, with a banner for the verification state
 * passed to newInstance. The state goes through the fragment arguments and is read back in
 * onCreateView, before initView fills the views. On verify_fail, a button opens IdentityFragment
 * so the user can submit again, then closes this dialog. Tapping a photo shows it full size, and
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
import com.teltebex.lili.fragment.login.IdentityFragment;
import com.teltebex.lili.utils.glide.GlideImgUtils;

public class InfoCheckIDCardFragment extends BaseDialogFragment {

    private static final String VERIFY_STATE_KEY = "BUNDLE_KEY_VERIFY_STATE";
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.imgv_idcard_face)
    ImageView imgv_idcard_face;
    @BindView(R.id.imgv_idcard_back)
    ImageView imgv_idcard_back;
    @BindView(R.id.view_state_verified)
    View view_state_verified;
    @BindView(R.id.view_state_verifying)
    View view_state_verifying;
    @BindView(R.id.view_state_verify_fail)
    View view_state_verify_fail;
    @BindView(R.id.btn_upload_again)
    View btn_upload_again;
    /**
     * Null when no state was passed; then no state view is shown.
     */
    UserInfoData.VerifyState verifyState;

    public static InfoCheckIDCardFragment newInstance(UserInfoData.VerifyState verifyState) {

        InfoCheckIDCardFragment infoCheckIDCardFragment = new InfoCheckIDCardFragment();
        Bundle b = new Bundle();
        b.putSerializable(VERIFY_STATE_KEY, verifyState);
        infoCheckIDCardFragment.setArguments(b);
        return infoCheckIDCardFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Read from the Bundle written by newInstance. The key is the same string the coach
        // licence dialog uses, but each dialog has its own Bundle.
        verifyState = (UserInfoData.VerifyState) getArguments().getSerializable(VERIFY_STATE_KEY);
        viewInject(inflater, container, R.layout.fragment_dlg_id_card_info_check);
        return mView;
    }

    @Override
    protected void initView() {
        title.setText("实名认证");
        UserInfoData infoData = App.getAppData().getUserInfo();
        // Without cached user info, the name, number and photos keep their layout contents.
        if (infoData != null) {
            tv_name.setText(infoData.name);
            tv_id.setText(infoData.idNumber);
            GlideImgUtils.loadImage(getContext(), imgv_idcard_face, infoData.idPhotoFront, R.drawable.icon_id_card);//身份证正面
            GlideImgUtils.loadImage(getContext(), imgv_idcard_back, infoData.idPhotoBack, R.drawable.icon_id_card);//身份证背面
        }

        // Hiding all four first means at most one banner is visible, and the button shows only for
        // a failed check.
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
                // The re-upload listener is set only in this case; in other states this code gives
                // the hidden button no listener.
                case verify_fail: {
                    view_state_verify_fail.setVisibility(View.VISIBLE);
                    btn_upload_again.setVisibility(View.VISIBLE);
                    btn_upload_again.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDialogFragment(new IdentityFragment());
                            // This dialog closes 300 ms after IdentityFragment is shown, through a
                            // Runnable posted on the button.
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

        // The tip comes from the same base data key the licence dialog uses; if the entry is
        // absent or empty, the layout's text stays.
        BaseData baseDataCheckState = App.getAppData().getBaseData("check.state.process");
        if (baseDataCheckState != null && !TextUtils.isEmpty(baseDataCheckState.getValue())) {
            tvTips.setText(baseDataCheckState.getValue());
        }
    }

    /**
     * Photo taps read the user info again at click time, so they show the current URL; nothing
     * opens when the user info is null.
     */
    @OnClick({R.id.back, R.id.imgv_idcard_face, R.id.imgv_idcard_back})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                dismiss();
            }
            break;
            case R.id.imgv_idcard_face: {
                UserInfoData infoData = App.getAppData().getUserInfo();
                if (infoData != null) {
                    showDialogFragment(ViewImageDialogFragment.newInstance(infoData.idPhotoFront));//身份证正面
                }
            }
            break;
            case R.id.imgv_idcard_back: {
                UserInfoData infoData = App.getAppData().getUserInfo();
                if (infoData != null) {
                    showDialogFragment(ViewImageDialogFragment.newInstance(infoData.idPhotoBack));//身份证背面
                }
            }
            break;
        }
    }

}
