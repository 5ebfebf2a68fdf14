/*
 * Connects the fragment's annotated fields to views in the inflated layout and routes clicks on
 * five views to its single onClick. The constructor finds each required view by id and casts it.
 * For clickable views it keeps a reference, so unbind can clear the listener later. unbind nulls
 * the target's fields and removes those listeners, and it may run only once.
 */
package com.teltebex.lili.fragment.recruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class EditRecruitCardFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private EditRecruitCardFragment target;

  private View layHeaderView;
  private View edtCityView;
  private View btnGoView;
  private View backView;
  private View addClassView;

  @UiThread
  public EditRecruitCardFragment_ViewBinding(final EditRecruitCardFragment target, View source) {
    this.target = target;

    View view;
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.lay_header, "field 'layHeader' and method 'onClick'");
    target.layHeader = view;
    layHeaderView = view;
    // DebouncingOnClickListener drops a repeat click until the previous one has been handled; each
    // click goes to the one onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHeader'", ImageView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", TextView.class);
    target.edtTeachYear = Utils.findRequiredViewAsType(source, R.id.edt_teach_year, "field 'edtTeachYear'", EditText.class);
    target.edtSchool = Utils.findRequiredViewAsType(source, R.id.edt_school, "field 'edtSchool'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edt_city, "field 'edtCity' and method 'onClick'");
    // castView checks the found view's type, while the untyped view is also kept in edtCityView
    // for unbind.
    target.edtCity = Utils.castView(view, R.id.edt_city, "field 'edtCity'", TextView.class);
    edtCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvClassNone = Utils.findRequiredViewAsType(source, R.id.tv_class_none, "field 'tvClassNone'", TextView.class);
    target.edtRange = Utils.findRequiredViewAsType(source, R.id.edt_range, "field 'edtRange'", EditText.class);
    target.layContent = Utils.findRequiredViewAsType(source, R.id.lay_tags, "field 'layContent'", LinearLayout.class);
    target.layClass = Utils.findRequiredViewAsType(source, R.id.lay_class, "field 'layClass'", LinearLayout.class);
    target.edtInfo = Utils.findRequiredViewAsType(source, R.id.edt_info, "field 'edtInfo'", EditText.class);
    target.tvInfoCount = Utils.findRequiredViewAsType(source, R.id.tv_info_count, "field 'tvInfoCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onClick'");
    target.btnGo = Utils.castView(view, R.id.btn_go, "field 'btnGo'", TextView.class);
    btnGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back id is taken from the cn.udesk resource class and bound only for its click; the
    // fragment has no field for it.
    view = Utils.findRequiredView(source, cn.udesk.R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_class, "method 'onClick'");
    addClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditRecruitCardFragment target = this.target;
    // Clearing the target first makes any second call throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
    target.scrollView = null;
    target.layHeader = null;
    target.imgHeader = null;
    target.edtName = null;
    target.edtPhone = null;
    target.edtTeachYear = null;
    target.edtSchool = null;
    target.edtCity = null;
    target.tvClassNone = null;
    target.edtRange = null;
    target.layContent = null;
    target.layClass = null;
    target.edtInfo = null;
    target.tvInfoCount = null;
    target.btnGo = null;

    // Listeners are removed through the kept view references, which stay set after the fragment's
    // fields are nulled.
    layHeaderView.setOnClickListener(null);
    layHeaderView = null;
    edtCityView.setOnClickListener(null);
    edtCityView = null;
    btnGoView.setOnClickListener(null);
    btnGoView = null;
    backView.setOnClickListener(null);
    backView = null;
    addClassView.setOnClickListener(null);
    addClassView = null;
  }
}
