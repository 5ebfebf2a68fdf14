/*
 * Connects BankUnlockDialogFragment to its inflated layout. The constructor looks up each view,
 * stores the four display views in the fragment's fields and wires the back and unlock views to
 * the fragment's click methods. The two clickable views are kept here so that unbind can detach
 * their listeners. unbind also nulls the fragment's fields and may be called only once.
 */
package com.teltebex.lili.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

/**
 * Ids come from both cn.udesk.R and com.teltebex.lili.coach.R and must exist in the inflated layout.
 * findRequiredView throws IllegalStateException when one is absent.
 */
public class BankUnlockDialogFragment_ViewBinding implements Unbinder {
  private BankUnlockDialogFragment target;

  /**
   * Held only so that unbind can remove the listener set in the constructor.
   */
  private View viewBack;

  private View viewBtnUnlock;

  @UiThread
  public BankUnlockDialogFragment_ViewBinding(final BankUnlockDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTile = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTile'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_bank_name = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_bank_name, "field 'tv_bank_name'", TextView.class);
    target.tv_bank_info = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_bank_info, "field 'tv_bank_info'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackEvent'");
    viewBack = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackEvent(v);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_unlock, "method 'onBtnUnlockClick'");
    viewBtnUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnUnlockClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankUnlockDialogFragment target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTile = null;
    target.iv_icon = null;
    target.tv_bank_name = null;
    target.tv_bank_info = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBtnUnlock.setOnClickListener(null);
    viewBtnUnlock = null;
  }
}
