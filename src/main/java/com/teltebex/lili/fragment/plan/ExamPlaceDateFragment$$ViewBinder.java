/*
 * Binds the date fragment's mRecyclerViewDate field from the inflated view and sets it back to
 * null on unbind. The lookup uses R.id.mRecyclerViewDate, and binding fails if the layout has no
 * view with that id.
 */
package com.teltebex.lili.fragment.plan;

import android.view.View;

import butterknife.ButterKnife;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.coach.R;

public class ExamPlaceDateFragment$$ViewBinder<T extends ExamPlaceDateFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRecyclerViewDate = finder.<FamiliarRecyclerView>castView((View) finder.findRequiredView(source, R.id.mRecyclerViewDate, "field 'mRecyclerViewDate'"), R.id.mRecyclerViewDate, "field 'mRecyclerViewDate'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerViewDate = null;
    }
}
