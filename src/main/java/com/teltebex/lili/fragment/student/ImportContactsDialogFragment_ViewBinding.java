/*
 * Connects ImportContactsDialogFragment's bound fields and its onClick handler to the views found
 * under the given root, and undoes that in unbind. The constructor looks up each required view by
 * id and assigns it to the fragment. Clicks on the add and back views go through
 * DebouncingOnClickListener to target.onClick. unbind clears the same fields and listeners, and it
 * may run only once.
 */
package com.teltebex.lili.fragment.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.widget.FastScrollSideBar;

public class ImportContactsDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ImportContactsDialogFragment target;

  /**
   * Kept only so that unbind can remove the listener.
   */
  private View btnAddView;

  private View backView;

  @UiThread
  public ImportContactsDialogFragment_ViewBinding(final ImportContactsDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    // One lookup of btn_add serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'onClick'");
    target.btn_add = Utils.castView(view, R.id.btn_add, "field 'btn_add'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.fastScrollSideBar = Utils.findRequiredViewAsType(source, R.id.fastscroll_sidebar, "field 'fastScrollSideBar'", FastScrollSideBar.class);
    target.letterPreviewTxtv = Utils.findRequiredViewAsType(source, R.id.letterPreviewTxtv, "field 'letterPreviewTxtv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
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
    ImportContactsDialogFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after unbind.
    target.edit_search = null;
    target.btn_add = null;
    target.listview = null;
    target.fastScrollSideBar = null;
    target.letterPreviewTxtv = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
