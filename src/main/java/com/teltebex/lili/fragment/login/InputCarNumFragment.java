/*
 * Lets the user enter a licence plate and accept or choose a car type (C1 or C2), then posts it as
 * an AddCoachCarBean. The drtype argument from newInstance sets the starting type; only -1 makes
 * the type field open CarTypeOptDialogFragment, whose choice comes back as a CarTypeHolder event.
 * After a successful post the car list is refetched, a StringPair of plate and drtype is posted on
 * EventBus, and the dialog closes. carBean.drtype is the shared state read by the picker, the
 * event handler and submit.
 */
package com.teltebex.lili.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.api.ApiEndpoints;
import app.event.CarTypeHolder;
import app.event.DataHolders;

import com.teltebex.lili.bean.AddCoachCarBean;
import com.teltebex.lili.bean.enums.CarType;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CarTypeOptDialogFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import app.http.ResponseErrorHandler;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InputCarNumFragment extends BaseDialogFragment implements View.OnClickListener {

    private Button btnSubmit   = null;
    private ImageView btnBack  = null;
    private TextView tvTitle   = null;
    private EditText etBrand, etCarType;
    /**
     * Holds the server value of the chosen type, "1" for C1 or "2" for C2, plus the fields that
     * submit fills.
     */
    private AddCoachCarBean carBean = new AddCoachCarBean();

    /**
     * A drtype of 2 starts as C2, -1 lets the user change the type, and any other value starts as
     * C1.
     */
    public static InputCarNumFragment newInstance(int drtype){
        Bundle bundle = new Bundle();
        bundle.putInt("drtype", drtype);
        InputCarNumFragment fragment = new InputCarNumFragment();
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.frm_dlg_car_num);
        EventBus.getDefault().register(this);
        return mView;
    }


    @Override
    protected void initView() {
        btnBack = (ImageView)mView.findViewById(cn.udesk.R.id.back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        tvTitle = (TextView)mView.findViewById(cn.udesk.R.id.title);
        tvTitle.setText(getActivity().getString(R.string.upload_data_car));
        btnSubmit = (Button)mView.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        etBrand = ButterKnife.findById(mView, R.id.et_learn_brand);
        etCarType = ButterKnife.findById(mView, R.id.et_car_type);
        // The type field is read-only unless bindCarTypeClick enables it.
        etCarType.setEnabled(false);


        // For -1 the picker is enabled, and the else branch below still sets the default: drtype
        // "1" with text C1.
        if(getArguments().getInt("drtype") == -1){
            bindCarTypeClick();
        }

        if(getArguments().getInt("drtype") == 2){
            carBean.drtype  = "2";
            etCarType.setText("C2");
        }else{
            carBean.drtype  = "1";
            etCarType.setText("C1");
        }



    }

    /**
     * Both listeners open the picker, because tapping a field that already has focus fires no
     * focus change. The focus path also requires the fragment to be visible and resumed, so focus
     * that arrives while it is not showing opens no dialog.
     */
    private void bindCarTypeClick() {
        etCarType.setEnabled(true);
        etCarType.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(isVisible() && hasFocus && isResumed()){
                    showCarTypeDialog();
                }
            }
        });
        etCarType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCarTypeDialog();
            }
        });
    }

    private void showCarTypeDialog() {
        CarType carType = null;
        // Maps the stored server value back to a CarType so the picker can preselect it; an
        // unmatched value passes null.
        if (CarType.C1.serverValue.equals(carBean.drtype)) {
            carType = CarType.C1;
        } else if (CarType.C2.serverValue.equals(carBean.drtype)) {
            carType = CarType.C2;
        }

        // The fragment's class is passed as a key and comes back in CarTypeHolder.clazz.
        showDialogFragment(CarTypeOptDialogFragment.newInstance(InputCarNumFragment.class, carType));
    }

    @Subscribe
    public void onEvent(CarTypeHolder carTypeHolder) {
        // Events keyed to other classes are ignored; any type other than C2, including null,
        // becomes C1.
        if (carTypeHolder.clazz == InputCarNumFragment.class) {
            CarType type = carTypeHolder.type;
            if (CarType.C2.equals(type)) {
                carBean.drtype = "2";
                etCarType.setText("C2");
            } else {
                carBean.drtype = "1";
                etCarType.setText("C1");
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case cn.udesk.R.id.back:
                dismiss();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }


    }

    /**
     * The plate is checked only for emptiness, is not trimmed, and is upper-cased when stored, so
     * "ab123" is sent as "AB123".
     */
    private void submit() {
        String platNo = etBrand.getText().toString();
        if(TextUtils.isEmpty(platNo)){
            ToastUtil.show("请填写您的车牌号码");
        }else if (TextUtils.isEmpty(carBean.drtype)){
            // 选择车型：选择C1或者C2
            ToastUtil.show("请选择您的车型");
        }
        else {
            // Fields this screen does not collect are sent as empty strings, and operateType is
            // set to 1.
            carBean.carType                 = "";
            carBean.licensePlateNumber      = platNo.toUpperCase();
            carBean.drivingLicense          = "";
            carBean.brandName               = "";
            carBean.operateType             = 1;

            // Posted with this fragment as the request tag, to the cars path formatted with
            // carBean.userId.
            HttpClientUtil.post(getActivity(), this,
                    MessageFormat.format(ApiEndpoints.CARS_PATH,carBean.userId),
                    HttpClientUtil.toPostRequest(carBean),
                    new OkHttpManager.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            handleResponse((String)response);

                        }

                        public void handleResponse(final String response) {
                            try {
                                BaseResponse baseResponse = GsonUtil.parseDirectly(response, BaseResponse.class);
                                LogUtil.printLogW(response);
                                // Once the car list is refetched, the plate and server type value
                                // are broadcast and the dialog is dismissed with state loss
                                // allowed, because the callback can arrive after the fragment's
                                // state has been saved.
                                if (baseResponse.isResponseSuccess()) {
                                    HttpPostUtil.getCars(getContext(), null, new Runnable() {
                                        @Override public void run() {
                                            EventBus.getDefault().post(new DataHolders.StringPair(carBean.licensePlateNumber, carBean.drtype));
                                            InputCarNumFragment.this.dismissAllowingStateLoss();
                                        }
                                    });
                                } else {
                                    // A failed response and a parse exception both show the same
                                    // retry toast.
                                    ToastUtil.show("提交失败，请重试");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show("提交失败，请重试");
                            }
                        }
                    },
                    new ResponseErrorHandler(getContext()));
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

}
