/*
 * Connects EditRecruitClassFragment to its inflated layout. The constructor looks up each
 * annotated view by id, fails if it is missing or of the wrong type, and stores it in the
 * fragment's fields. Four views (save, delete, back and the car type row) get debouncing click
 * listeners that all forward to the fragment's single onClick. References to those four are kept
 * so unbind can remove their listeners; unbind also nulls every view field and may be called only
 * once.
 */
package com.teltebex.lili.fragment.recruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class EditRecruitClassFragment_ViewBinding implements Unbinder {
  private EditRecruitClassFragment target;

  /**
   * Kept only so that unbind can detach the click listener; the same holds for the other three
   * view references below.
   */
  private View viewBack;

  private View viewSave;

  private View viewDel;

  private View viewCarType;

  @UiThread
  public EditRecruitClassFragment_ViewBinding(final EditRecruitClassFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitleTop = Utils.findRequiredViewAsType(source, R.id.tv_title_top, "field 'tvTitleTop'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtCarType = Utils.findRequiredViewAsType(source, R.id.edt_car_type, "field 'edtCarType'", TextView.class);
    // btn_cancle is looked up once and used both as the btnSave field and as a click source.
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_cancle, "field 'btnSave'", TextView.class);
    viewSave = view;
    // Each listener captures the fragment and calls its onClick with the clicked view, where the
    // switch on the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvOtherInfo = Utils.findRequiredViewAsType(source, R.id.tv_other_info, "field 'tvOtherInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnDel' and method 'onClick'");
    target.btnDel = Utils.castView(view, R.id.btn_go, "field 'btnDel'", TextView.class);
    viewDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.edtPrice = Utils.findRequiredViewAsType(source, R.id.edt_price, "field 'edtPrice'", EditText.class);
    target.edtPriceNew = Utils.findRequiredViewAsType(source, R.id.edt_price_new, "field 'edtPriceNew'", EditText.class);
    target.edtPlace = Utils.findRequiredViewAsType(source, R.id.edt_place, "field 'edtPlace'", EditText.class);
    target.tvPlaceCount = Utils.findRequiredViewAsType(source, R.id.tv_place_count, "field 'tvPlaceCount'", TextView.class);
    target.edtInfo = Utils.findRequiredViewAsType(source, R.id.edt_info, "field 'edtInfo'", EditText.class);
    target.tvInfoCount = Utils.findRequiredViewAsType(source, R.id.tv_info_count, "field 'tvInfoCount'", TextView.class);
    target.edtPrice2 = Utils.findRequiredViewAsType(source, R.id.edt_price2, "field 'edtPrice2'", EditText.class);
    target.layPrice2 = Utils.findRequiredViewAsType(source, R.id.lay_price2, "field 'layPrice2'", LinearLayout.class);
    target.layTags = Utils.findRequiredViewAsType(source, R.id.lay_tags, "field 'layTags'", LinearLayout.class);
    target.edtPriceNew2 = Utils.findRequiredViewAsType(source, R.id.edt_price_new2, "field 'edtPriceNew2'", EditText.class);
    target.layPriceNew2 = Utils.findRequiredViewAsType(source, R.id.lay_price_new2, "field 'layPriceNew2'", PercentRelativeLayout.class);
    // back and lay_car_type are only click sources; the fragment has no fields for them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_car_type, "method 'onClick'");
    viewCarType = view;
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
    EditRecruitClassFragment target = this.target;
    // Clearing target first makes a second call throw instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleTop = null;
    target.tvTips = null;
    target.scrollView = null;
    target.edtName = null;
    target.edtCarType = null;
    target.btnSave = null;
    target.tvOtherInfo = null;
    target.btnDel = null;
    target.edtPrice = null;
    target.edtPriceNew = null;
    target.edtPlace = null;
    target.tvPlaceCount = null;
    target.edtInfo = null;
    target.tvInfoCount = null;
    target.edtPrice2 = null;
    target.layPrice2 = null;
    target.layTags = null;
    target.edtPriceNew2 = null;
    target.layPriceNew2 = null;

    // Removing the listeners drops the views' references to the fragment, which each listener
    // holds through its captured target.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewDel.setOnClickListener(null);
    viewDel = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCarType.setOnClickListener(null);
    viewCarType = null;
  }
}
