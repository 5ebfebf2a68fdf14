/*
 * Binds BoardcastDialogFragment's four text views to its fields and sends clicks on the back view
 * to onCancleClice through a debouncing listener. The title, tv_title and back ids come from the
 * udesk resource class, while tv_content and tv_time come from the app's own R. unbind clears the
 * fields and the listener, and may run only once.
 */
package com.teltebex.lili.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class BoardcastDialogFragment_ViewBinding implements Unbinder {
    private BoardcastDialogFragment target;

    private View cancelView;

    @UiThread
    public BoardcastDialogFragment_ViewBinding(final BoardcastDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is not a TextView. The string
        // names the field for that error.
        target.mTvTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mTvMsgTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvMsgTitle'", TextView.class);
        target.mTvContent = (TextView) Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvTime = (TextView) Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_time, "field 'mTvTime'", TextView.class);
        View view;
        // The back view is bound only for its click and is kept solely so unbind can remove the
        // listener.
        view = Utils.findRequiredView(source, R.id.back, "method 'onCancleClice'");
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancleClice(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BoardcastDialogFragment target = this.target;
        // A repeated unbind throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;
        target.mTvMsgTitle = null;
        target.mTvContent = null;
        target.mTvTime = null;

        // Clearing the listener drops the view's reference to the fragment.
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
    }
}
