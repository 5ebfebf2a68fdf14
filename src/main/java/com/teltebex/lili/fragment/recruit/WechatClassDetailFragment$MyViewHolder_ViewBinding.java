/*
 * Binds the view fields of a WechatClassDetailFragment.MyViewHolder to the child views of one row,
 * and clears them again. The constructor looks up each id in the row view and stores the result on
 * the holder. unbind nulls those same fields and drops the holder, so a second unbind throws.
 */
package com.teltebex.lili.fragment.recruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class WechatClassDetailFragment$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null means the bindings were already cleared.
   */
  private WechatClassDetailFragment.MyViewHolder target;

  /**
   * Each required lookup throws if the row layout lacks that id, so a missing view fails here
   * rather than later in bindStudent. The lookups that pass TextView.class also cast the found
   * view.
   */
  @UiThread
  public WechatClassDetailFragment$MyViewHolder_ViewBinding(WechatClassDetailFragment.MyViewHolder target,
      View source) {
    this.target = target;

    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHeader'", TextView.class);
    target.btnPhone = Utils.findRequiredView(source, R.id.btn_phone, "field 'btnPhone'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvReplace = Utils.findRequiredViewAsType(source, R.id.tv_replace, "field 'tvReplace'", TextView.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.lineBottom = Utils.findRequiredView(source, R.id.line_bottom, "field 'lineBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WechatClassDetailFragment.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHeader = null;
    target.btnPhone = null;
    target.tvTitle = null;
    target.tvState = null;
    target.tvReplace = null;
    target.tvDel = null;
    target.viewLine = null;
    target.line = null;
    target.lineBottom = null;
  }
}
