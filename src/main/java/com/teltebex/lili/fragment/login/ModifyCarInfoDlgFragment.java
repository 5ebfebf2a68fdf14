/*
 * Shows a dialog that edits one text value. newInstance packs the title, initial value, hint and
 * type into arguments, and initView reads them into the shared edit layout. The save button
 * validates the text locally and then posts it with its type as a DataHolders.IntStringPairAlt on
 * the default EventBus. Nothing is sent to a server here; what happens to the value is up to the
 * event's subscribers.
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

import app.event.DataHolders;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;

public class ModifyCarInfoDlgFragment extends BaseDialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_KEY = "key";
    private static final String ARG_HINT = "hint";

    private static final String ARG_TYPE = "type";

    /**
     * Copied from ARG_TYPE in initView and sent back unchanged with the value, so a subscriber can
     * tell which field was edited.
     */
    private int editType;

    /**
     * Values go into arguments rather than fields, so they survive recreation of the fragment.
     */
    public static ModifyCarInfoDlgFragment newInstance(String title, String key, String hint, int type) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_KEY, key);
        bundle.putString(ARG_HINT, hint);
        bundle.putInt(ARG_TYPE, type);
        ModifyCarInfoDlgFragment fragment = new ModifyCarInfoDlgFragment();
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
        // With no initial value the save button starts hidden and appears once the user types.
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
                // Save shows only when there are at least 2 characters, which matches the regex
                // minimum. For example, "a" hides it and "ab" shows it.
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
        // Accepts 2 to 20 characters from the CJK range U+4E00 to U+9FA5, ASCII letters, digits
        // and underscore. For example, "粤B12345" (7 characters) passes, while "AB-12" fails on the
        // hyphen. A failure shows the tip and keeps the dialog open.
        if (!TextUtils.isEmpty(name) && name.matches("[\\u4e00-\\u9fa5_a-zA-Z0-9_]{2,20}")) {
            EventBus.getDefault().post(new DataHolders.IntStringPairAlt(editType, name));
            dismissAllowingStateLoss();
        } else {
            tvTips.setText("请输入2-20位的中英文、数字组合");
        }
    }

}
