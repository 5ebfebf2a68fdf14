/*
 * Connects SelectWechatClassDialogFragment to its inflated layout by finding the required
 * FamiliarRecyclerView and storing it in the fragment's mRecyclerView field. unbind reverses this
 * once, so the fragment no longer holds the view.
 */
package com.teltebex.lili.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.coach.R;

public class SelectWechatClassDialogFragment_ViewBinding implements Unbinder {
  private SelectWechatClassDialogFragment target;

  @UiThread
  public SelectWechatClassDialogFragment_ViewBinding(SelectWechatClassDialogFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", FamiliarRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectWechatClassDialogFragment target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
