/*
 * Binds the LessReadyFragment view fields to views in the inflated layout, wires the back button
 * to target.onClick, and releases all of them in unbind. The title and back ids come from the
 * imported cn.udesk.R, while the other ids use the coach app's R by full name. Each lookup throws
 * if the view is absent or of another type, naming the field in the message. unbind nulls target
 * first, so a second call fails with IllegalStateException.
 */
package com.teltebex.lili.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

import com.teltebex.lili.widget.LessCountDownTextView;

public class LessReadyFragment_ViewBinding implements Unbinder {
  private LessReadyFragment target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View backView;

  @UiThread
  public LessReadyFragment_ViewBinding(final LessReadyFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCourse = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_course, "field 'mTvCourse'", TextView.class);
    target.mTvTimeInfo = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_time_info, "field 'mTvTimeInfo'", TextView.class);
    target.mTvTrainFiled = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_train_filed, "field 'mTvTrainFiled'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.listview, "field 'listview'", ListView.class);
    target.countDownTextView = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.lcdtv_counter_time, "field 'countDownTextView'", LessCountDownTextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of clicks dismisses once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LessReadyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind detectable.
    this.target = null;

    target.mTvTitle = null;
    target.mTvCourse = null;
    target.mTvTimeInfo = null;
    target.mTvTrainFiled = null;
    target.listview = null;
    target.countDownTextView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
