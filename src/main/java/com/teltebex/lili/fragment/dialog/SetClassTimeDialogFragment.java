/*
 * A dialog that lets the user pick a class time from two wheels, one for the hour and one for the
 * minute, and read the choice back as one "hour:minute" string. Callers set the texts, the hour
 * items and a single click listener before the dialog is shown, because initView copies these
 * fields into the views only once. The minute wheel always offers the fixed ten-minute steps in
 * MINUTE_OPTIONS. Both buttons share one listener, which can tell them apart by comparing the
 * clicked view's id with SURE_BUTTON_ID or CANCEL_BUTTON_ID.
 */
package com.teltebex.lili.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.widget.WheelView;

import java.util.Arrays;
import java.util.List;

public class SetClassTimeDialogFragment extends BaseDialogFragment {

  /**
   * These expose the button ids so a shared click listener can tell which button was pressed.
   */
  public static final int SURE_BUTTON_ID = R.id.btn_sure;
  public static final int CANCEL_BUTTON_ID = R.id.btn_cancle;

  @BindView(R.id.btn_cancle)
  Button mTvCancle;
  @BindView(R.id.btn_sure)
  Button mTvSure;
  @BindView(R.id.wv_time)
  WheelView wheelView;
  @BindView(R.id.wv_time_min)
  WheelView wheelViewMin;
  @BindView(R.id.tv_warn_title)
  TextView mTvTitle;
  @BindView(R.id.view_line)
  View viewLine;
  private String sureText;
  private String cancelText;
  private String message;
  private String title;
  private int count;
  private boolean cancelHidden;
  private View.OnClickListener clickListener;
  private List<String> items;

  public static final String[] MINUTE_OPTIONS = {"00", "10", "20", "30", "40", "50"};

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return viewInject(inflater, container, R.layout.fragment_dlg_set_class_time);
  }

  @Override
  public void initView() {
    // A title, sure text or cancel text that is empty keeps whatever text the layout already gives
    // that view.
    if (!ABTextUtil.isEmpty(title)) {
      mTvTitle.setText(title);
    }

    if (!ABTextUtil.isEmpty(sureText)) {
      mTvSure.setText(sureText);
    }

    // A hidden cancel button also hides the divider line, and in that case any cancel text is
    // ignored.
    if (cancelHidden) {
      mTvCancle.setVisibility(View.GONE);
      viewLine.setVisibility(View.GONE);
    } else if (!ABTextUtil.isEmpty(cancelText)) {
      mTvCancle.setText(cancelText);
    }

    wheelView.setOffset(2);
    wheelView.setItems(items);
    wheelView.setTags("点");
    // With more than three hour items the wheel starts on index 2; with three or fewer, or none,
    // it starts on index 0. For example, 12 items start on the third one and 3 items start on the
    // first.
    if (items != null && items.size() > 3) {
      wheelView.setSeletion(2);
    } else {
      wheelView.setSeletion(0);
    }

    wheelViewMin.setOffset(2);
    wheelViewMin.setTags("分");
    wheelViewMin.setItems(Arrays.asList(MINUTE_OPTIONS));
    wheelViewMin.setSeletion(0);
  }

  /**
   * @param cancelHidden 是否隐藏取消按钮
   */
  public void setSureTextAndCancelHidden(String sureText, boolean cancelHidden) {
    this.sureText = sureText;
    this.cancelHidden = cancelHidden;
  }

  public void setSureText(String sureText) {
    this.sureText = sureText;
  }

  public void setCancelText(String text) {
    this.cancelText = text;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * listener for both buttons; when null, either button dismisses the dialog
   */
  public void setClickListener(View.OnClickListener listener) {
    this.clickListener = listener;
  }

  /**
   * Without a listener the button only closes the dialog; with one, closing is left to the
   * listener.
   */
  @OnClick(R.id.btn_sure)
  void onSureClice(View view) {
    if (clickListener == null) {
      dismiss();
    } else {
      clickListener.onClick(view);
    }
  }

  @OnClick(R.id.btn_cancle)
  void onCancleClice(View view) {
    if (clickListener == null) {
      dismiss();
    } else {
      clickListener.onClick(view);
    }
  }

  /**
   * The list is only read in initView, so it must be set before the dialog's view is built to take
   * effect.
   */
  public void setItems(List<String> items) {
    this.items = items;
  }

  /**
   * Joins the two wheels' current items with a colon; for example, hour item "9" and minute item
   * "30" give "9:30". It reads the wheel fields, so it only works while the view is bound.
   */
  public String getSelectedTime() {
    return String.format("%s:%s", wheelView.getSeletedItem(), wheelViewMin.getSeletedItem());
  }
}
