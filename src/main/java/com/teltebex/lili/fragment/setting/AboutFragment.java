/*
 * Shows an about dialog with a title and the app version name, and sends clicks on back, the
 * version and a guidelines entry through one handler. Back dismisses the dialog, and the
 * guidelines entry opens a web page in an agreement dialog. A fast chain of taps on the version
 * opens a channel diagnostics alert and flips the global LogUtil debug flag. The tap chain is
 * tracked in two fields that keep their values between clicks. showChannelInfo is static, so it
 * can run with any Context.
 */
package com.teltebex.lili.fragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.ChannelInfo;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.login.AgreementFragment;
import com.teltebex.lili.utils.ChannelUtils;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.LogUtil;

public class AboutFragment extends BaseDialogFragment {

    @BindView(cn.udesk.R.id.title) TextView title;
    @BindView(R.id.img_logo) View img_logo;
    @BindView(R.id.tv_version) TextView tv_version;

    /**
     * viewInject inflates the layout into mView, which this method returns; the bound views can
     * only be used after that call.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_about);
        return mView;
    }

    @Override protected void initView() {
        title.setText("关于示例教练");
        tv_version.setText(App.getInstance().getVersionName());
    }

    /**
     * Time of the previous version tap and the length of the current quick-tap chain; both last
     * only as long as this fragment instance.
     */
    private long lastClickTime;
    private int clickCount;

    // More than ten quick taps on the version show the channel info and toggle debug logging
    private void handleVersionClick() {
        // A gap of 1000 ms or more resets the chain, and lastClickTime starts at 0, so the first
        // tap after opening also takes the reset branch. Taps 2 to 12 of a chain raise clickCount
        // to 1 through 11, so the action fires on the twelfth tap and the count starts over.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            ++clickCount;
            if (clickCount > 10) {
                clickCount = 0;
                showChannelInfo(getContext());
                LogUtil.isDebug = !LogUtil.isDebug;
                LogUtil.printLogW("_____setDebugMode____");
            }
        } else {
            clickCount = 0;
        }
        // This is updated on every tap, so the one-second window is measured between consecutive
        // taps, not from the start of the chain.
        lastClickTime = System.currentTimeMillis();
    }

    @OnClick({cn.udesk.R.id.back, R.id.tv_version, R.id.tv_now})
    void onClick(View v) {
        switch (v.getId()) {
            case cn.udesk.R.id.back:
                dismiss();
                break;
            case R.id.tv_version:
                handleVersionClick();
                break;
            case R.id.tv_now:
                String url = "https://coachapp.example/guidelines_c.html";
                showDialogFragment(AgreementFragment.newInstanceWithUrl(url));
                break;
        }
    }

    /**
     * Builds a multi-line diagnostic text and shows it in an alert. The first line says where the
     * channel came from: the ChannelInfo object when ChannelUtils returns one, or else the
     * manifest meta-data, in which case UMENG_CHANNEL is shown in place of CHANNEL_NAME.
     */
    public static void showChannelInfo(Context context) {
        ChannelInfo info = ChannelUtils.getChannelInfo(context);
        StringBuffer sb = new StringBuffer();
        if (info != null) {
            sb.append("channel.json" + "\n");
            int i = ChannelUtils.getServerIndex(context);
            sb.append("SERVER_INDEX=" + i + "\n");
            // A negative server index prints a "-1 error" marker in place of the API host.
            String url = i >= 0 ? ApiEndpoints.getHost() : "-1 error";
            sb.append("URL=" + url + "\n");
            sb.append("CHANNEL_NAME=" + info.CHANNEL_NAME + "\n");
        } else {
            sb.append("meta-data" + "\n");
            int i = ChannelUtils.getServerIndex(context);
            sb.append("SERVER_INDEX=" + ChannelUtils.getServerIndex(context) + "\n");
            String url = i >= 0 ? ApiEndpoints.getHost() : "-1 error";
            sb.append("URL=" + url + "\n");
            sb.append("UMENG_CHANNEL=" + ChannelUtils.getStringMetaData(context, "UMENG_CHANNEL") + "\n");
        }
        DialogUtil.alter(context, sb.toString());
    }
}
