/*
 * Connects the btn_go view to the list fragment's onClick through a debouncing listener that
 * filters rapid repeat taps. unbind has nothing to clear, because no view is stored in a field;
 * only the listener is attached.
 */
package com.teltebex.lili.fragment.plan;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltebex.lili.coach.R;

public class ExamPlaceListFragment$$ViewBinder<T extends ExamPlaceListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.btn_go, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
