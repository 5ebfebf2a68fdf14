/*
 * A dialog that builds one new recruit class from name, car type, prices, place, info and tags,
 * adds it to an enroll card fetched from the server, and posts the whole card back. initView calls
 * initData, which creates the class and starts the card fetch, then attaches text watchers that
 * set the shared dirty flag and show price-limit or length tips in tvTips. The car type arrives as
 * an EventBus CarTypeHolder event from the picker dialog; it sets the drive types and shows or
 * hides the second-price section. Saving stops until the card has loaded; after a successful post,
 * a refresh event goes out and the dialog closes. Both the Back key and the back view go through
 * confirmDismiss, which asks before discarding edits.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.CarTypeHolder;

import app.event.DataHolders;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import com.teltebex.lili.bean.EnrollVisCardEdit;
import com.teltebex.lili.bean.data.RecruitClass;
import com.teltebex.lili.bean.enums.CarType;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CarTypeOptDialogFragment;
import com.teltebex.lili.fragment.dialog.CoachDialogFactory;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.utils.FormatUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.TextChangeWatcher;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.TagsViewHelper;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddRecruitClassFragment extends BaseDialogFragment {

    /**
     * Upper limit for every price field, compared with the float value of the text after commas
     * are removed, both in the watchers and in parsePrice.
     */
    private static float maxPrice = 99999.99f;

    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_car_type)
    TextView edtCarType;
    /**
     * This is the save button even though its id is btn_cancle; onClick validates with hints and
     * then saves when that id is clicked.
     */
    @BindView(R.id.btn_cancle)
    TextView btnSave;
    @BindView(R.id.tv_other_info)
    TextView tvOtherInfo;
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
    @BindView(R.id.btn_go)
    TextView btnDel;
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
    /**
     * The class being created; initData makes it with type 1, onEvent sets its drive types and
     * saveRecruitClass fills the rest from the inputs.
     */
    private RecruitClass recruitClass;
    /**
     * Fetched asynchronously by loadEnrollCard and null until a successful response;
     * saveRecruitClass will not submit while it is null.
     */
    private EnrollVisCardEdit enrollCard;
    /**
     * Last car type picked through onEvent; while still null, saveRecruitClass treats it as not
     * ALL and reads the second prices as well.
     */
    private CarType carType;
    private TagsViewHelper tagsHelper;
    private boolean loaded;
    /**
     * Set by text edits and car-type picks; confirmDismiss uses it to decide whether to ask before
     * closing.
     */
    private boolean dirty;

    /**
     * Registering with EventBus here is what lets onEvent receive picker results; onDestroyView
     * unregisters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        viewInject(inflater, parent, R.layout.fragment_recruit_class_edit);
        EventBus.getDefault().register(this);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the key-up of Back is acted on, so one press opens one confirm; returning
                // true keeps the dialog from cancelling itself.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    confirmDismiss();
                    handled = true;
                }
                return handled;
            }
        });
        return mView;
    }

    /**
     * With no edits the dialog closes at once. Otherwise a save-changes prompt appears: its sure
     * button validates and saves, and the dialog then closes only after the server accepts the
     * card. Any other button closes without saving. The prompt closes in every case.
     */
    public void confirmDismiss() {
        if (dirty) {
            final WarnDialogFragment warnDialog = CoachDialogFactory.showSaveChangesDialog();
            warnDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (R.id.btn_sure == v.getId()) {
                        if (validateInput(false)) {
                            saveRecruitClass();
                        } else {
                            CoachDialogFactory.showWarnDialog(getFragmentManager(), "");
                        }
                    } else {
                        dismissAllowingStateLoss();
                    }
                    warnDialog.dismissAllowingStateLoss();
                }
            });
            showDialogFragment(warnDialog, false);
        } else {
            dismissAllowingStateLoss();
        }
    }


    /**
     * Runs from initView before any watcher is attached. It hides the second-price section and the
     * delete button, sets up the tag view in layTags and starts the card fetch that saving depends
     * on.
     */
    protected void initData() {
        tagsHelper = new TagsViewHelper();
        recruitClass = new RecruitClass();
        recruitClass.setType(1);
        updateSectionVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);
        tagsHelper.initView(getContext(), layTags, 5);
        loadEnrollCard();
    }

    /**
     * The response is parsed as a data response holding an EnrollVisCardEdit. Only a success
     * stores the card, so a failed fetch leaves enrollCard unchanged and a later save calls this
     * again.
     */
    private void loadEnrollCard() {
        HttpPostUtil.getEnrollVisCard(getContext(), this, new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                BaseDataResponse result = GsonUtil.parseDirectly(response, new TypeToken<BaseDataResponse<EnrollVisCardEdit>>() {
                }.getType());
                if (result != null && result.isResponseSuccess()) {
                    enrollCard = (EnrollVisCardEdit) result.data;
                }
            }
        });
    }

    @Override
    protected void initView() {
        initData();
        edtName.addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                dirty = true;
            }
        });
        edtPrice.addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Text of five characters or fewer cannot exceed 99999.99, so it is not parsed.
                // For example, "100000" has six characters and parses to 100000, which is over the
                // limit, so the tip shows and, in this watcher only, dirty is not set.
                if (s.length() > 5) {
                    float num = Float.valueOf(s.toString().replaceAll(",", ""));
                    if (num > maxPrice) {
                        tvTips.setText("价格最大值为99999.99");
                        tvTips.setVisibility(View.VISIBLE);
                    } else {
                        dirty = true;
                        tvTips.setVisibility(View.GONE);
                    }
                } else {
                    dirty = true;
                    tvTips.setVisibility(View.GONE);
                }
            }
        });
        edtPlace.addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refreshes the counter, marks the form dirty and revalidates, so the
                // 30-character tip appears as soon as the limit is passed.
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
            }
        });
        // Shared by the three secondary price fields; unlike the edtPrice watcher it marks dirty
        // even when the value is over the limit.
        TextChangeWatcher priceWatcher = new TextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                dirty = true;
                if (s.length() > 5) {
                    float num = Float.valueOf(s.toString().replaceAll(",", ""));
                    if (num > maxPrice) {
                        tvTips.setText("价格最大值为99999.99");
                        tvTips.setVisibility(View.VISIBLE);
                    } else {
                        tvTips.setVisibility(View.GONE);
                    }
                } else {
                    tvTips.setVisibility(View.GONE);
                }
            }
        };
        edtPriceNew.addTextChangedListener(priceWatcher);
        edtPrice2.addTextChangedListener(priceWatcher);
        edtPriceNew2.addTextChangedListener(priceWatcher);
    }

    /**
     * Does nothing when tvOtherInfo already has the requested visibility. When drtype is 0 the
     * section is hidden whatever is requested; otherwise the hint and both second-price rows
     * follow the request. onEvent calls setDriveTypes first, so picking C1 gives drtype 1 and then
     * shows the section.
     */
    private void updateSectionVisibility(int visibility) {
        if (tvOtherInfo.getVisibility() != visibility) {
            if (recruitClass.getDrtype() == 0) {
                tvOtherInfo.setVisibility(View.GONE);
                layPrice2.setVisibility(View.GONE);
                layPriceNew2.setVisibility(View.GONE);
            } else {
                tvOtherInfo.setVisibility(visibility);
                layPrice2.setVisibility(visibility);
                layPriceNew2.setVisibility(visibility);
                updateOtherInfoHint();
            }
        }

    }

    /**
     * The hint asks for the other licence's price: drtype 2 (C2 picked) asks for C1, and any other
     * drtype asks for C2.
     */
    private void updateOtherInfoHint() {
        if (recruitClass.getDrtype() == 2) {
            tvOtherInfo.setText(String.format("若需设置该班型C%s车型价格，请在下方填写", "1"));
        } else {
            tvOtherInfo.setText(String.format("若需设置该班型C%s车型价格，请在下方填写", "2"));
        }
    }

    /**
     * Fails when info or place is longer than 30 characters, showing the tip, or when name, price,
     * place or car type is empty, with a toast only if showHint is set. On the length-ok path
     * tvTips is hidden, which also clears any price-limit tip. The save button is enabled only
     * when all four fields are filled.
     */
    private boolean validateInput(boolean showHint) {
        boolean valid = true;
        if (edtInfo.length() > 30 || edtPlace.length() > 30) {
            tvTips.setText("最多可输入30个字");
            tvTips.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            tvTips.setVisibility(View.GONE);
            if (edtName.length() > 0 && edtPrice.length() > 0
                    && edtPlace.length() > 0 && edtCarType.length() > 0) {
                btnSave.setEnabled(true);
            } else {
                if (showHint) {
                    ToastUtil.show("");
                }
                valid = false;
            }
        }
        return valid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.back, R.id.lay_car_type, R.id.btn_cancle})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                confirmDismiss();
                break;
            case R.id.lay_car_type:
                showCarTypePicker();
                break;
            case R.id.btn_cancle:
                if (validateInput(true)) {
                    saveRecruitClass();
                }
                break;
        }
    }

    /**
     * Maps drtype 1, 2 and 3 to C1, C2 and ALL so the picker can preselect a type; any other
     * drtype passes null. The picker replies with a CarTypeHolder tagged with this class, which
     * onEvent handles.
     */
    private void showCarTypePicker() {
        CarType carType = null;
        if (1 == recruitClass.getDrtype()) {
            carType = CarType.C1;
        } else if (2 == recruitClass.getDrtype()) {
            carType = CarType.C2;
        } else if (3 == recruitClass.getDrtype()) {
            carType = CarType.ALL;
        }
        showDialogFragment(CarTypeOptDialogFragment.newInstance(AddRecruitClassFragment.class, carType));
    }

    /**
     * Without the card it shows a toast and refetches, and the user must save again once the card
     * arrives. Otherwise each price is converted to hundredths. A negative result means parsePrice
     * has shown the over-limit tip, and the save stops there; fields already set on recruitClass
     * keep their new values.
     */
    private void saveRecruitClass() {
        if (enrollCard == null) {
            ToastUtil.show("");
            loadEnrollCard();
        } else {
            long price = parsePrice(edtPrice.getText().toString());
            if (price< 0){
                return;
            }
            recruitClass.setPrice(price);
            long price_once = parsePrice(edtPriceNew.getText().toString());
            if (price_once< 0){
                return;
            }
            recruitClass.setPrePrice(price_once);
            // The second prices are read unless ALL was picked. If both are 0, drtype2 is set to 0
            // in place of the value setDriveTypes gave it.
            if (!CarType.ALL.equals(carType)){
                long price2 =parsePrice(edtPrice2.getText().toString());
                if (price2<0){
                    return;
                }else {
                    recruitClass.setPrice2(price2);
                }
                long priceOnce2 = parsePrice(edtPriceNew2.getText().toString());
                if (priceOnce2<0){
                    return;
                }else {
                    recruitClass.setPrePrice2(priceOnce2);
                }
                if (price2 == 0&&priceOnce2==0){
                    recruitClass.setDrtype2(0);
                }
            }
            recruitClass.setClassName(edtName.getText().toString());
            recruitClass.setAddress(edtPlace.getText().toString());
            recruitClass.setClassTag(tagsHelper.getTags());
            recruitClass.setOrderTag(edtInfo.getText().toString());
            // Skips the add when the list already holds an equal entry, such as this same object
            // from an earlier save attempt, so retries do not duplicate it.
            if (!enrollCard.getWechatEnrollClassList().contains(recruitClass)) {
                enrollCard.getWechatEnrollClassList().add(recruitClass);
            }
            submitEnrollCard();
        }
    }

    /**
     * Stores the class list on the card as JSON, or an empty string when there are none. It then
     * posts a clone whose list object is null, while enrollCard keeps its list. The card's userId
     * is formatted into the endpoint path.
     */
    private void submitEnrollCard() {
        ArrayList<RecruitClass> recruitClasses = enrollCard.getWechatEnrollClassList();
        if (recruitClasses == null || recruitClasses.isEmpty()) {
            enrollCard.setList("");
        } else {
            enrollCard.setList(GsonUtil.toJson(recruitClasses));
        }
        EnrollVisCardEdit hcl = (EnrollVisCardEdit) enrollCard.clone();
        hcl.setWechatEnrollClassList(null);
        HttpClientUtil.post(getContext(), this,
                MessageFormat.format(ApiEndpoints.ADD_ENROLL_CARD_PATH, hcl.userId),
                HttpClientUtil.toPostRequest(hcl), new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        try {
                            // Only a success response posts the refresh event and closes the
                            // dialog; a failure response leaves it open. Parse errors are printed,
                            // and network errors go to ResponseErrorHandler.
                            if (GsonUtil.parseDirectly(response, BaseResponse.class, true).isResponseSuccess()) {
                                EventBus.getDefault().post(new DataHolders.RecruitCardRefreshEvent());
                                dismissAllowingStateLoss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ResponseErrorHandler(getContext()));
    }

    /**
     * Returns the price in hundredths. Empty or non-numeric text gives 0, and a value over
     * maxPrice shows the tip and returns -1. Rounding the double absorbs binary error: "0.29"
     * times 100 is 28.999999999999996, which rounds to 29.
     */
    private long parsePrice(String priceStr) {
        long priceLong=0;
        if (priceStr.length()>0&&FormatUtils.isNumeric(priceStr)){
            float priceFloat= Float.valueOf(priceStr.replaceAll(",", ""));
            if (priceFloat> maxPrice){
                tvTips.setText("价格最大值为99999.99");
                tvTips.setVisibility(View.VISIBLE);
                return -1;
            }else {
                priceLong = Math.round(Double.valueOf(priceStr.replaceAll(",", "")) * 100);
            }
        }
        return priceLong;
    }

    /**
     * Picks meant for other fragments are ignored by comparing the holder's class. C2 sets drtype
     * 2 and drtype2 1, C1 sets 1 and 2, and any other type sets 3 and 3 and hides the section. The
     * extra hint refresh covers switching from C1 to C2, where the section is already visible and
     * updateSectionVisibility would return early.
     */
    @Subscribe
    public void onEvent(CarTypeHolder holder) {
        if (holder.clazz == AddRecruitClassFragment.class) {
            carType = holder.type;
            edtCarType.setText(carType.explain);
            if (CarType.C2.equals(carType)) {
                edtCarType.setCompoundDrawablesWithIntrinsicBounds(
                        ResourceUtil.getDrawable(getContext(), R.drawable.icon_c2_gray), null,
                        ResourceUtil.getDrawable(getContext(), R.drawable.list_more), null);
                setDriveTypes(2, 1);
                updateSectionVisibility(View.VISIBLE);
                updateOtherInfoHint();
            } else if (CarType.C1.equals(carType)) {
                edtCarType.setCompoundDrawablesWithIntrinsicBounds(
                        ResourceUtil.getDrawable(getContext(), R.drawable.icon_c1_gray), null,
                        ResourceUtil.getDrawable(getContext(), R.drawable.list_more), null);
                setDriveTypes(1, 2);
                updateSectionVisibility(View.VISIBLE);
                updateOtherInfoHint();
            } else {
                edtCarType.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        ResourceUtil.getDrawable(getContext(), R.drawable.list_more), null);
                setDriveTypes(3, 3);
                updateSectionVisibility(View.GONE);
            }
            dirty = true;
        }
    }

    /**
     * drtype holds the picked type and drtype2 the other type offered in the second-price section,
     * for example (1, 2) for C1.
     */
    private void setDriveTypes(int drtype, int drtype2) {
        recruitClass.setDrtype(drtype);
        recruitClass.setDrtype2(drtype2);
    }


}
