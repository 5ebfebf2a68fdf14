/*
 * Binds the name and avatar text views of a search-result row holder by id, and fails if a view is
 * missing or of another class. unbind nulls both fields. Because target is then null, a second
 * unbind throws.
 */
package com.teltebex.lili.fragment.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class SearchStuResultDialogFragment$SearchResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchStuResultDialogFragment.SearchResultAdapter.ViewHolder target;

  @UiThread
  public SearchStuResultDialogFragment$SearchResultAdapter$ViewHolder_ViewBinding(SearchStuResultDialogFragment.SearchResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_icon_text = Utils.findRequiredViewAsType(source, R.id.tv_icon_text, "field 'tv_icon_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchStuResultDialogFragment.SearchResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_icon_text = null;
  }
}
