/*
 * Wires the search dialog to its layout. The search box and the result list are looked up by id
 * into the fragment's fields, and clicks on right_but are forwarded to the fragment's onClick,
 * which closes the dialog. unbind nulls those fields and removes the click listener, and only one
 * unbind is allowed.
 */
package com.teltebex.lili.fragment.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.coach.R;

public class SearchStuResultDialogFragment_ViewBinding implements Unbinder {
  private SearchStuResultDialogFragment target;

  private View backView;

  @UiThread
  public SearchStuResultDialogFragment_ViewBinding(final SearchStuResultDialogFragment target, View source) {
    this.target = target;

    View view;
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", FamiliarRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.right_but, "method 'onClick'");
    backView = view;
    // The debouncing listener drops a click that comes before the previous one has been handled,
    // so a double tap closes the dialog once.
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
    SearchStuResultDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.recyclerview = null;

    // Clearing the listener stops the button from calling into the fragment after unbind.
    backView.setOnClickListener(null);
    backView = null;
  }
}
