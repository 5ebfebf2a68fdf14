/*
 * Connects PlanFragment to its inflated layout. It stores the red point ImageView into the
 * fragment and sends taps on the four tile views through debounced listeners to
 * PlanFragment.onClick. Each tile view is kept in a field so that unbind can detach its listener
 * and drop every reference.
 */
package com.teltebex.lili.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class PlanFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call is detected and rejected.
   */
  private PlanFragment target;

  private View layItem1View;

  private View layItem2View;

  private View layItem3View;

  private View layItem4View;

  @UiThread
  public PlanFragment_ViewBinding(final PlanFragment target, View source) {
    this.target = target;

    View view;
    // Fails immediately if the layout lacks the id, and the message names the field being bound.
    target.imgRedPointBottom = Utils.findRequiredViewAsType(source, R.id.img_red_point_bottom, "field 'imgRedPointBottom'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_item_1, "method 'onClick'");
    layItem1View = view;
    // DebouncingOnClickListener passes the click on through doClick, which absorbs rapid repeat
    // taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_item_2, "method 'onClick'");
    layItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_item_3, "method 'onClick'");
    layItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_item_4, "method 'onClick'");
    layItem4View = view;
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
    PlanFragment target = this.target;
    // Calling unbind twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRedPointBottom = null;

    // Detaching each listener removes the anonymous class's hold on the fragment, so the tile
    // views no longer reach it once unbound.
    layItem1View.setOnClickListener(null);
    layItem1View = null;
    layItem2View.setOnClickListener(null);
    layItem2View = null;
    layItem3View.setOnClickListener(null);
    layItem3View = null;
    layItem4View.setOnClickListener(null);
    layItem4View = null;
  }
}
