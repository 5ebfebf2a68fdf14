/*
 * Binds the select-account dialog's list and two buttons from the inflated layout onto the
 * fragment's fields. It routes each button click to the matching fragment handler through a
 * debouncing listener. unbind reverses this by clearing the fields and detaching the listeners.
 * The binder holds the target fragment until unbind is called.
 */
package com.teltebex.lili.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class SelectAccountDialogFragment_ViewBinding implements Unbinder {
  private SelectAccountDialogFragment target;

  private View viewBtnCancle;

  private View viewBtnSure;

  @UiThread
  public SelectAccountDialogFragment_ViewBinding(final SelectAccountDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup: if the layout lacks the id or the view has a different type, binding
    // fails with an exception that names this field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_account, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'mBtnCancle' and method 'onBtnCancleClick'");
    target.mBtnCancle = Utils.castView(view, R.id.btn_cancle, "field 'mBtnCancle'", Button.class);
    viewBtnCancle = view;
    // DebouncingOnClickListener drops rapid repeat taps, so the cancel handler is not invoked
    // several times in a burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCancleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onBtnSureClick'");
    target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    viewBtnSure = view;
    // The same debouncing applies to confirm, which keeps a quick double tap from posting the
    // selected account twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnSureClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAccountDialogFragment target = this.target;
    // A second unbind call on the same binder throws, because target was already set to null by
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mBtnCancle = null;
    target.mBtnSure = null;

    // Detaching the listeners stops any further clicks from reaching the fragment once its fields
    // are null.
    viewBtnCancle.setOnClickListener(null);
    viewBtnCancle = null;
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
  }
}
