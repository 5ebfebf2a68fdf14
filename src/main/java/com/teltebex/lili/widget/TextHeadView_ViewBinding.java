/*
 * Looks up TextHeadView's image and name views by id and stores them in its fields when
 * constructed, then nulls those fields on unbind; one instance covers a single bind and unbind.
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

public class TextHeadView_ViewBinding implements Unbinder {
  private TextHeadView target;

  @UiThread
  public TextHeadView_ViewBinding(TextHeadView target) {
    // With only the target given, the target itself is the view searched for the ids.
    this(target, target);
  }

  @UiThread
  public TextHeadView_ViewBinding(TextHeadView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error.
    target.imgView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imgView'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextHeadView target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgView = null;
    target.tvName = null;
  }
}
