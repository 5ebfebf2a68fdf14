/*
 * Finds each view the fragment needs by id in the inflated source view and casts it to the field's
 * type. Back and the search button are wired to the fragment's onClick through debouncing
 * listeners. unbind undoes all of this and may run only once.
 */
package com.teltebex.lili.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.widget.ClearEditText;
import com.teltebex.lili.widget.PinnedHeaderListView;

/**
 * Binds the city list's views onto the fragment's fields; back and the search button go to its
 * onClick.
 */
public class CitysListFragment_ViewBinding implements Unbinder {
  private CitysListFragment target;

  /**
   * These are kept so that unbind can detach the click listeners after the fragment fields are
   * nulled.
   */
  private View viewRightBut;

  private View viewBack;

  @UiThread
  public CitysListFragment_ViewBinding(final CitysListFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws at binding time, and the message names the quoted field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PinnedHeaderListView.class);
    view = Utils.findRequiredView(source, R.id.right_but, "field 'mRightBtn' and method 'onClick'");
    target.mRightBtn = Utils.castView(view, R.id.right_but, "field 'mRightBtn'", TextView.class);
    viewRightBut = view;
    // The debouncing wrapper keeps a quick double tap from calling onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCancleView = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mCancleView'", TextView.class);
    target.mEditView = Utils.findRequiredViewAsType(source, R.id.icet_search, "field 'mEditView'", ClearEditText.class);
    target.layoutSearch = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch'");
    target.layoutTop = Utils.findRequiredView(source, R.id.layout_top, "field 'layoutTop'");
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = view;
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CitysListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the exception above instead of nulling
    // everything again.
    this.target = null;

    target.mListView = null;
    target.mRightBtn = null;
    target.mCancleView = null;
    target.mEditView = null;
    target.layoutSearch = null;
    target.layoutTop = null;
    target.mEmptyView = null;
    target.back = null;

    // Removing the listeners stops the views from holding the fragment after unbind.
    viewRightBut.setOnClickListener(null);
    viewRightBut = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
