/*
 * Shows a small, non-fullscreen ad poster dialog built from the app base-data entry "ad.poster",
 * whose value holds an image URL and an optional link joined by a pipe. Tapping the image opens
 * the link in AgreementFragment when there is one, and the close button dismisses the dialog.
 * Whenever the dialog goes away, the poster's mtime is saved to preferences under the same key.
 */
package com.teltebex.lili.fragment.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.BaseData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.login.AgreementFragment;
import com.teltebex.lili.utils.SaveDataPreferences;
import com.teltebex.lili.utils.glide.GlideImgUtils;

public class AdDialogFragment extends BaseDialogFragment {

    @BindView(R.id.img_ad)
    ImageView imgAd;
    @BindView(R.id.btn_close)
    ImageView btnClose;

    private String imageUrl;
    private String linkUrl;
    /**
     * Stays 0 when there is no poster data, and onDismiss then saves 0.
     */
    private long mtime;


    public static DialogFragment newInstance() {
        DialogFragment dialog = new AdDialogFragment();
        ((AdDialogFragment) dialog).setFullScreen(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewInject(inflater, container, R.layout.fm_dlg_ad);
    }

    @Override
    protected void initView() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        BaseData ad = App.getAppData().getBaseData("ad.poster");

        if (ad != null && ad.getValue() != null) {
            // value format: imageUrl|linkUrl
            String[] split = ad.getValue().split("\\|");

            // A value made only of separators, such as "|", splits into an empty array, hence this
            // guard. "a.png|" yields one element and leaves linkUrl null.
            if (split.length > 0) {
                this.imageUrl = split[0];
                // ad_def is the placeholder resource passed to the image loader.
                GlideImgUtils.loadImage(getContext(), imgAd, this.imageUrl, R.drawable.ad_def);
            }

            if (split.length > 1) {
                this.linkUrl = split[1];
            }

            this.mtime = ad.getMtime();
        }
    }

    @OnClick({R.id.img_ad, R.id.btn_close})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_ad:
                // With no link, tapping the image does nothing.
                if (!TextUtils.isEmpty(this.linkUrl))
                    showDialogFragment(AgreementFragment.newInstance(this.linkUrl, "idad"));
                break;
            case R.id.btn_close:
                // Allowing state loss lets the close button work even after the host has saved its
                // state.
                dismissAllowingStateLoss();
                break;
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, not only the close button, so the saved mtime is updated even
        // when the dialog is closed another way.
        SaveDataPreferences.save(getContext(), "ad.poster", this.mtime);
        super.onDismiss(dialog);
    }
}
