/*
 * Binds the arrangement-detail dialog's text views and list onto the fragment's fields, and sends
 * back-button clicks to onBackClick through a debouncing listener. unbind clears every bound field
 * and detaches the listener, and it may be called only once per binder.
 */
package com.teltebex.lili.fragment.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class ArrmentDetailDialogFragment_ViewBinding implements Unbinder {
  private ArrmentDetailDialogFragment target;

  private View viewBack;

  @UiThread
  public ArrmentDetailDialogFragment_ViewBinding(final ArrmentDetailDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // title and back resolve through the imported R class, while the other ids are fully qualified
    // to com.teltebex.lili.coach.R. Each must exist in the inflated layout, or binding throws.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mTvCourse = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_course, "field 'mTvCourse'", TextView.class);
    target.mTvTimeInfo = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_time_info, "field 'mTvTimeInfo'", TextView.class);
    target.mTvTrainFiled = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_train_filed, "field 'mTvTrainFiled'", TextView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.listview, "field 'listview'", ListView.class);
    // The back view is not stored on the fragment; it is kept here only so that unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    viewBack = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a burst of taps does not call
    // dismiss more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrmentDetailDialogFragment target = this.target;
    // Throws on a second call, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvCourse = null;
    target.mTvTimeInfo = null;
    target.mTvTrainFiled = null;
    target.mTvEmpty = null;
    target.listview = null;

    // Removing the listener stops later taps from calling onBackClick on a fragment whose views
    // are already cleared.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
