/*
 * Connects MainFragment to the views of its inflated layout. The constructor looks up each view by
 * ID, stores it in the matching fragment field, and gives many of them a debounced click listener
 * that passes the clicked view to MainFragment.onClick. A private reference is kept for each view
 * that has a listener, so unbind can later remove it. The constructor runs once when the view is
 * bound and unbind runs once when it is released; a second unbind throws.
 */
package com.teltebex.lili.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allure.lbanners.LMBanners;
import com.teltebex.lili.coach.R;
import com.oushangfeng.marqueelayout.MarqueeLayout;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in. unbind sets this to null, and that is how a second unbind call
   * is detected.
   */
  private MainFragment target;

  /**
   * Each view field below exists only so unbind can remove the listener given to that view. For
   * rows with no fragment field, such as the title and info rows, these are the only references
   * held.
   */
  private View bannersView;
  private View marqueeLayoutView;
  private View statusView;
  private View recruitTitleEmptyView;
  private View layRecruitEditView;
  private View classTitleEmptyView;
  private View layClassEditView;
  private View btnStatusView;
  private View statusTitleView;
  private View layInfoView;
  private View layRecruitTitleView;
  private View layClassTitleView;

  /**
   * Must run on the UI thread, and source must be a root that contains every listed ID.
   * findRequiredView throws IllegalStateException naming the quoted field or method if an ID is
   * missing, and castView throws if the view is not of the requested class. A layout change that
   * removes or retypes one of these views therefore fails here at bind time, not later in the
   * fragment.
   */
  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the exception message. It names both the field and
    // onClick, so a failure points to both places that depend on this view.
    view = Utils.findRequiredView(source, R.id.banners, "field 'mLBanners' and method 'onClick'");
    target.mLBanners = Utils.castView(view, R.id.banners, "field 'mLBanners'", LMBanners.class);
    bannersView = view;
    // DebouncingOnClickListener drops a click that comes before an earlier debounced click has
    // been re-enabled, so a quick double tap reaches onClick once. Each listener passes the
    // clicked view itself, which lets the single onClick tell the sources apart by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.marquee_layout, "field 'marqueeLayout' and method 'onClick'");
    target.marqueeLayout = Utils.castView(view, R.id.marquee_layout, "field 'marqueeLayout'", MarqueeLayout.class);
    marqueeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_status, "field 'tvInfo' and method 'onClick'");
    target.tvInfo = Utils.castView(view, R.id.tv_status, "field 'tvInfo'", TextView.class);
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only displayed. They are fetched and type-checked in one call, get no
    // listener, and so need no view field for unbind.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    target.tvOrderDistance = Utils.findRequiredViewAsType(source, R.id.tv_order_distance, "field 'tvOrderDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recruit_title_empty, "field 'tvRecruitTitleEmpty' and method 'onClick'");
    target.tvRecruitTitleEmpty = Utils.castView(view, R.id.tv_recruit_title_empty, "field 'tvRecruitTitleEmpty'", TextView.class);
    recruitTitleEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_recruit_edit, "field 'layRecruitEdit' and method 'onClick'");
    // Bound as a plain View, so no cast is done and any view class in the layout is accepted for
    // this ID.
    target.layRecruitEdit = view;
    layRecruitEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_class_title_empty, "field 'tvClassTitleEmpty' and method 'onClick'");
    target.tvClassTitleEmpty = view;
    classTitleEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_class_edit, "field 'layClassEdit' and method 'onClick'");
    target.layClassEdit = view;
    layClassEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up as a plain View with no listener; only the field is set.
    target.layCardClass = Utils.findRequiredView(source, R.id.lay_card_class, "field 'layCardClass'");
    view = Utils.findRequiredView(source, R.id.btn_status, "field 'btnStatus' and method 'onClick'");
    target.btnStatus = Utils.castView(view, R.id.btn_status, "field 'btnStatus'", TextView.class);
    btnStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layEnrolls = Utils.findRequiredView(source, R.id.lay_enrolls, "field 'layEnrolls'");
    target.tvEnroll = Utils.findRequiredViewAsType(source, R.id.tv_enroll, "field 'tvEnroll'", TextView.class);
    target.tvMayEnroll = Utils.findRequiredViewAsType(source, R.id.tv_may_enroll, "field 'tvMayEnroll'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.udesk.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvTimeRange = Utils.findRequiredViewAsType(source, R.id.tv_time_range, "field 'tvTimeRange'", TextView.class);
    target.tvTrainFiled = Utils.findRequiredViewAsType(source, R.id.tv_train_filed, "field 'tvTrainFiled'", TextView.class);
    target.layoutStuInfo = Utils.findRequiredViewAsType(source, R.id.layout_stu_info, "field 'layoutStuInfo'", LinearLayout.class);
    // From here on, views get only the click handler and no fragment field. The private field is
    // the only reference that lets unbind remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_status_title, "method 'onClick'");
    statusTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_info, "method 'onClick'");
    layInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_recruit_title, "method 'onClick'");
    layRecruitTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_class_title, "method 'onClick'");
    layClassTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets this.target to null first, so a repeated call throws instead of running on cleared state.
   * Then every field the constructor set on the fragment is nulled, so the fragment stops holding
   * the view hierarchy. Finally each saved view loses its listener, which drops the listener's
   * reference back to the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLBanners = null;
    target.marqueeLayout = null;
    target.tvInfo = null;
    target.tvMoney = null;
    target.tvCourse = null;
    target.tvOrderDistance = null;
    target.tvRecruitTitleEmpty = null;
    target.layRecruitEdit = null;
    target.tvClassTitleEmpty = null;
    target.layClassEdit = null;
    target.layCardClass = null;
    target.btnStatus = null;
    target.layEnrolls = null;
    target.tvEnroll = null;
    target.tvMayEnroll = null;
    target.tvTitle = null;
    target.tvStartTime = null;
    target.tvTimeRange = null;
    target.tvTrainFiled = null;
    target.layoutStuInfo = null;

    // Listeners are removed through the saved views, not the fragment fields. Those fields were
    // nulled above, and the title and info rows never had one.
    bannersView.setOnClickListener(null);
    bannersView = null;
    marqueeLayoutView.setOnClickListener(null);
    marqueeLayoutView = null;
    statusView.setOnClickListener(null);
    statusView = null;
    recruitTitleEmptyView.setOnClickListener(null);
    recruitTitleEmptyView = null;
    layRecruitEditView.setOnClickListener(null);
    layRecruitEditView = null;
    classTitleEmptyView.setOnClickListener(null);
    classTitleEmptyView = null;
    layClassEditView.setOnClickListener(null);
    layClassEditView = null;
    btnStatusView.setOnClickListener(null);
    btnStatusView = null;
    statusTitleView.setOnClickListener(null);
    statusTitleView = null;
    layInfoView.setOnClickListener(null);
    layInfoView = null;
    layRecruitTitleView.setOnClickListener(null);
    layRecruitTitleView = null;
    layClassTitleView.setOnClickListener(null);
    layClassTitleView = null;
  }
}
