package com.teltebex.lili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import app.event.DataHolders;
import app.event.RedPointState;
import app.student.count.StudentCountFetcher;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.MsgCenterItem;
import com.teltebex.lili.bean.data.StudentCounts;
import com.teltebex.lili.bean.enums.MsgTypeEnum;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.CheckCoachInfoBean;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.MainFragment;
import com.teltebex.lili.fragment.PersonalFragment;
import com.teltebex.lili.fragment.PlanFragment;
import com.teltebex.lili.fragment.StudentTabFragment;
import com.teltebex.lili.fragment.setting.MsgListFragmentNew;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpCommUtils;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.RedPointUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.utils.rongchat.RongChatUtils;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import event.StudentListChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The main screen after login: the bottom menu switches the tab pages (home, discover, students,
 * messages), the menu opens the personal menu at the side. It loads the coach's profile, cars,
 * courses and certification for the screens that read them, the certification again whenever one
 * of them asks, and the counts behind the red points of the students and messages tabs. Started
 * from a chat notification, it opens that chat.
 */
public class TeacherActivity extends BaseActivity {

    RadioGroup mBottomMenu;
    /** The messages tab's red point: unread messages in the message centre. */
    ImageView img_red_point;
    /** The students tab's red point: new students waiting to be accepted. */
    ImageView imgRedPointBottom;
    private Unbinder unbinder;
    private Fragment currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        HttpPostUtil.getPersonalInfo(this, this, null);
        HttpPostUtil.getCars(this, this, null);
        HttpCommUtils.getCourses(this, App.getAppData().getUserId());
        loadCheckCoachInfo();
        loadStudentCounts();
        HttpCommUtils.queryMsgCenter(this, new CommonUtils.TResultRunnable<List<MsgCenterItem>>() {
            @Override
            public void onSuccess(List<MsgCenterItem> items) {
            }

            @Override
            public void onFail() {
            }
        });
        mBottomMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        mBottomMenu.check(R.id.rb_home);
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

    /** Shows the tab's page, made the first time it is asked for and kept while hidden. */
    private void showTab(int tabId) {
        FragmentManager fragments = getSupportFragmentManager();
        String tag = "tab" + tabId;
        Fragment tab = fragments.findFragmentByTag(tag);
        FragmentTransaction transaction = fragments.beginTransaction();
        if (currentTab != null) {
            transaction.hide(currentTab);
        }
        if (tab == null) {
            tab = newTab(tabId);
            transaction.add(R.id.main_content, tab, tag);
        } else {
            transaction.show(tab);
        }
        transaction.commitNowAllowingStateLoss();
        currentTab = tab;
    }

    private static Fragment newTab(int tabId) {
        switch (tabId) {
            case R.id.rb_discover:
                return PlanFragment.newInstance(false);
            case R.id.rb_students:
                return new StudentTabFragment();
            case R.id.rb_messages:
                return new MsgListFragmentNew();
            default:
                return new MainFragment();
        }
    }

    /** The menu opens the personal menu at the side. */
    void onClick(View view) {
        if (getSupportFragmentManager().findFragmentById(R.id.side_menu) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.side_menu, new PersonalFragment()).commitNow();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    }

    @Subscribe
    public void onEvent(DataHolders.CoachInfoRequestEvent event) {
        loadCheckCoachInfo();
    }

    @Subscribe
    public void onEvent(StudentListChangedEvent event) {
        loadStudentCounts();
    }

    /** A category of the message centre has a new unread count. */
    @Subscribe
    public void onEvent(RedPointState state) {
        int unread = 0;
        for (MsgTypeEnum type : MsgTypeEnum.values()) {
            unread += RedPointUtils.getUnreadCountByType(RedPointUtils.getRedPointEventByMsgType(type));
        }
        img_red_point.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    private void loadStudentCounts() {
        new StudentCountFetcher().loadCounts(this, new CommonUtils.TResultRunnable<StudentCounts>() {
            @Override
            public void onSuccess(StudentCounts counts) {
                imgRedPointBottom.setVisibility(counts.countTotal > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail() {
            }
        });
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
