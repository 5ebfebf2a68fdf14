/*
 * Shows one image in a dialog. newInstance puts the image id under ID_KEY, and initView passes it
 * to GlideImgUtils.loadImage along with icon_drive_card, while the back button dismisses the
 * dialog.
 */
package com.teltebex.lili.fragment.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.glide.GlideImgUtils;

/**
 * View Image
 */
public class ViewImageDialogFragment extends BaseDialogFragment {
    public static final String ID_KEY = "id";

    @BindView(R.id.img_zoom)
    ImageView imgZoom;
    @BindView(R.id.title)
    TextView title;

    public static ViewImageDialogFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(ID_KEY, id);
        ViewImageDialogFragment fragment = new ViewImageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_view_img);
        // Binds the annotated views to mView after viewInject has inflated it.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    protected void initView() {
        title.setText("查看图片");
        // Throws if the fragment was not created through newInstance, since the arguments are read
        // without a null check.
        String id = getArguments().getString(ID_KEY);

        GlideImgUtils.loadImage(getContext(), imgZoom, id, R.drawable.icon_drive_card);
    }

    @OnClick(R.id.back)
    void onClick(View view) {
        // Only the back view is bound to this handler.
        switch (view.getId()) {
            case R.id.back:
                dismiss();
                break;
        }
    }
}
