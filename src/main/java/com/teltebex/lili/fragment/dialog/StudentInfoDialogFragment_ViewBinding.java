/*
 * Attaches debounced click listeners to the seven clickable views of StudentInfoDialogFragment's
 * layout, each forwarding to the fragment's single onClick, which tells them apart by view id. No
 * fields of the fragment are assigned here; the fragment looks up its own views in initView. Each
 * clickable view is kept in its own field so unbind can detach its listener later. Every lookup
 * uses findRequiredView, so the layout must contain all seven ids, including the back button from
 * the cn.udesk resources.
 */
package com.teltebex.lili.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class StudentInfoDialogFragment_ViewBinding implements Unbinder {
  private StudentInfoDialogFragment target;

  private View viewRecord;

  private View viewPhone;

  private View viewMsg;

  private View viewDriveInfo;

  private View viewBack;

  private View viewStudentProgress;

  private View viewClassRecord;

  @UiThread
  public StudentInfoDialogFragment_ViewBinding(final StudentInfoDialogFragment target, View source) {
    this.target = target;

    View view;
    // The string names the method being bound, so a missing view produces an error that mentions
    // onClick.
    view = Utils.findRequiredView(source, R.id.tv_record, "method 'onClick'");
    viewRecord = view;
    // The debouncing wrapper drops a repeat click that arrives before the previous one has been
    // handled, so a double tap cannot open two copies of a shortcut dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_phone, "method 'onClick'");
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_msg, "method 'onClick'");
    viewMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_drive_info, "method 'onClick'");
    viewDriveInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back view's id comes from the cn.udesk package's R class, not the app's own R.
    view = Utils.findRequiredView(source, cn.udesk.R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_student_progress, "method 'onClick'");
    viewStudentProgress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_class_record, "method 'onClick'");
    viewClassRecord = view;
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
    // Calling unbind twice throws. There are no fragment fields to clear, so only target is reset
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Every listener captured target, so each one is removed and its view reference dropped to
    // release the fragment.
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewMsg.setOnClickListener(null);
    viewMsg = null;
    viewDriveInfo.setOnClickListener(null);
    viewDriveInfo = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewStudentProgress.setOnClickListener(null);
    viewStudentProgress = null;
    viewClassRecord.setOnClickListener(null);
    viewClassRecord = null;
  }
}
