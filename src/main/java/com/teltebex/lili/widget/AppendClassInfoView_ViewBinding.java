/*
 * Fills AppendClassInfoView's ten annotated fields, eight TextViews and two
 * AutoPercentRelativeLayout rows, from its inflated layout, and clears them again in unbind.
 * ButterKnife.bind(this) in the view's initView builds it with the view as both target and source,
 * so every lookup searches the view's own children.
 */
package com.teltebex.lili.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.udesk.R;

import com.teltebex.lili.widget.auto.AutoPercentRelativeLayout;

public class AppendClassInfoView_ViewBinding implements Unbinder {
  private AppendClassInfoView target;

  @UiThread
  public AppendClassInfoView_ViewBinding(AppendClassInfoView target) {
    this(target, target);
  }

  @UiThread
  public AppendClassInfoView_ViewBinding(AppendClassInfoView target, View source) {
    this.target = target;

    // tv_title resolves through the imported cn.udesk.R, matching the field's @BindView; the
    // remaining ids are qualified with the app's own R.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvC1 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_c1, "field 'tvC1'", TextView.class);
    target.tvPriceC1 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_price_c1, "field 'tvPriceC1'", TextView.class);
    target.tvPriceC1Old = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_price_c1_old, "field 'tvPriceC1Old'", TextView.class);
    // Both row containers must be AutoPercentRelativeLayout instances in the layout, or the typed
    // lookup throws an exception naming the field.
    target.layC1 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.lay_c1, "field 'layC1'", AutoPercentRelativeLayout.class);
    target.tvPriceC2 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_price_c2, "field 'tvPriceC2'", TextView.class);
    target.tvPriceC2Old = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_price_c2_old, "field 'tvPriceC2Old'", TextView.class);
    target.layC2 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.lay_c2, "field 'layC2'", AutoPercentRelativeLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_place, "field 'tvPlace'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppendClassInfoView target = this.target;
    // Clearing target first makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the view's fields are null, so its setters must not be called again.
    target.tvTitle = null;
    target.tvC1 = null;
    target.tvPriceC1 = null;
    target.tvPriceC1Old = null;
    target.layC1 = null;
    target.tvPriceC2 = null;
    target.tvPriceC2Old = null;
    target.layC2 = null;
    target.tvInfo = null;
    target.tvPlace = null;
  }
}
