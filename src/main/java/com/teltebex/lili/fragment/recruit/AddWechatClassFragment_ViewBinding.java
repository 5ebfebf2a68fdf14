/*
 * Binds AddWechatClassFragment's views and its click handler. The constructor looks up each
 * required view in source, assigns the six TextViews and the confirm button to the fragment's
 * fields, and attaches a debouncing listener to seven clickable views that forwards to
 * onClickListener. Each clickable view is also kept in its own field so unbind can remove its
 * listener. unbind clears the fragment's fields and the listeners, and may run once; a second call
 * throws IllegalStateException.
 */
package com.teltebex.lili.fragment.recruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class AddWechatClassFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AddWechatClassFragment target;

  private View view2131689822;

  private View view2131690115;

  private View view2131689476;

  private View view2131690119;

  private View view2131690110;

  private View view2131690112;

  private View view2131690117;

  /**
   * findRequiredView throws if an id is absent from source, so the inflated layout must contain
   * every id listed here.
   */
  @UiThread
  public AddWechatClassFragment_ViewBinding(final AddWechatClassFragment target, View source) {
    this.target = target;

    View view;
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.mTvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'mTvCourse'", TextView.class);
    target.mTvTrfield = Utils.findRequiredViewAsType(source, R.id.tv_trfield, "field 'mTvTrfield'", TextView.class);
    target.mTvTimeOn = Utils.findRequiredViewAsType(source, R.id.tv_time_on, "field 'mTvTimeOn'", TextView.class);
    target.mTvTimeCount = Utils.findRequiredViewAsType(source, R.id.tv_time_count, "field 'mTvTimeCount'", TextView.class);
    target.tvStudentCount = Utils.findRequiredViewAsType(source, R.id.tv_student_count, "field 'tvStudentCount'", TextView.class);
    // btn_sure is stored as mViewSure and also wired to onClickListener, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mViewSure' and method 'onClickListener'");
    target.mViewSure = view;
    view2131689822 = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, which keeps rapid
    // double taps from firing the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // The back button's id comes from the cn.udesk R class, matching the id used in the fragment's
    // @OnClick list.
    view = Utils.findRequiredView(source, cn.udesk.R.id.back, "method 'onClickListener'");
    view2131689476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_time_on, "method 'onClickListener'");
    view2131690115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_subject_opt, "method 'onClickListener'");
    view2131690110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_train, "method 'onClickListener'");
    view2131690112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_course_duration, "method 'onClickListener'");
    view2131690117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_course_student, "method 'onClickListener'");
    view2131690119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWechatClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so a second unbind fails at the check above.
    this.target = null;

    target.tvTips = null;
    target.mTvCourse = null;
    target.mTvTrfield = null;
    target.mTvTimeOn = null;
    target.mTvTimeCount = null;
    target.tvStudentCount = null;
    target.mViewSure = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, letting the
    // fragment be released after unbind.
    view2131689822.setOnClickListener(null);
    view2131689822 = null;
    view2131689476.setOnClickListener(null);
    view2131689476 = null;
    view2131690115.setOnClickListener(null);
    view2131690115 = null;
    view2131690110.setOnClickListener(null);
    view2131690110 = null;
    view2131690112.setOnClickListener(null);
    view2131690112 = null;
    view2131690117.setOnClickListener(null);
    view2131690117 = null;
    view2131690119.setOnClickListener(null);
    view2131690119 = null;
  }
}
