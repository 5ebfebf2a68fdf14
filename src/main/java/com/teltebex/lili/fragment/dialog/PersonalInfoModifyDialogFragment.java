/*
 * Edits the signed-in coach's name and sex. initView fills the form from the cached user info. The
 * save button checks the name and sends the fields with an HTTP PUT. On a successful reply it
 * reloads the profile and closes. Back closes without saving.
 */
package com.teltebex.lili.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.api.ApiEndpoints;
import app.http.ResponseErrorHandler;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.EditUserInfoBean;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.text.MessageFormat;

/**
 * Changes the name and sex of the profile (PersonalInformationFragment's "修改"): saved with the
 * profile PUT, then the profile is loaded again, which refreshes the screens showing it.
 */
public class PersonalInfoModifyDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private EditText nameEdit;
    private RadioGroup sexGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewInject(inflater, container, R.layout.fragment_dlg_personal_modify);
    }

    @Override
    protected void initView() {
        ((TextView) mView.findViewById(R.id.title)).setText(R.string.personal_modify_title);
        TextView save = (TextView) mView.findViewById(R.id.right_but);
        save.setText(R.string.personal_modify_save);
        save.setOnClickListener(this);
        mView.findViewById(R.id.back).setOnClickListener(this);
        nameEdit = (EditText) mView.findViewById(R.id.et_name);
        sexGroup = (RadioGroup) mView.findViewById(R.id.rg_sex);
        UserInfoData info = App.getAppData().getUserInfo();
        nameEdit.setText(info.name);
        // Sex 0 checks female and 1 checks male. Any other value checks nothing, because NO_ID
        // clears the group.
        sexGroup.check(info.sex == 0 ? R.id.rb_female : info.sex == 1 ? R.id.rb_male : View.NO_ID);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            dismiss();
            return;
        }
        EditUserInfoBean bean = new EditUserInfoBean();
        // The name is trimmed first, so a name of only spaces counts as empty and stops the
        // request with a toast.
        bean.name = nameEdit.getText().toString().trim();
        if (ABTextUtil.isEmpty(bean.name)) {
            ToastUtil.show("请输入您的姓名");
            return;
        }
        int sex = sexGroup.getCheckedRadioButtonId();
        // The radio choice maps back to the same codes: male "1", female "0", and an empty string
        // when neither is checked.
        bean.sex = sex == R.id.rb_male ? "1" : sex == R.id.rb_female ? "0" : "";
        HttpClientUtil.put(getActivity(), this, MessageFormat.format(ApiEndpoints.COACH_DETAIL_PATH, bean.userId),
                HttpClientUtil.toPostRequest(bean), new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseResponse reply = GsonUtil.parseDirectly(response, BaseResponse.class);
                        // A reply that does not parse shows nothing. A parsed failure shows the
                        // server's msgInfo.
                        if (reply != null && reply.isResponseSuccess()) {
                            ToastUtil.show("修改成功");
                            HttpPostUtil.getPersonalInfo(getContext(), null, null);
                            // The reply can arrive after the activity has saved its state, when a
                            // plain dismiss would throw.
                            dismissAllowingStateLoss();
                        } else if (reply != null) {
                            ToastUtil.show(reply.msgInfo);
                        }
                    }
                }, new ResponseErrorHandler(getContext()));
    }
}
