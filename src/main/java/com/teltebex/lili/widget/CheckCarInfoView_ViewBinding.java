/*
 * Wires CheckCarInfoView's eight annotated fields to children of its inflated layout, and nulls
 * them on unbind. ButterKnife.bind(this) in the view's initView creates it with the view as both
 * target and source. Unlike the other two bindings, every id here comes from the app's own R.
 */
package com.teltebex.lili.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class CheckCarInfoView_ViewBinding implements Unbinder {
  private CheckCarInfoView target;

  @UiThread
  public CheckCarInfoView_ViewBinding(CheckCarInfoView target) {
    this(target, target);
  }

  @UiThread
  public CheckCarInfoView_ViewBinding(CheckCarInfoView target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent or belongs to
    // another view type, so this must run only after the layout is inflated.
    target.tvCarNo = Utils.findRequiredViewAsType(source, R.id.tv_car_no, "field 'tvCarNo'", TextView.class);
    target.tvDriveType = Utils.findRequiredViewAsType(source, R.id.tv_drive_type, "field 'tvDriveType'", TextView.class);
    target.imgDr = Utils.findRequiredViewAsType(source, R.id.img_dr, "field 'imgDr'", ImageView.class);
    target.imgDrRe = Utils.findRequiredViewAsType(source, R.id.img_dr_re, "field 'imgDrRe'", ImageView.class);
    target.tvCarImgTitle = Utils.findRequiredViewAsType(source, R.id.tv_car_img_title, "field 'tvCarImgTitle'", TextView.class);
    target.imgCar = Utils.findRequiredViewAsType(source, R.id.img_car, "field 'imgCar'", ImageView.class);
    target.tvCarDes = Utils.findRequiredViewAsType(source, R.id.tv_car_des, "field 'tvCarDes'", TextView.class);
    target.tvCarUploadText = Utils.findRequiredViewAsType(source, R.id.tv_car_upload_text, "field 'tvCarUploadText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckCarInfoView target = this.target;
    // A second unbind throws because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarNo = null;
    target.tvDriveType = null;
    target.imgDr = null;
    target.imgDrRe = null;
    target.tvCarImgTitle = null;
    target.imgCar = null;
    target.tvCarDes = null;
    target.tvCarUploadText = null;
  }
}
