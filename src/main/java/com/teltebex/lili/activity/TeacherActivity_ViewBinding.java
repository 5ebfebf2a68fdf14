/*
 * Butter Knife binder for TeacherActivity. The constructor looks up the bottom radio group and two
 * red-point images, stores them in the activity's fields, and routes clicks on the menu view to
 * target.onClick. unbind reverses this: it nulls those fields and detaches the click listener. It
 * may run only once per binding.
 */
package com.teltebex.lili.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class TeacherActivity_ViewBinding implements Unbinder {
  private TeacherActivity target;

  private View menuView;

  @UiThread
  public TeacherActivity_ViewBinding(TeacherActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherActivity_ViewBinding(final TeacherActivity target, View source) {
    this.target = target;

    // The required lookups fail if the id is missing or the view has another type, so the layout
    // must contain all of these views.
    target.mBottomMenu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'mBottomMenu'", RadioGroup.class);
    target.img_red_point = Utils.findRequiredViewAsType(source, R.id.img_red_point, "field 'img_red_point'", ImageView.class);
    target.imgRedPointBottom = Utils.findRequiredViewAsType(source, R.id.img_red_point_bottom, "field 'imgRedPointBottom'", ImageView.class);
    // Kept in a field only so unbind can remove the listener it is given here.
    menuView = Utils.findRequiredView(source, R.id.menu, "method 'onClick'");
    // The debouncing listener suppresses rapid repeated clicks, so a double tap reaches onClick
    // once.
    menuView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherActivity target = this.target;
    // target is cleared on the next line, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomMenu = null;
    target.img_red_point = null;
    target.imgRedPointBottom = null;

    menuView.setOnClickListener(null);
    menuView = null;
  }
}
