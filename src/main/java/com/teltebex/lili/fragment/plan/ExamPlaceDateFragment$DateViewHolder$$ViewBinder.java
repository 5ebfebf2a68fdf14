/*
 * Fills the date cell holder's cbInfo text view from the item layout's cb_info id when the holder
 * is bound, and sets it back to null on unbind. A missing id makes binding fail.
 */
package com.teltebex.lili.fragment.plan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltebex.lili.coach.R;

public class ExamPlaceDateFragment$DateViewHolder$$ViewBinder<T extends ExamPlaceDateFragment.DateViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.cbInfo = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.cb_info, "field 'cbInfo'"), R.id.cb_info, "field 'cbInfo'");
    }

    @Override
    public void unbind(T target) {
        target.cbInfo = null;
    }
}
