/*
 * Connects PlaceChoiceFragment's layout to its fields and click handler. The constructor looks up
 * the recycler view and confirm button and assigns them to the fragment. It routes confirm and
 * back clicks to onViewClick through debouncing listeners. unbind drops those references and
 * listeners, and calling it a second time throws.
 */
package com.teltebex.lili.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.coach.R;

public class PlaceChoiceFragment_ViewBinding implements Unbinder {
  private PlaceChoiceFragment target;

  private View btnSureView;

  private View backView;

  @UiThread
  public PlaceChoiceFragment_ViewBinding(final PlaceChoiceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field in the message, if the layout lacks this id, so a
    // missing view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = Utils.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'", FamiliarRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", TextView.class);
    btnSureView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the current one is
    // handled, so one tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The back view takes its id from cn.udesk.R and is stored only so its listener can be removed
    // in unbind; the fragment has no field for it.
    view = Utils.findRequiredView(source, cn.udesk.R.id.back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceChoiceFragment target = this.target;
    // The null target marks an already-unbound instance, so a second unbind throws instead of
    // clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.btnSure = null;

    // Clearing the listeners stops the views from keeping the fragment reachable after unbind.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
