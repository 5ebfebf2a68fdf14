/*
 * Binds the four views of one time-slot row into a PlanViewHolder and releases them again: bind
 * finds each view by id in the given source and casts it into the matching holder field, and
 * unbind sets those same fields back to null.
 */
package com.teltebex.lili.fragment.plan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltebex.lili.coach.R;

public class TrainFiledPlanFragment$PlanViewHolder$$ViewBinder<T extends TrainFiledPlanFragment.PlanViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so a row layout without one of these ids fails here with the
        // quoted field name in the error instead of leaving the field null.
        target.cbInfo = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_info, "field 'cbInfo'"), R.id.cb_info, "field 'cbInfo'");
        target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
        target.tvInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'"), R.id.tv_info, "field 'tvInfo'");
        target.progressbar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, cn.udesk.R.id.progressbar, "field 'progressbar'"), cn.udesk.R.id.progressbar, "field 'progressbar'");
    }

    @Override
    public void unbind(T target) {
        target.cbInfo = null;
        target.tvTime = null;
        target.tvInfo = null;
        target.progressbar = null;
    }
}
