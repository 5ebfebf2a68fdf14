/*
 * Shows a non-full-screen alert with a title, a message, an optional icon and sure, cancel and
 * close buttons, with the views bound through ButterKnife. The setters only store fields, and
 * initView copies them into the views, so configuration must be done before the view is built. The
 * click listener can be set at any time before a tap. All three buttons go to one handler, which
 * either dismisses the dialog or passes the tapped view to the listener.
 */
package com.teltebex.lili.fragment.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.ResourceUtil;

/**
 * 非整屏dialog
 */
public class WarnDialogFragment extends BaseDialogFragment {

    /**
     * A click listener compares view.getId() with these ids to tell which button was tapped.
     */
    public static final int SURE_BTN_ID = R.id.btn_sure;
    public static final int CANCLE_BTN_ID = R.id.btn_cancle;
    public static final int CLOSE_BTN_ID = R.id.btn_close;
    @BindView(R.id.tv_warn_title)
    TextView mTvTitle;
    @BindView(R.id.btn_close)
    View btnClose;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.btn_sure)
    Button mTvSure;
    @BindView(R.id.btn_cancle)
    Button mTvCancle;
    private String title;
    private CharSequence info;
    private String sureText;
    private boolean hideCancel;
    private String cancelText;
    /**
     * The close button is hidden unless setCloseVisibility is given another View visibility
     * constant.
     */
    private int closeVisibility = View.GONE;
    private View.OnClickListener clickListener;
    private int iconResId;
    /**
     * -1 keeps the layout's cancel text color; any other value is resolved as a resource id.
     */
    private int cancelColor = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewInject(inflater, container, R.layout.fragment_dlg_warm);
    }

    @Override
    public void initView() {
        mTvTitle.setText(title);
        mTvInfo.setText(info);
        // An iconResId of 0 means no icon.
        if (iconResId != 0) {

            Drawable drawable = ABViewUtil.getDrawable(getContext(), iconResId);
            mTvInfo.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            mTvInfo.setGravity(Gravity.CENTER);
        }
        // A null or empty sureText keeps the layout label, and cancelText below works the same
        // way.
        if (!ABTextUtil.isEmpty(sureText)) {
            mTvSure.setText(sureText);
        }
        // hideCancel also hides viewLine, and cancelText is then ignored.
        if (hideCancel) {
            mTvCancle.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else if (!ABTextUtil.isEmpty(cancelText)) {
            mTvCancle.setText(cancelText);
        }
        btnClose.setVisibility(closeVisibility);
        if (-1!=cancelColor) {
            mTvCancle.setTextColor(ResourceUtil.getColor(getContext(),cancelColor));
        }

    }

    public void setCloseVisibility(int visibility) {
        this.closeVisibility = visibility;
    }

    public void setSureTextAndHideCancel(String sure, boolean hideCancel) {
        this.sureText = sure;
        this.hideCancel = hideCancel;
    }

    public void setSureText(String text) {
        this.sureText = text;
    }

    public void setCancelText(String cancel) {
        this.cancelText = cancel;
    }
    public void setCancelColor(int resIdColor) {
        this.cancelColor = resIdColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInfo(CharSequence info) {
        this.info = info;
    }


    public void setClickListener(final View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * With no listener, any tap dismisses the dialog. With a listener set, the listener gets the
     * tapped view and must dismiss the dialog itself.
     */
    @OnClick({SURE_BTN_ID, CLOSE_BTN_ID, CANCLE_BTN_ID})
    void onCancleClice(View view) {
        if (clickListener == null) {
            dismissAllowingStateLoss();
        } else {
            clickListener.onClick(view);
        }
    }

    public void setInfoWithIcon(CharSequence info, int iconResId) {
        this.info = info;
        this.iconResId =iconResId;
    }

    /**
     * Forces non-full-screen mode before showing. A null FragmentManager makes show do nothing,
     * without an error.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        this.setFullScreen(false);
        if (fragmentManager != null) {
            super.show(fragmentManager, tag);
        }
    }
}
