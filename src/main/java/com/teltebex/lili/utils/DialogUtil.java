/*
 * Static helpers that build and show alert, confirm and loading dialogs. Single-button alerts go
 * through the static dialog field: each alter overload builds a DialogAlert, stores it there and
 * calls showDialog, which shows it only for a live Activity and clears the field once that
 * dialog's window detaches or showing fails; isAlterDialogShowing reads the same field. The submit
 * overloads build and show a DialogSubmit directly without tracking it. getProgressDialog only
 * creates a DialogLoadingFM with its arguments, leaves showing it to the caller, and returns null
 * when the context is not active.
 */
package com.teltebex.lili.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.teltebex.lili.coach.R;

import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.DialogLoadingFM;
import com.teltebex.lili.widget.DialogAlert;
import com.teltebex.lili.widget.DialogSubmit;

/**
 * 创建弹窗的工具类
 */
public class DialogUtil {

    /**
     * Shows whatever the dialog field holds, so callers must assign it first; a non-Activity
     * context or a finishing Activity drops the pending dialog without showing it.
     */
    private static void showDialog(Context context) {
        if (null == context)
            return;
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            dialog = null;
            return;
        }
        // Captured locally so the callbacks below clear the field only if no newer dialog has
        // replaced it; for example alert A detaching after alert B was assigned leaves B in place.
        final DialogAlert shown = dialog;
        try {
            // Detaching the decor view marks the end of this dialog's window, whether it was
            // dismissed, cancelled or its Activity went away.
            shown.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (dialog == shown) {
                        dialog = null;
                    }
                }
            });
            shown.show();
        } catch (Exception e) {
            // A failed show, for example a bad window token, must not leave a dialog in the field
            // that isAlterDialogShowing would report as showing.
            if (dialog == shown) {
                dialog = null;
            }
            e.printStackTrace();
        }
    }

    /**
     * Most recently requested alert; null when none is pending or its window has gone.
     */
    private static DialogAlert dialog;

    /**
     * 单个按钮创建弹窗的方法
     */
    public static void alter(Context context, String content) {
        if (null == context)
            return;
        // Passes a null title and button text; the alert is cancelable and closes on an outside
        // touch.
        dialog = new DialogAlert(context, null, content, null ,true, true, null, R.style.Dialog);
        showDialog(context);
    }

    public static void alter(Context context, String content,DialogAlert.ClickCBListener clickCBListener) {
        // Unlike the two-argument overload, there is no null context check here, and both cancel
        // flags are false.
        dialog = new DialogAlert(context, null, content, null ,false, false, clickCBListener, R.style.Dialog);
        showDialog(context);
    }

    public static void alter(Context context, String title, String content,String btnText) {
        if (null == context)
            return;
        dialog = new DialogAlert(context, title, content, btnText,true,true,null, R.style.Dialog);
        showDialog(context);
    }

    public static void alter(Context context, String title, String content,String btnText
            ,boolean cancelable, boolean canceledOnTouchOutside) {
        if (null == context)
            return;
        dialog = new DialogAlert(context, title, content, btnText, cancelable, canceledOnTouchOutside
                , null, R.style.Dialog);
        showDialog(context);
    }

    public static void alter(Context context, String title, String content,String btnText
            ,boolean cancelable, boolean canceledOnTouchOutside , DialogAlert.ClickCBListener clickCBListener) {
        dialog = new DialogAlert(context, title, content, btnText, cancelable, canceledOnTouchOutside
                , clickCBListener, R.style.Dialog);
        showDialog(context);
    }

    /******************** 有两个按钮的弹窗 *******************/

    //最完整的处理两个按钮的弹窗处理
    public static void submit(Context context, String title, String content,String leftBtnText,String rightBtnText
            ,boolean cancelable, boolean canceledOnTouchOutside, DialogSubmit.ClickCBListener clickSubmitListener
            , DialogSubmit.ClickCBListener clickCancelListener) {

        // The third button is off and its listener is null; the dialog is shown at once and not
        // stored, so isAlterDialogShowing never sees it.
        DialogSubmit dialog_submit = new DialogSubmit(context, title, content ,leftBtnText, rightBtnText
                , cancelable, canceledOnTouchOutside, false, clickSubmitListener, clickCancelListener, null,
                R.style.Dialog);
        dialog_submit.show();
    }
    //最完整的三个按钮，多了中间的按钮的处理
    public static void submit(Context context, String title, String content,String leftBtnText,String rightBtnText
            ,boolean cancelable, boolean canceledOnTouchOutside,boolean showThirdButton, DialogSubmit.ClickCBListener clickSubmitListener
            , DialogSubmit.ClickCBListener clickCancelListener, DialogSubmit.ClickCBListener clickThirdListener) {

        DialogSubmit dialog_submit = new DialogSubmit(context, title, content ,leftBtnText, rightBtnText
                , cancelable, canceledOnTouchOutside, showThirdButton, clickSubmitListener, clickCancelListener, clickThirdListener,
                R.style.Dialog);
        dialog_submit.show();
    }

    public static void submit(Context context, String title , String content, String leftBtnText, String rightBtnText, boolean cancelable
            , boolean canceledOnTouchOutside, DialogSubmit.ClickCBListener clickSubmitListener) {
        DialogSubmit dialog_submit = new DialogSubmit(context, title, content ,leftBtnText, rightBtnText
                , cancelable, canceledOnTouchOutside, false, clickSubmitListener, null, null,
                R.style.Dialog);
        dialog_submit.show();
    }

    public static void submit(Context context ,String content ,String leftBtnText, boolean cancelable
            , boolean canceledOnTouchOutside, DialogSubmit.ClickCBListener clickSubmitListener) {
        // Passes a null title, right button text and cancel listener, so only the left text and
        // the submit listener are supplied.
        DialogSubmit dialog_submit = new DialogSubmit(context, null, content ,leftBtnText, null
                , cancelable, canceledOnTouchOutside, false, clickSubmitListener, null, null,
                R.style.Dialog);
        dialog_submit.show();
    }

    /**
     * Reports only alerts created through alter; submit dialogs and progress fragments are not
     * tracked.
     */
    public static boolean isAlterDialogShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }


    /**
     * Returns null for an inactive context, so callers must check before showing; the message goes
     * under the "msg" argument key.
     */
    public static BaseDialogFragment getProgressDialog(Context context, String msg) {
        DialogLoadingFM progressFM = null;
        if (isActive(context)) {
            progressFM = new DialogLoadingFM();
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            progressFM.setArguments(bundle);
        }
        return progressFM;
    }

    public static BaseDialogFragment getProgressDialog(Context context) {
        DialogLoadingFM progressFM = null;
        if (isActive(context)) {
            progressFM = new DialogLoadingFM();
            Bundle bundle = new Bundle();
            // An empty argument bundle, so no "msg" key is set.
            progressFM.setArguments(bundle);
        }
        return progressFM;
    }

    /**
     * A non-Activity context counts as active; from API 17 only a destroyed Activity is inactive,
     * so one that is finishing but not yet destroyed still counts as active, while older releases
     * check isFinishing instead.
     */
    private static boolean isActive(Context context) {
        boolean isActive = true;
        if (null == context) {
            isActive = false;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    isActive = false;
                }
            } else if (activity.isFinishing()) {
                isActive = false;
            }
        }
        return isActive;
    }
}
