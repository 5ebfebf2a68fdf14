/*
 * Connects PersonalFragment to its inflated layout. The constructor fills the nine view fields the
 * fragment declares and gives each of the nine menu rows a debounced listener that forwards to
 * PersonalFragment.onClick. Every row with a listener is also saved privately, so unbind can null
 * the fragment's fields and remove each listener. unbind may run only once.
 */
package com.teltebex.lili.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Nulled first in unbind; a null value here makes a second unbind throw.
   */
  private PersonalFragment target;

  /**
   * These nine views match the IDs in the fragment's OnClick list. They are kept only so unbind
   * can remove their listeners, including rows the fragment has no field for.
   */
  private View orderView;
  private View carManagerView;
  private View myStudentView;
  private View personInfoView;
  private View settingView;
  private View accountView;
  private View helpView;
  private View rewardView;
  private View codeView;

  /**
   * Must run on the UI thread with source being the inflated root. Any missing ID, or a view of
   * the wrong class for the header and text fields, throws IllegalStateException at bind time.
   * Each debounced listener drops a click that comes before an earlier one is re-enabled, then
   * passes the clicked view to onClick, which picks the action by ID.
   */
  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'mTvSchool'", TextView.class);
    // Rows backing a fragment field get both the field and a saved copy. The field is what
    // showUserInfo toggles, and the copy is what unbind uses to remove the listener.
    view = Utils.findRequiredView(source, R.id.ll_order, "field 'mLayOrder' and method 'onClick'");
    target.mLayOrder = view;
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLineOrder = Utils.findRequiredView(source, R.id.line_order, "field 'mLineOrder'");
    view = Utils.findRequiredView(source, R.id.ll_car_manager, "field 'mLayCarManger' and method 'onClick'");
    target.mLayCarManger = view;
    carManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLineCarManger = Utils.findRequiredView(source, R.id.line_car_manager, "field 'mLineCarManger'");
    view = Utils.findRequiredView(source, R.id.ll_my_stu, "field 'mLayMyStudent' and method 'onClick'");
    target.mLayMyStudent = view;
    myStudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLineMyStudent = Utils.findRequiredView(source, R.id.line_my_stu, "field 'mLineMyStudent'");
    // From here on, rows get only the click handler. The saved view is the only reference to them.
    view = Utils.findRequiredView(source, R.id.ll_person_info, "method 'onClick'");
    personInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account, "method 'onClick'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "method 'onClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reward, "method 'onClick'");
    rewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_code, "method 'onClick'");
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the target first, so a repeated call throws. It then nulls every fragment field set
   * above and removes each of the nine listeners, so neither the fragment nor the listeners keep
   * the other alive.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHeader = null;
    target.mTvName = null;
    target.mTvSchool = null;
    target.mLayOrder = null;
    target.mLineOrder = null;
    target.mLayCarManger = null;
    target.mLineCarManger = null;
    target.mLayMyStudent = null;
    target.mLineMyStudent = null;

    orderView.setOnClickListener(null);
    orderView = null;
    carManagerView.setOnClickListener(null);
    carManagerView = null;
    myStudentView.setOnClickListener(null);
    myStudentView = null;
    personInfoView.setOnClickListener(null);
    personInfoView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    rewardView.setOnClickListener(null);
    rewardView = null;
    codeView.setOnClickListener(null);
    codeView = null;
  }
}
