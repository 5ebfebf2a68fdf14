/*
 * Shows a titled dialog with one editable text field and a sure and a cancel button. Callers set
 * the title, text, optional icon, button labels and flags through setters before it is shown; only
 * initView copies those into the views, so later calls do not change what is on screen. With no
 * click listener, sure posts the typed text on EventBus as a StringHolder and dismisses, while
 * cancel just dismisses; a set listener takes over both buttons.
 */
package com.teltebex.lili.fragment.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.event.StringHolder;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class EditDialogFragment extends BaseDialogFragment {
    /**
     * Public so a listener passed to setClickListener can tell the two buttons apart by
     * view.getId(), since both clicks reach that same listener.
     */
    public static final int sureButtonId = R.id.btn_sure;
    public static final int cancelButtonId = R.id.btn_cancle;

    @BindView(R.id.tv_warn_title)
    TextView mTvTitle;

    @BindView(R.id.edt_info)
    EditText mEdtInfo;

    @BindView(R.id.view_line)
    View viewLine;

    @BindView(R.id.btn_sure)
    Button mTvSure;

    @BindView(R.id.btn_cancle)
    Button mTvCancle;

    private String title;
    private CharSequence info;
    /**
     * Drawable resource shown above the text; 0 means no icon.
     */
    private int iconRes;
    /**
     * When non-null, replaces the default handling of both buttons, so the dialog neither posts
     * nor dismisses by itself.
     */
    private View.OnClickListener clickListener;

    private String sureText;
    private String cancelText;

    private boolean hideCancel;

    private boolean selectAllOnShow;

    /**
     * Message shown instead of posting when the field is empty; if null or empty, an empty text is
     * posted like any other.
     */
    private String emptyToast;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewInject(inflater,container, R.layout.fragment_dlg_edit);
    }

    @Override
    public void initView() {
        mTvTitle.setText(title);
        mEdtInfo.setText(info);
        if(iconRes != 0){
            Drawable icon = ABViewUtil.getDrawable(getContext(), iconRes);
            mEdtInfo.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            mEdtInfo.setGravity(Gravity.CENTER);
        }

        if (!ABTextUtil.isEmpty(this.sureText)){
            mTvSure.setText(this.sureText);
        }
        // Hiding cancel also hides the divider next to it, and any cancelText is then ignored.
        if (hideCancel){
            mTvCancle.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else if (!ABTextUtil.isEmpty(this.cancelText)){
            mTvCancle.setText(this.cancelText);
        }
        if (selectAllOnShow){
            mEdtInfo.selectAll();
        }
    }


    public void setSureTextAndHideCancel(String sureText,boolean hideCancel){
        this.sureText = sureText;
        this.hideCancel = hideCancel;
    }

    public void setSureText(String str){
        this.sureText = str;
    }


    public void setCancelText(String str){
        this.cancelText = str;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInfo(CharSequence info) {
        this.info = info;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @OnClick(R.id.btn_sure)
    void onSureClice(View view){
        if (clickListener == null) {

            String str = mEdtInfo.getText().toString();
            // Example: an empty field with emptyToast set shows the toast and keeps the dialog
            // open; an empty field without it posts a StringHolder with an empty string and
            // dismisses.
            if(TextUtils.isEmpty(str) && !TextUtils.isEmpty(this.emptyToast)){
                ToastUtil.show(this.emptyToast);
            } else {
                EventBus.getDefault().post(new StringHolder(str));
                dismiss();
            }
        } else {
            clickListener.onClick(view);
        }
    }

    @OnClick(R.id.btn_cancle)
    void onCancleClice(View view){
        if (clickListener == null) {
            dismiss();
        } else {
            clickListener.onClick(view);
        }
    }

    public void setInfoWithIcon(CharSequence info, int iconRes) {
        this.info = info;
        this.iconRes = iconRes;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Forces the non-full-screen mode before the base class shows the dialog.
        setFullScreen(false);
        super.show(manager, tag);
    }

    public void enableSelectAll(){
        this.selectAllOnShow = true;
    }

    public void setEmptyToast(String emptyToast) {
        this.emptyToast = emptyToast;
    }
}
