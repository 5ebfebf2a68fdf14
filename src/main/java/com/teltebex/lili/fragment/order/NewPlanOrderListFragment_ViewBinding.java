/*
 * Binds NewPlanOrderListFragment's title, empty-state text and RecyclerView from the source view,
 * and routes back-button clicks to the fragment's onClick. unbind nulls those fields, removes the
 * listener, and throws if called twice.
 */
package com.teltebex.lili.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class NewPlanOrderListFragment_ViewBinding implements Unbinder {
    private NewPlanOrderListFragment target;

    private View backView;

    @UiThread
    public NewPlanOrderListFragment_ViewBinding(final NewPlanOrderListFragment target, View source) {
        this.target = target;

        View view;
        // The title and back views use cn.udesk ids while the other two use the coach app's ids; a
        // missing view fails with an exception that names its field.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvEmptyView = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_empty_view, "field 'tvEmptyView'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewPlanOrderListFragment target = this.target;
        // target is nulled before the fields are cleared, so a second unbind call fails this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.tvEmptyView = null;
        target.recyclerview = null;

        // Only the back view carries a listener, so it is the only one that needs detaching.
        backView.setOnClickListener(null);
        backView = null;
    }
}
