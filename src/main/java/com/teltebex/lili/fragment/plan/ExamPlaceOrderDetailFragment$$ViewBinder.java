/*
 * Connects ExamPlaceOrderDetailFragment to its inflated layout: bind looks up each required view
 * by id in source, casts it into the matching fragment field and attaches debounced click
 * listeners, while unbind clears those fields again. Both the right button and the back view send
 * clicks to the same onBackClick, which tells them apart by view id. bind must run before the
 * fragment touches any of these fields, and unbind after it is done with them.
 */
package com.teltebex.lili.fragment.plan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.udesk.R;

public class ExamPlaceOrderDetailFragment$$ViewBinder<T extends ExamPlaceOrderDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws, naming the description text given here, when the id is absent
        // from source, so every view below must exist in the layout; the title and back ids come
        // from cn.udesk.R rather than the app's own R.
        target.mTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTvTitle'"), R.id.title, "field 'mTvTitle'");
        // One lookup serves both the field and the click handler, which is why the description
        // names both.
        View view = (View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.right_but, "field 'mTvCancle' and method 'onBackClick'");
        target.mTvCancle = finder.castView(view, com.teltebex.lili.coach.R.id.right_but, "field 'mTvCancle'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap runs onBackClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
        target.mTvOrderSubject = finder.castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_subject, "field 'mTvOrderSubject'"), com.teltebex.lili.coach.R.id.tv_order_subject, "field 'mTvOrderSubject'");
        target.mTvOrderTime = finder.castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_times, "field 'mTvOrderTime'"), com.teltebex.lili.coach.R.id.tv_order_times, "field 'mTvOrderTime'");
        target.mTvOrderPlace = finder.castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_name, "field 'mTvOrderPlace'"), com.teltebex.lili.coach.R.id.tv_order_name, "field 'mTvOrderPlace'");
        target.mTvRemark = finder.castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_tips_detail, "field 'mTvRemark'"), com.teltebex.lili.coach.R.id.tv_tips_detail, "field 'mTvRemark'");
        target.mTvRewardTime = finder.castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_reward_time, "field 'mTvRewardTime'"), com.teltebex.lili.coach.R.id.tv_reward_time, "field 'mTvRewardTime'");
        target.tvRewardTimeLeft = finder.castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_reward_time_left, "field 'tvRewardTimeLeft'"), com.teltebex.lili.coach.R.id.tv_reward_time_left, "field 'tvRewardTimeLeft'");
        target.tvRewardTimeRight = finder.castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_reward_time_right, "field 'tvRewardTimeRight'"), com.teltebex.lili.coach.R.id.tv_reward_time_right, "field 'tvRewardTimeRight'");
        target.tvOrderTips = finder.castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_tips, "field 'tvOrderTips'"), com.teltebex.lili.coach.R.id.tv_order_tips, "field 'tvOrderTips'");
        ((View) finder.findRequiredView(source, R.id.back, "method 'onBackClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled here; the listeners attached in bind are not removed from
        // their views.
        target.mTvTitle = null;
        target.mTvCancle = null;
        target.mTvOrderSubject = null;
        target.mTvOrderTime = null;
        target.mTvOrderPlace = null;
        target.mTvRemark = null;
        target.mTvRewardTime = null;
        target.tvRewardTimeLeft = null;
        target.tvRewardTimeRight = null;
        target.tvOrderTips = null;
    }
}
