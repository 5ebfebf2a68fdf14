/*
 * Connects DriveCardInfoDialogFragment to its layout for ButterKnife. The constructor finds the
 * two licence image views and the back view in the root view, writes the images into the
 * fragment's fields, and routes clicks on all three to the fragment's onClick. The view references
 * kept here let unbind remove those listeners and clear the fields. ButterKnife.bind(this, mView)
 * in the fragment is what creates it.
 */
package com.teltebex.lili.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class DriveCardInfoDialogFragment_ViewBinding implements Unbinder {
  private DriveCardInfoDialogFragment target;

  private View driveCardView;
  private View driveCardReverseView;
  /**
   * The back view has no field on the fragment; it is kept here only so unbind can remove its
   * click listener.
   */
  private View backView;

  @UiThread
  public DriveCardInfoDialogFragment_ViewBinding(final DriveCardInfoDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the message text names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.drive_card, "field 'driveCard' and method 'onClick'");
    target.driveCard = Utils.castView(view, R.id.drive_card, "field 'driveCard'", ImageView.class);
    driveCardView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's handling
    // has been reset, so a double tap opens the photo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.drive_card_reverse, "field 'driveCardReverse' and method 'onClick'");
    target.driveCardReverse = Utils.castView(view, R.id.drive_card_reverse, "field 'driveCardReverse'", ImageView.class);
    driveCardReverseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, cn.udesk.R.id.back, "method 'onClick'");
    backView = view;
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
    DriveCardInfoDialogFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driveCard = null;
    target.driveCardReverse = null;

    driveCardView.setOnClickListener(null);
    driveCardView = null;
    driveCardReverseView.setOnClickListener(null);
    driveCardReverseView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
