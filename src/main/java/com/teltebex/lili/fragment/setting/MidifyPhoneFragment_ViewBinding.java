/*
 * Binds the phone-change dialog's views into its fields and sends clicks on the auth code control,
 * the next button and the back button to the fragment's single onClick. Title and back ids resolve
 * through cn.udesk.R, imported here as R, and every other id through com.teltebex.lili.coach.R.
 * The inflated layout must therefore contain both sets. unbind reverses every assignment and may
 * run only once.
 */
package com.teltebex.lili.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

import com.teltebex.lili.widget.AuthCodeTextView;

public class MidifyPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. unbind treats null as already unbound and throws.
   */
  private MidifyPhoneFragment target;

  /**
   * Private references to the three clickable views, so unbind can detach their listeners after
   * the fragment's fields are cleared.
   */
  private View actvAuthCodeView;
  private View btnNextView;
  private View backButton;

  @UiThread
  public MidifyPhoneFragment_ViewBinding(final MidifyPhoneFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvStep1 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_step1, "field 'tvStep1'", TextView.class);
    target.tvStep2 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_step2, "field 'tvStep2'", TextView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etAuthCode = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
    View view;
    // A single lookup serves both the field and the listener. The view is cast to AuthCodeTextView
    // only for the field, and a view of any other type makes castView throw.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.actv_auth_code, "field 'actvAuthCode' and method 'onClick'");
    target.actvAuthCode = Utils.castView(view, com.teltebex.lili.coach.R.id.actv_auth_code, "field 'actvAuthCode'", AuthCodeTextView.class);
    actvAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Each required lookup throws at bind time when its id is missing from source.
    target.tvTips = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_tips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvRegistAgreement = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_regist_agreement, "field 'tvRegistAgreement'", TextView.class);
    // Back gets only a click binding and has no fragment field.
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
    MidifyPhoneFragment target = this.target;
    // Checking before nulling makes a repeated unbind fail with a clear message instead of a null
    // dereference further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvStep1 = null;
    target.tvStep2 = null;
    target.etPhoneNumber = null;
    target.etAuthCode = null;
    target.actvAuthCode = null;
    target.tvTips = null;
    target.btnNext = null;
    target.tvRegistAgreement = null;

    // Clearing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reference it.
    actvAuthCodeView.setOnClickListener(null);
    actvAuthCodeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
