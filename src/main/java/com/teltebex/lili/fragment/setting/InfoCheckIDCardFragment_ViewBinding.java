/*
 * Looks up the fragment's views in the inflated layout and stores them in its fields, then lets
 * unbind undo every step. The constructor runs once for each inflated view. unbind must then be
 * called exactly once: it clears each field the constructor set and detaches the three click
 * listeners it attached. The clickable views are also kept in this object's own fields, because
 * unbind still needs them after it has cleared the fragment's fields.
 */
package com.teltebex.lili.fragment.setting;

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
 * Binds the views of InfoCheckIDCardFragment and sends clicks on both ID card images and the back
 * button to target.onClick. The title and back ids come from cn.udesk.R and the rest from
 * com.teltebex.lili.coach.R, so the layout must contain ids from both.
 */
public class InfoCheckIDCardFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null here as proof that the bindings
   * were already cleared.
   */
  private InfoCheckIDCardFragment target;

  /**
   * Private copies of the clickable views, so unbind can still remove their listeners after the
   * matching fragment fields are set to null.
   */
  private View idCardFaceView;
  private View idCardBackView;
  private View backButton;

  @UiThread
  public InfoCheckIDCardFragment_ViewBinding(final InfoCheckIDCardFragment target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent from source. A layout without one of these
    // views therefore fails at bind time instead of leaving a null field to fail later.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_tips, "field 'tvTips'", TextView.class);
    View view;
    // The description string only appears in the exception message when the view is missing or, in
    // castView, has the wrong type.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.imgv_idcard_face, "field 'imgv_idcard_face' and method 'onClick'");
    target.imgv_idcard_face = Utils.castView(view, com.teltebex.lili.coach.R.id.imgv_idcard_face, "field 'imgv_idcard_face'", ImageView.class);
    idCardFaceView = view;
    // Butter Knife's debouncing listener ignores a click that arrives while an earlier one is
    // still pending, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.imgv_idcard_back, "field 'imgv_idcard_back' and method 'onClick'");
    target.imgv_idcard_back = Utils.castView(view, com.teltebex.lili.coach.R.id.imgv_idcard_back, "field 'imgv_idcard_back'", ImageView.class);
    idCardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_id, "field 'tv_id'", TextView.class);
    target.view_state_verified = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.view_state_verified, "field 'view_state_verified'");
    target.view_state_verifying = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.view_state_verifying, "field 'view_state_verifying'");
    target.view_state_verify_fail = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.view_state_verify_fail, "field 'view_state_verify_fail'");
    target.btn_upload_again = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_upload_again, "field 'btn_upload_again'");
    // The back view has no fragment field. It is looked up only so the shared click handler can be
    // attached.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backButton = view;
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
    InfoCheckIDCardFragment target = this.target;
    // A second unbind fails fast here. Without this check it would dereference the
    // listener-holding fields that the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvTips = null;
    target.imgv_idcard_face = null;
    target.imgv_idcard_back = null;
    target.tv_name = null;
    target.tv_id = null;
    target.view_state_verified = null;
    target.view_state_verifying = null;
    target.view_state_verify_fail = null;
    target.btn_upload_again = null;

    // The listeners are removed so the views no longer hold the anonymous listeners, which
    // reference the fragment.
    idCardFaceView.setOnClickListener(null);
    idCardFaceView = null;
    idCardBackView.setOnClickListener(null);
    idCardBackView = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
