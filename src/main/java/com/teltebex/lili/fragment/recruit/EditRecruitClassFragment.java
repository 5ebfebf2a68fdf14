/*
 * Shows a dialog form for creating, editing or deleting a RecruitClass record and returns the
 * result by posting it on the default EventBus. bindData fills the form from the Parcelable
 * argument, or starts a blank record when none is given, and initView then attaches watchers that
 * mark the form dirty and re-run validation. Choosing a car type opens CarTypeOptDialogFragment,
 * whose CarTypeHolder answer arrives in onEvent and sets the primary and secondary car type codes.
 * save converts the yuan text fields to fen through parsePrice, copies the form into the record,
 * posts it and closes the dialog. The fragment is registered on EventBus from onCreateView until
 * onDestroyView, which is the window in which the car type answer can arrive.
 */
package com.teltebex.lili.fragment.recruit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.event.CarTypeHolder;

import com.teltebex.lili.bean.data.RecruitClass;
import com.teltebex.lili.bean.enums.CarType;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CarTypeOptDialogFragment;
import com.teltebex.lili.fragment.dialog.CoachDialogFactory;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.utils.DecimalUtil;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.TextChangeWatcher;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.widget.DialogSubmit;
import com.teltebex.lili.widget.TagsViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditRecruitClassFragment extends BaseDialogFragment {

    /**
     * Upper limit for every price field, in yuan; both the shared price watcher and parsePrice
     * compare against it, and the tip text they show repeats the same figure.
     */
    private static float maxPrice = 99999.99F;
    @BindView(R.id.tv_title_top)
    TextView tvTitleTop;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_car_type)
    TextView edtCarType;
    @BindView(R.id.btn_cancle)
    TextView btnSave;
    @BindView(R.id.tv_other_info)
    TextView tvOtherInfo;
    @BindView(R.id.btn_go)
    TextView btnDel;
    @BindView(R.id.edt_price)
    EditText edtPrice;
    @BindView(R.id.edt_price_new)
    EditText edtPriceNew;
    @BindView(R.id.edt_place)
    EditText edtPlace;
    @BindView(R.id.tv_place_count)
    TextView tvPlaceCount;
    @BindView(R.id.edt_info)
    EditText edtInfo;
    @BindView(R.id.tv_info_count)
    TextView tvInfoCount;
    @BindView(R.id.edt_price2)
    EditText edtPrice2;
    @BindView(R.id.lay_price2)
    LinearLayout layPrice2;
    @BindView(R.id.lay_tags)
    LinearLayout layTags;
    @BindView(R.id.edt_price_new2)
    EditText edtPriceNew2;
    @BindView(R.id.lay_price_new2)
    PercentRelativeLayout layPriceNew2;

    private TagsViewHelper tagsHelper;

    /**
     * Working record: a new instance in create mode, otherwise the clone of the argument (or the
     * argument itself if clone returned null); save writes the form into it before posting it.
     */
    private RecruitClass recruitClass;
    /**
     * Set by the text watchers and by onEvent; handleBack asks about unsaved changes only when it
     * is true. The watchers are attached after bindData fills the fields, so the initial setText
     * calls do not set it.
     */
    private boolean dirty;
    /**
     * Car type last picked in the dialog; it stays null until onEvent runs, and save relies on it
     * when deciding whether to store the second pair of prices.
     */
    private CarType carType;

    /**
     * Stores the record under the key "data" that bindData reads back; passing null opens the form
     * in create mode.
     */
    public static EditRecruitClassFragment newInstance(RecruitClass data) {
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        EditRecruitClassFragment fragment = new EditRecruitClassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_recruit_class_edit);
        // Registered here so the car type picker's answer reaches onEvent; undone in
        // onDestroyView.
        EventBus.getDefault().register(this);
        // Routes the hardware back key through handleBack so unsaved changes get the prompt. Only
        // ACTION_UP is acted on, so one press triggers it once, and returning true keeps the
        // dialog from dismissing itself.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    handleBack();
                    handled = true;
                }
                return handled;
            }
        });
        return mView;
    }

    /**
     * Closes at once when nothing changed. Otherwise it shows a save-changes prompt: any button
     * other than btn_sure discards the edits, btn_sure saves if validateInput passes and shows a
     * warning otherwise, and the prompt is dismissed in every case.
     */
    public void handleBack() {
        if (!dirty) {
            dismissAllowingStateLoss();
        } else {
            final WarnDialogFragment warnDialog = CoachDialogFactory.showSaveChangesDialog();
            warnDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (R.id.btn_sure != v.getId()) {
                        dismissAllowingStateLoss();
                    } else if (validateInput(false)) {
                        save();
                    } else {
                        CoachDialogFactory.showWarnDialog(getFragmentManager(), "");
                    }
                    warnDialog.dismissAllowingStateLoss();
                }
            });
            showDialogFragment(warnDialog, false);
        }
    }

    /**
     * Called from initView. With no argument it sets type 1 and hides the delete button and
     * second-price rows. With an argument it sets type 2, shows the stored fen amounts as yuan
     * text, and picks the car type label, icon and hint from drtype: 2 for C2, 3 for all types,
     * anything else for C1.
     */
    private void bindData() {
        tagsHelper = new TagsViewHelper();
        RecruitClass data = getArguments().getParcelable("data");
        if (null == data) {
            recruitClass = new RecruitClass();
            recruitClass.setType(1);
            setOtherInfoVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);
        } else {
            tvTitleTop.setText("编辑招生班型");
            // Edits go to the clone; if clone yields null the argument itself is edited.
            recruitClass = (RecruitClass) data.clone();
            if (recruitClass == null) recruitClass = data;
            recruitClass.setType(2);
            edtName.setText(recruitClass.getClassName());

            edtPrice.setText(DecimalUtil.parseFenToYuan(recruitClass.getPrice()));
            edtPlace.setText(recruitClass.getAddress());
            tvPlaceCount.setText(String.format("", edtPlace.length()));

            edtPriceNew.setText(DecimalUtil.parseFenToYuan(recruitClass.getPrePrice()));
            edtPrice2.setText(DecimalUtil.parseFenToYuan(recruitClass.getPrice2()));
            edtPriceNew2.setText(DecimalUtil.parseFenToYuan(recruitClass.getPrePrice2()));
            edtInfo.setText(recruitClass.getOrderTag());
            tvInfoCount.setText(String.format("", edtInfo.length()));

            if (recruitClass.getDrtype() == 2) {
                edtCarType.setText(CarType.C2.explain);
                edtCarType.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(getContext(), R.drawable.icon_c2_gray), null, ResourceUtil.getDrawable(getContext(), R.drawable.list_more), null);
                // For a C2 class the optional second price is for C1, the same text
                // updateOtherInfoText produces for drtype 2.
                tvOtherInfo.setText(String.format("若需设置该班型C%s车型价格，请在下方填写", "1"));
            } else if (recruitClass.getDrtype() == 3) {
                edtCarType.setText(CarType.ALL.explain);
                edtCarType.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable(getContext(), R.drawable.list_more), null);
                setOtherInfoVisibility(View.GONE);
            } else {
                edtCarType.setText(CarType.C1.explain);
                edtCarType.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(getContext(), R.drawable.icon_c1_gray), null, ResourceUtil.getDrawable(getContext(), R.drawable.list_more), null);
            }
            tagsHelper.setCoachTag(recruitClass.getClassTag());
        }
        // Built in both modes; in edit mode it runs after setCoachTag so the stored tags are
        // shown.
        tagsHelper.initView(getContext(), layTags, 5);
    }

    @Override
    protected void initView() {
        bindData();

        edtName.addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                dirty = true;
            }
        });

        edtPlace.addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                tvPlaceCount.setText(String.format("", s.length()));
                dirty = true;
                validateInput(false);
            }
        });

        edtInfo.addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                tvInfoCount.setText(String.format("", s.length()));
                dirty = true;
                validateInput(false);
                scrollView.fullScroll(View.FOCUS_DOWN);
                edtInfo.requestFocus();
            }
        });

        // One watcher is shared by all four price fields. Text of five characters or fewer cannot
        // exceed the limit, since the largest such number is 99999, so the float parse is skipped
        // for it. An over-limit value shows the tip and is not counted as a change.
        TextChangeWatcher priceWatcher = new TextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 5 && Float.valueOf(s.toString().replaceAll(",", "")) > maxPrice) {
                    tvTips.setText("价格最大值为99999.99");
                    tvTips.setVisibility(View.VISIBLE);
                } else {
                    dirty = true;
                    tvTips.setVisibility(View.GONE);
                }
            }
        };

        edtPrice.addTextChangedListener(priceWatcher);
        edtPriceNew.addTextChangedListener(priceWatcher);
        edtPrice2.addTextChangedListener(priceWatcher);
        edtPriceNew2.addTextChangedListener(priceWatcher);

    }

    /**
     * Does nothing if the hint already has the requested visibility. For drtype 0 or 3 the hint
     * and both second-price rows are hidden whatever was asked. Otherwise all three take the
     * requested visibility and the hint text is refreshed.
     */
    private void setOtherInfoVisibility(int visibility) {
        if (tvOtherInfo.getVisibility() == visibility) {
            return;
        }
        // no second car type price for an unset or "all" car type
        if (0 == recruitClass.getDrtype() || 3 == recruitClass.getDrtype()) {
            tvOtherInfo.setVisibility(View.GONE);
            layPrice2.setVisibility(View.GONE);
            layPriceNew2.setVisibility(View.GONE);
            return;
        }
        tvOtherInfo.setVisibility(visibility);
        layPrice2.setVisibility(visibility);
        layPriceNew2.setVisibility(visibility);
        updateOtherInfoText();
    }

    /**
     * The hint names the other licence class: C1 when the primary type is C2 (drtype 2), and C2
     * for any other drtype.
     */
    private void updateOtherInfoText() {
        if (recruitClass.getDrtype() == 2) {
            tvOtherInfo.setText(String.format("若需设置该班型C%s车型价格，请在下方填写", "1"));
        } else {
            tvOtherInfo.setText(String.format("若需设置该班型C%s车型价格，请在下方填写", "2"));
        }
    }

    /**
     * Returns true only when the address and extra info are each at most 30 characters and the
     * name, price, address and car type are all non-empty. A too-long field shows the tip and
     * skips the emptiness check. showErrorMsg only decides whether a toast is shown, and a passing
     * check enables btnSave.
     */
    private boolean validateInput(boolean showErrorMsg) {
        boolean valid = false;
        if (edtInfo.length() > 30 || edtPlace.length() > 30) {
            tvTips.setText("最多可输入30个字");
            tvTips.setVisibility(View.VISIBLE);
        } else {
            tvTips.setVisibility(View.GONE);
            if (edtName.length() <= 0 || edtPrice.length() <= 0 || edtPlace.length() <= 0 || edtCarType.length() <= 0) {
                if (showErrorMsg) {
                    ToastUtil.show("");
                }
            } else {
                btnSave.setEnabled(true);
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView so that a destroyed view no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }


    /**
     * btn_cancle is bound to btnSave and triggers a validated save; btn_go is bound to btnDel and
     * asks for confirmation before deleting.
     */
    @OnClick({R.id.back, R.id.btn_go, R.id.btn_cancle, R.id.lay_car_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                handleBack();
                break;
            case R.id.lay_car_type:
                showCarTypeDialog();
                break;
            case R.id.btn_cancle:
                if (validateInput(true)) {
                    save();
                }
                break;
            case R.id.btn_go:
                // After confirmation the record is marked type 3 and sent through save, so the
                // price fields are still parsed and an over-limit price stops the deletion as
                // well.
                DialogUtil.submit(getContext(), "删除后本班型将不再展示，是否确定删除？", "", true, true, new DialogSubmit.ClickCBListener() {
                    @Override
                    public void callback() {
                        super.callback();
                        recruitClass.setType(3);
                        save();
                    }
                });
                break;
        }
    }

    /**
     * Preselects the current drtype in the picker (null for any other code) and passes this class
     * so that onEvent can tell its own answer from others.
     */
    private void showCarTypeDialog() {
        CarType type = null;
        if (1 == recruitClass.getDrtype()) {
            type = CarType.C1;
        } else if (2 == recruitClass.getDrtype()) {
            type = CarType.C2;
        } else if (3 == recruitClass.getDrtype()) {
            type = CarType.ALL;
        }
        showDialogFragment(CarTypeOptDialogFragment.newInstance(EditRecruitClassFragment.class, type));
    }

    /**
     * Each parse failure (-1) returns before posting, but setters already called stay applied to
     * recruitClass. Example: a price of "120.5" is stored as 12050 fen.
     */
    private void save() {
        long price;
        long prePrice;
        price = parsePrice(edtPrice.getText().toString());
        if (price < 0) {
            return;
        }
        recruitClass.setPrice(price);

        prePrice = parsePrice(edtPriceNew.getText().toString());
        if (prePrice < 0) {
            return;
        }
        recruitClass.setPrePrice(prePrice);

        // carType is only set by onEvent, so this branch also runs while it is still null. price
        // and prePrice are reused here for the second pair.
        if (!CarType.ALL.equals(carType)) {
            price = parsePrice(edtPrice2.getText().toString());
            if (price < 0) {
                return;
            }
            recruitClass.setPrice2(price);

            prePrice = parsePrice(edtPriceNew2.getText().toString());
            if (prePrice < 0) {
                return;
            }
            recruitClass.setPrePrice2(prePrice);

            // drtype2 names the other class: 0 when both second prices are zero, 2 when the
            // primary is C1 (drtype 1), and 1 otherwise. For example, drtype 1 with a second price
            // of 5000 fen gives drtype2 2.
            if (price == 0 && prePrice == 0) {
                recruitClass.setDrtype2(0);
            } else if (1 == recruitClass.getDrtype()) {
                recruitClass.setDrtype2(2);
            } else {
                recruitClass.setDrtype2(1);
            }
        }

        recruitClass.setClassName(edtName.getText().toString());
        recruitClass.setAddress(edtPlace.getText().toString());
        recruitClass.setClassTag(tagsHelper.getTags());
        recruitClass.setOrderTag(edtInfo.getText().toString());
        // The posted record carries type 1, 2 or 3, as set here for create, edit or delete.
        EventBus.getDefault().post(recruitClass);
        dismissAllowingStateLoss();
    }

    // Converts a yuan price text to fen; returns -1 when above the maximum, 0 when empty or not numeric
    private long parsePrice(String priceStr) {
        long price = 0;
        if (priceStr.length() > 0 && FormatUtils.isNumeric(priceStr)) {
            float priceF = Float.valueOf(priceStr.replaceAll(",", ""));
            if (priceF > maxPrice) {
                tvTips.setText("价格最大值为99999.99");
                tvTips.setVisibility(View.VISIBLE);
                price = -1;
            } else {
                // The limit is checked as a float, but the value is converted as a double and
                // rounded, so "19.99" yields 1999 rather than the truncated 1998.
                price = Math.round(Double.valueOf(priceStr.replaceAll(",", "")) * 100);
            }
        }
        return price;
    }

    /**
     * Ignores CarTypeHolder events addressed to other classes. It sets the drtype pair to (2,1)
     * for C2, (1,2) for C1 and (3,0) for anything else, shows or hides the second-price rows to
     * match, and marks the form dirty.
     */
    @Subscribe
    public void onEvent(CarTypeHolder holder) {
        if (holder.clazz == EditRecruitClassFragment.class) {
            carType = holder.type;
            edtCarType.setText(carType.explain);
            if (CarType.C2.equals(carType)) {
                edtCarType.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(getContext(), R.drawable.icon_c2_gray), null, ResourceUtil.getDrawable(getContext(), R.drawable.list_more), null);
                setDrtypes(2, 1);
                setOtherInfoVisibility(View.VISIBLE);
                // Needed because setOtherInfoVisibility returns early when the rows are already
                // visible, which would leave the hint naming the previous type.
                updateOtherInfoText();
            } else if (CarType.C1.equals(carType)) {
                edtCarType.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(getContext(), R.drawable.icon_c1_gray), null, ResourceUtil.getDrawable(getContext(), R.drawable.list_more), null);
                setDrtypes(1, 2);
                setOtherInfoVisibility(View.VISIBLE);
                updateOtherInfoText();
            } else {
                edtCarType.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable(getContext(), R.drawable.list_more), null);
                setDrtypes(3, 0);
                setOtherInfoVisibility(View.GONE);
            }
            dirty = true;
        }
    }

    private void setDrtypes(int drtype, int drtype2) {
        recruitClass.setDrtype(drtype);
        recruitClass.setDrtype2(drtype2);
    }
}
