/*
 * Shows a dialog that edits the coach's name or school name. It uses the same arguments and layout
 * as the car-info dialog. Save accepts 2 to 15 characters and sends a PUT to COACH_DETAIL_PATH,
 * filled with the stored user id, with only the matching EditUserInfoBean field set. On success it
 * updates the cached user info, shows a toast, posts the value with its type on EventBus and
 * dismisses. Any failure shows a toast and leaves the dialog open for another try.
 */
package com.teltebex.lili.fragment.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.event.DataHolders;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.EditUserInfoBean;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.ClearEditText;

import java.io.IOException;
import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;

public class ModifyNameDlgFragment extends BaseDialogFragment {
    /**
     * These values pick which bean field is filled in saveInfo and which cached field is updated
     * after success.
     */
    public static final int TYPE_NAME = 10;
    public static final int TYPE_SCHOOL_NAME = 11;

    private static final String ARG_TITLE = "title";
    private static final String ARG_KEY = "key";
    private static final String ARG_HINT = "hint";

    private static final String ARG_TYPE = "type";

    /**
     * Read from ARG_TYPE in initView; it decides the request field, the cache update and the type
     * in the posted event.
     */
    private int editType;

    public static ModifyNameDlgFragment newInstance(String title, String key, String hint, int type) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_KEY, key);
        bundle.putString(ARG_HINT, hint);
        bundle.putInt(ARG_TYPE, type);
        ModifyNameDlgFragment fragment = new ModifyNameDlgFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_but)
    TextView rightBut;
    @BindView(R.id.et_phone_number)
    ClearEditText etPhoneNumber;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_dlg_modify_txt);

        return mView;
    }

    @Override
    protected void initView() {
        final Bundle arguments = getArguments();
        final String key = getArguments().getString(ARG_KEY);
        editType = getArguments().getInt(ARG_TYPE);

        title.setText(arguments.getString(ARG_TITLE));
        rightBut.setText("保存");
        tvTips.setText("");
        rightBut.setTextColor(ResourceUtil.getColor(getContext(), R.drawable.selector_txt_black));
        // With no initial value the save button stays hidden until typing.
        if (TextUtils.isEmpty(key)) {
            rightBut.setVisibility(View.GONE);
        } else {
            etPhoneNumber.setText(key);
        }
        etPhoneNumber.setHint(arguments.getString(ARG_HINT));
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The 2-character threshold matches the regex minimum in submit.
                if (s.length() > 1) {
                    rightBut.setVisibility(View.VISIBLE);
                } else {
                    rightBut.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.right_but})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                dismissAllowingStateLoss();
                break;
            case R.id.right_but:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        String name = etPhoneNumber.getText().toString();
        // Same character set as the car-info dialog but capped at 15. For example, a 2-character
        // Chinese name passes, while "a" or 16 characters show the tip.
        if (!TextUtils.isEmpty(name) && name.matches("[\\u4e00-\\u9fa5_a-zA-Z0-9_]{2,15}")) {
            saveInfo(name);
        } else {
            tvTips.setText("请输入2-15位的中英文、数字组合");
        }
    }


    /**
     * An editType other than the two constants sends a bean with neither field set.
     */
    private void saveInfo(final String name) {
        EditUserInfoBean bean = new EditUserInfoBean();
        switch (editType) {
            case TYPE_NAME:
                bean.name = name;
                break;
            case TYPE_SCHOOL_NAME:
                bean.schoolName = name;
                break;
            default:
                break;
        }
        HttpClientUtil.put(getActivity(), this, MessageFormat.format(ApiEndpoints.COACH_DETAIL_PATH,
                App.getAppData().getUserId()), HttpClientUtil.toPostRequest(bean),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String json) {
                        try {
                            final BaseResponse base = (BaseResponse) GsonUtil
                                    .parseDirectly(json,
                                            BaseResponse.class);
                            // The cache is updated before the event is posted, so subscribers that
                            // read getUserInfo see the new value.
                            if (base.isResponseSuccess()) {
                                if (editType == TYPE_NAME) {
                                    App.getAppData().getUserInfo().name = name;
                                } else if (editType == TYPE_SCHOOL_NAME) {
                                    App.getAppData().getUserInfo().schoolName = name;
                                }
                                ToastUtil.show("修改成功");
                                EventBus.getDefault().post(new DataHolders.IntStringPairAlt(editType, name));
                                dismissAllowingStateLoss();

                            } else {
                                ToastUtil.show("修改失败");
                            }

                        } catch (Exception e) {
                            // Parse failures or a null result end here and get the same failure
                            // toast as an unsuccessful reply.
                            e.printStackTrace();
                            ToastUtil.show("修改失败");
                        }
                    }
                }, new OkHttpManager.ErrorListener() {
            // Network failures also only show the toast; the dialog stays open with the text kept.
            @Override
            public void onErrorResponse(IOException e) {
                e.printStackTrace();
                ToastUtil.show("修改失败");

            }
        });
    }
}
