/*
 * Connects OpenPlanFragment to its inflated layout and undoes the connection on unbind. The
 * constructor looks up each view by id, sets the fragment's text view fields and gives every
 * clickable view a debouncing listener that forwards to onClickListener. Each clickable view is
 * also kept in a field of its own so unbind can detach its listener. unbind nulls the fragment
 * fields and listeners and may run only once.
 */
package com.teltebex.lili.fragment.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class OpenPlanFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private OpenPlanFragment target;

  /**
   * Same object as target.mViewSure; kept here so unbind can still detach its listener after
   * nulling the fragment field.
   */
  private View viewSure;

  private View viewBack;

  private View viewCarType;

  private View viewTimeOn;

  private View viewSubjectOpt;

  private View viewTrain;

  private View viewCourseType;

  @UiThread
  public OpenPlanFragment_ViewBinding(final OpenPlanFragment target, View source) {
    this.target = target;

    // Reused for each lookup below; the per-view fields keep the references that unbind needs.
    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and the
    // quoted name appears in that error.
    target.tvTrainTitle = Utils.findRequiredViewAsType(source, R.id.tv_train_title, "field 'tvTrainTitle'", TextView.class);
    target.mTvCarNo = Utils.findRequiredViewAsType(source, R.id.tv_car_no, "field 'mTvCarNo'", TextView.class);
    target.mTvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'mTvCourse'", TextView.class);
    target.mTvTrfield = Utils.findRequiredViewAsType(source, R.id.tv_trfield, "field 'mTvTrfield'", TextView.class);
    target.mTvTimeOn = Utils.findRequiredViewAsType(source, R.id.tv_time_on, "field 'mTvTimeOn'", TextView.class);
    target.mTvTimeCount = Utils.findRequiredViewAsType(source, R.id.tv_time_count, "field 'mTvTimeCount'", TextView.class);
    // The confirm button is both a bound field and a click source, so it is bound once and used
    // for both.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mViewSure' and method 'onClickListener'");
    target.mViewSure = view;
    viewSure = view;
    // Debouncing drops a second click that arrives before the first is done, so a double tap on
    // confirm calls onClickListener only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    // This id comes from cn.udesk.R, matching the case in the fragment's switch.
    view = Utils.findRequiredView(source, cn.udesk.R.id.back, "method 'onClickListener'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_car_type, "method 'onClickListener'");
    viewCarType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_time_on, "method 'onClickListener'");
    viewTimeOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_subject_opt, "method 'onClickListener'");
    viewSubjectOpt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_train, "method 'onClickListener'");
    viewTrain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    // Every click target shares one handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.layout_course_type, "method 'onClickListener'");
    viewCourseType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before nulling the field, so a second unbind fails at the
    // check below instead of clearing things twice.
    OpenPlanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so it no longer refers to the layout.
    target.tvTrainTitle = null;
    target.mTvCarNo = null;
    target.mTvCourse = null;
    target.mTvTrfield = null;
    target.mTvTimeOn = null;
    target.mTvTimeCount = null;
    target.mViewSure = null;

    // Detaches each listener so the views no longer refer to the fragment through their anonymous
    // handlers.
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCarType.setOnClickListener(null);
    viewCarType = null;
    viewTimeOn.setOnClickListener(null);
    viewTimeOn = null;
    viewSubjectOpt.setOnClickListener(null);
    viewSubjectOpt = null;
    viewTrain.setOnClickListener(null);
    viewTrain = null;
    viewCourseType.setOnClickListener(null);
    viewCourseType = null;
  }
}
