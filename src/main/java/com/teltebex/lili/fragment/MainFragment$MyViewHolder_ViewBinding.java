/*
 * Binds a MainFragment.MyViewHolder's five view fields to child views of one inflated row and
 * clears them again on unbind. Each lookup fails at once if the id is absent or the view has the
 * wrong type. The binding can be cleared only once.
 */
package com.teltebex.lili.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class MainFragment$MyViewHolder_ViewBinding implements Unbinder {
  private MainFragment.MyViewHolder target;

  @UiThread
  public MainFragment$MyViewHolder_ViewBinding(MainFragment.MyViewHolder target, View source) {
    this.target = target;

    target.layContent = Utils.findRequiredView(source, R.id.lay_content, "field 'layContent'");
    // The title id comes from the cn.udesk resource class, matching the @BindView on
    // MyViewHolder.tvTitle, so the row layout must contain a view with that id.
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.udesk.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvEnroll = Utils.findRequiredViewAsType(source, R.id.tv_enroll, "field 'tvEnroll'", TextView.class);
    target.tvMayEnroll = Utils.findRequiredViewAsType(source, R.id.tv_may_enroll, "field 'tvMayEnroll'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment.MyViewHolder target = this.target;
    // A null target means unbind already ran; a second call throws instead of silently nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layContent = null;
    target.tvTitle = null;
    target.tvEnroll = null;
    target.tvMayEnroll = null;
    target.tvAdd = null;
  }
}
