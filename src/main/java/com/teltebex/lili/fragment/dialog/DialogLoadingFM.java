/*
 * Shows a modal loading dialog with an optional message and a looping animation. The inflated view
 * is kept in a field and reused when the dialog's view is created again. Cancelling the dialog
 * cancels the activity's HTTP requests through HttpClientUtil and then dismisses it. The animation
 * is cleared in onPause and restarted in onResume.
 */
package com.teltebex.lili.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.teltebex.lili.coach.R;

import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;

public class DialogLoadingFM extends BaseDialogFragment {

    private View dialogView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){

        // 消除标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A view can have only one parent. A reused view is detached from its old container before
        // being returned, and initView runs only on first inflation.
        if(null == dialogView){
            dialogView = inflater.inflate(R.layout.dialog_loading, container, false);
            initView();
        }else{
            ViewGroup parent = (ViewGroup) dialogView.getParent();
            if(null != parent)
                parent.removeView(dialogView);
        }

        // 点击对话框外部时不取消
        getDialog().setCanceledOnTouchOutside(false);

        return dialogView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LogUtil.printLogI("dialog", "cancel回调");

        // Cancelling the dialog calls HttpClientUtil.cancle with the activity, so leaving the wait
        // also drops the calls tied to it.
        HttpClientUtil.cancle(getActivity());

        // dismissAllowingStateLoss is used so the dismissal still goes through if the activity
        // state has already been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtil.printLogI("dialog", "dismiss回调");
    }

    @Override
    public void initView() {

        // An arguments Bundle must be set before the dialog is shown. The "msg" key inside it is
        // optional, and the layout's own text stays when the key is absent.
        if(getArguments().containsKey("msg"))
            ((TextView)dialogView.findViewById(R.id.tv_dialog_msg)).setText(getArguments().getString("msg"));

        // loading动画
        dialogView.findViewById(R.id.img_loading).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading));
    }

    @Override
    public void onPause() {
        super.onPause();
        dialogView.findViewById(R.id.img_loading).clearAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check avoids replacing an animation that is still attached, for example when onPause
        // did not run in between.
        if(dialogView.findViewById(R.id.img_loading).getAnimation() == null)
            dialogView.findViewById(R.id.img_loading).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading));
    }

}
