/*
 * Settings dialog that gives each row its action: close, reset the password, check for a new
 * version, open the help, legal or about pages, or log out. initView fills in the version text,
 * adds a label for some server indexes and ties the voice switch to AudioUtils. Logout first posts
 * an empty device value and signs off analytics. After 100 ms it sends the logout request, and the
 * response path posts a LogoutEvent on the default EventBus.
 */
package com.teltebex.lili.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import app.api.ApiEndpoints;

import event.LogoutEvent;

import app.http.ResponseErrorHandler;

import helper.ActivityHelper;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.login.AgreementFragment;
import com.teltebex.lili.fragment.login.SetNewPassFragment;
import com.teltebex.lili.utils.AudioUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends BaseDialogFragment implements
        View.OnClickListener {

    private View backView;
    private View resetPasswordView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.setting_lay);
        return mView;
    }

    @Override
    protected void initView() {
        TextView tv = (TextView) mView.findViewById(cn.udesk.R.id.title);
        tv.setText(R.string.tx_setting);
        backView = mView.findViewById(cn.udesk.R.id.back);
        backView.setOnClickListener(this);
        resetPasswordView = mView.findViewById(R.id.tv_reset_password);
        resetPasswordView.setOnClickListener(this);
        mView.findViewById(R.id.layout_version).setOnClickListener(this);
        mView.findViewById(R.id.logout).setOnClickListener(this);
        mView.findViewById(R.id.law).setOnClickListener(this);
        mView.findViewById(R.id.feedback).setOnClickListener(this);
        mView.findViewById(R.id.about).setOnClickListener(this);
        TextView versionView = (TextView) mView.findViewById(R.id.tv_version);
        versionView.setText(App.getInstance().getVersionName());
        // Indexes 0, 2, 3 and 4 add a server label to the version name; any other index, such as
        // 1, leaves the name bare.
        switch (ApiEndpoints.getServerIndex()){
            case 0:
                versionView.append(" 测试");
                break;
            case 2:
                versionView.append(" 开发");
                break;
            case 3:
                versionView.append(" 演示");
                break;
            case 4:
                versionView.append(" 开发9126");
                break;
        }
        Switch audioSwitch = (Switch) mView.findViewById(R.id.voice);
        // The switch starts from the stored audio setting, and each toggle writes the new value
        // straight back.
        audioSwitch.setChecked(AudioUtils.getInstance().getAudioEnable());
        audioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AudioUtils.getInstance().setAudioEnable(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.udesk.R.id.back:
                dismiss();
                break;
            case R.id.tv_reset_password:
                // The stored password is blanked before the new-password screen opens.
                App.getAppData().setPassword("");
                showDialogFragment(new SetNewPassFragment());
                break;
            case R.id.layout_version:
                ActivityHelper.checkVersion(getContext());
                break;
            case R.id.feedback:
                // Help and legal both open AgreementFragment, one with its built-in help URL and
                // one with the fixed legal-page URL below.
                showDialogFragment(AgreementFragment.newInstanceWithUrl(AgreementFragment.HELP_URL));
                break;
            case R.id.law:
                showDialogFragment(AgreementFragment.newInstanceWithUrl("https://coach-app.example/legal_declaration.html"));
                break;
            case R.id.about:
                showDialogFragment(new AboutFragment());
                break;
            case R.id.logout:
                logout();
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    private void logout() {
        // Posts an empty device value, passing this fragment along, before the analytics profile
        // is signed off.
        HttpPostUtil.postDevices("", this);
        MobclickAgent.onProfileSignOff();
        // The request runs 100 ms later on the UI thread through mView's message queue; if the
        // activity is finishing by then, requestLogout sends nothing.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLogout();
            }
        }, 100);
    }
    private void requestLogout(){
        if (!getActivity().isFinishing()) {
            BaseCoachBean baseCoachBean = new BaseCoachBean();
            // The bean's userId is filled into LOGOUT_PATH by MessageFormat, and the same bean
            // becomes the POST body.
            String url = MessageFormat.format(ApiEndpoints.LOGOUT_PATH, baseCoachBean.userId);
            HttpClientUtil.post(getActivity(), this, url,
                    HttpClientUtil.toPostRequest(baseCoachBean), new OkHttpManager.Listener() {
                        @Override
                        public void onResponse(Object result) {
                            handleLogoutResponse((String)result);
                        }

                        public void handleLogoutResponse(String response){
                            // The event is posted before parsing, so subscribers get it even when
                            // parsing throws and the failure toast is shown.
                            postLogoutEvent();
                            try {
                                LogUtil.printLogW(response);
                                BaseResponse responseObj = GsonUtil.parseDirectly(response, BaseResponse.class);
                                responseObj.isResponseSuccess();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show(R.string.logout_fail);
                            }
                        }

                    }
                    , new ResponseErrorHandler(getContext()));
        }
    }

    /**
     * Protected, so a subclass can override it; by default it posts a LogoutEvent on the default
     * EventBus.
     */
    protected void postLogoutEvent(){
        EventBus.getDefault().post(new LogoutEvent());
    }
}
