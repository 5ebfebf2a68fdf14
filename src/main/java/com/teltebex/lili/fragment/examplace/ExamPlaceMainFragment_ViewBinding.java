/*
 * Connects ExamPlaceMainFragment's right_but to its rightBut field and its onClick method; unbind
 * clears the field and removes the listener.
 */
package com.teltebex.lili.fragment.examplace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class ExamPlaceMainFragment_ViewBinding implements Unbinder {
    private ExamPlaceMainFragment target;

    private View rightButView;

    @UiThread
    public ExamPlaceMainFragment_ViewBinding(final ExamPlaceMainFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.right_but, "field 'rightBut' and method 'onClick'");
        target.rightBut = Utils.castView(view, R.id.right_but, "field 'rightBut'", TextView.class);
        rightButView = view;
        // The debouncing listener drops repeat clicks until the main thread moves on, so a double
        // tap opens a single bookings list.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ExamPlaceMainFragment target = this.target;
        // Calling unbind a second time throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rightBut = null;

        rightButView.setOnClickListener(null);
        rightButView = null;
    }
}
