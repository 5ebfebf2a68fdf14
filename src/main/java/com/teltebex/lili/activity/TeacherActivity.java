package com.teltebex.lili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import app.event.DataHolders;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.teltebex.lili.App;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.CheckCoachInfoBean;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.utils.rongchat.RongChatUtils;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The main screen after login: the bottom menu switches the tab pages, the menu opens the
 * personal menu. It loads the coach's certification for the screens that check it, and again
 * whenever one of them asks. Started from a chat notification, it opens that chat.
 */
public class TeacherActivity extends BaseActivity {

    RadioGroup mBottomMenu;
    ImageView img_red_point;
    ImageView imgRedPointBottom;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        loadCheckCoachInfo();
        openChat(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openChat(intent);
    }

    /** Opens the chat of the message a chat notification carries, titled with the sender's name. */
    private void openChat(Intent intent) {
        Message message = intent.getParcelableExtra("BUNDLE_KEY_INTENT_RONG_CHAT_MESSAGE");
        if (message != null) {
            UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getTargetId());
            RongChatUtils.getInstance().startPrivateChat(this, message.getTargetId(), sender == null ? "" : sender.getName());
        }
    }

    void onClick(View view) {
    }

    @Subscribe
    public void onEvent(DataHolders.CoachInfoRequestEvent event) {
        loadCheckCoachInfo();
    }

    /** Keeps the certification in the store and hands it to the screens as a CoachInfoHolder. */
    private void loadCheckCoachInfo() {
        HttpPostUtil.getCheckInfo(this, this, new OkHttpManager.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseDataResponse<CheckCoachInfoBean> reply = GsonUtil.parseDirectly(response,
                        new TypeToken<BaseDataResponse<CheckCoachInfoBean>>() {
                        }.getType());
                if (reply != null && reply.isResponseSuccess()) {
                    App.getAppData().setCheckCoachInfo(reply.data);
                    EventBus.getDefault().post(new DataHolders.CoachInfoHolder(reply.data));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroy();
    }
}
