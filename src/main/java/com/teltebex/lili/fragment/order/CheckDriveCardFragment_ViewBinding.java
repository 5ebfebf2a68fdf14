/*
 * Connects CheckDriveCardFragment to its layout. The constructor looks up the three bound views
 * and gives five views a debouncing click listener, each of which forwards to the fragment's
 * onClick. Each clickable view is kept in a field so that unbind can later detach its listener and
 * clear the fragment's view references.
 */
package com.teltebex.lili.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class CheckDriveCardFragment_ViewBinding implements Unbinder {
  private CheckDriveCardFragment target;

  private View viewBtnNext;

  private View viewBtnContact;

  private View viewDriveCard;

  private View viewDriveCardReverse;

  private View viewBack;

  @UiThread
  public CheckDriveCardFragment_ViewBinding(final CheckDriveCardFragment target, View source) {
    this.target = target;

    View view;
    target.tvLaw = Utils.findRequiredViewAsType(source, R.id.tv_law, "field 'tvLaw'", TextView.class);
    // One lookup serves both the driveCard field and its click listener.
    view = Utils.findRequiredView(source, R.id.drive_card, "field 'driveCard' and method 'onClick'");
    target.driveCard = Utils.castView(view, R.id.drive_card, "field 'driveCard'", ImageView.class);
    viewDriveCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.drive_card_reverse, "field 'driveCardReverse' and method 'onClick'");
    target.driveCardReverse = Utils.castView(view, R.id.drive_card_reverse, "field 'driveCardReverse'", ImageView.class);
    viewDriveCardReverse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contact, "method 'onClick'");
    viewBtnContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back button's id comes from the cn.udesk R class, not the app's own R.
    view = Utils.findRequiredView(source, cn.udesk.R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckDriveCardFragment target = this.target;
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLaw = null;
    target.driveCard = null;
    target.driveCardReverse = null;

    // Listeners are removed through the kept View references, so the views stop calling into the
    // fragment after unbinding.
    viewDriveCard.setOnClickListener(null);
    viewDriveCard = null;
    viewDriveCardReverse.setOnClickListener(null);
    viewDriveCardReverse = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnContact.setOnClickListener(null);
    viewBtnContact = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
