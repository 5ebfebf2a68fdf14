/*
 * Binds BankDialogFragment's views after inflation: the constructor finds the title, the
 * empty-state text and the bank list in the source view and stores them in the fragment's fields.
 * It also routes debounced clicks on the back view to onBackEvent. unbind must run at most once:
 * it clears those fields and the back listener, and a second call throws IllegalStateException.
 */
package com.teltebex.lili.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class BankDialogFragment_ViewBinding implements Unbinder {
  private BankDialogFragment target;

  /**
   * Kept only so unbind can remove the click listener it set; the other views need no listener and
   * are not stored here.
   */
  private View backView;

  @UiThread
  public BankDialogFragment_ViewBinding(final BankDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTile = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTile'", TextView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLvBank = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.lv_bank, "field 'mLvBank'", ListView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackEvent'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTile = null;
    target.mTvEmpty = null;
    target.mLvBank = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
