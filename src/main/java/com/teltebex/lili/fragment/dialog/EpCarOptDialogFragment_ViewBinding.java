/*
 * Connects an EpCarOptDialogFragment to its inflated layout: the list container, the RecyclerView
 * and the footer text are looked up by id under the source view, and the footer's click calls the
 * fragment's onClick. unbind clears the fields and the footer listener, and may run only once.
 */
package com.teltebex.lili.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.coach.R;

public class EpCarOptDialogFragment_ViewBinding implements Unbinder {
  private EpCarOptDialogFragment target;

  private View viewCancel;

  @UiThread
  public EpCarOptDialogFragment_ViewBinding(final EpCarOptDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.layList = Utils.findRequiredView(source, R.id.lay_list, "field 'layList'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", FamiliarRecyclerView.class);
    // The footer view is kept so unbind can remove the listener it gets here.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A debounced click passes the footer view, whose id onClick switches on.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EpCarOptDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layList = null;
    target.mRecyclerView = null;
    target.tvCancel = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
