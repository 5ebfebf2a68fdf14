/*
 * Connects CoachInfoFragment's fields and click handlers to its inflated layout. The constructor
 * finds four required views, assigns them to the target's fields, and attaches debouncing
 * listeners to the back, finish and sample views; all three listeners forward to target.onClick.
 * unbind reverses every step and may run only once.
 */
package com.teltebex.lili.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

import com.teltebex.lili.widget.ExpandableHeightGridView;

public class CoachInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here means the bindings have already been cleared.
   */
  private CoachInfoFragment target;

  private View backView;

  private View finishView;

  private View imageSampleView;

  @UiThread
  public CoachInfoFragment_ViewBinding(final CoachInfoFragment target, View source) {
    this.target = target;

    View view;
    // title, gridview and back use the imported cn.udesk.R ids, while the others use the coach R.
    // Each lookup throws, citing its description string, if the view is absent or of the wrong
    // type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.et_coach_car_type = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_coach_car_type, "field 'et_coach_car_type'", EditText.class);
    target.et_coach_license_number = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_coach_license_number, "field 'et_coach_license_number'", EditText.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", ExpandableHeightGridView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.view_image_sample, "method 'onClick'");
    imageSampleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoachInfoFragment target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.et_coach_car_type = null;
    target.et_coach_license_number = null;
    target.gridview = null;

    // Removes the listeners so the views no longer reference the fragment through them.
    backView.setOnClickListener(null);
    backView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    imageSampleView.setOnClickListener(null);
    imageSampleView = null;
  }
}
