/*
 * Drives the settings, about, message and student screens of a logged-in coach through
 * Robolectric. Each test shows a fragment over the test activity, clicks views by id, and then
 * checks both the screen and the test server's replies. Shared state comes from SettingTestCase
 * and its parents: the activity, the server with its notice and order APIs, and the coach's id.
 * Clicks that start requests are followed by settling, waiting for requests or idling the main
 * looper, so that posted work has run before anything is asserted.
 */
package com.teltebex.lili.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.Overlay;
import com.teltebex.lili.App;
import com.teltebex.lili.activity.LoginActivity;
import com.teltebex.lili.activity.WelcomeActivity;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.config.AppData;
import com.teltebex.lili.bean.enums.MsgTypeEnum;
import com.teltebex.lili.fragment.dialog.StudentInfoDialogFragment;
import com.teltebex.lili.fragment.dialog.StudentProgressDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.login.AgreementFragment;
import com.teltebex.lili.fragment.login.AuthCoachFragment;
import com.teltebex.lili.fragment.login.MsgWebDetailFragment;
import com.teltebex.lili.fragment.login.SetNewPassFragment;
import com.teltebex.lili.fragment.order.LessMarkFragment;
import com.teltebex.lili.fragment.order.NewPlanOrderListFragment;
import com.teltebex.lili.fragment.order.OrderDetailFragment;
import com.teltebex.lili.fragment.recruit.WechatClassDetailFragment;
import com.teltebex.lili.server.RecruitApi;
import com.teltebex.lili.server.StudentApi;
import com.teltebex.lili.utils.ChannelUtils;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.SaveDataPreferences;
import com.teltebex.lili.utils.rongchat.RongChatUtils;

import app.event.DataHolders;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SettingJobsTest extends SettingTestCase {

    @Test
    public void settingsKeepTheVoiceResetThePasswordCheckForAnUpdateAndOpenTheirPages() throws Exception {
        View settings = show(new SettingFragment());
        assertEquals("1.0", text(settings, R.id.tv_version));
        CompoundButton voice = (CompoundButton) settings.findViewById(R.id.voice);
        assertTrue(voice.isChecked());
        // Clicking the switch once turns the voice off. A fresh SettingFragment, opened after
        // leaving, must read it back unchecked, so the choice is stored rather than held by the
        // old view.
        voice.performClick();
        click(settings, R.id.back);
        assertFalse(((CompoundButton) show(new SettingFragment()).findViewById(R.id.voice)).isChecked());
        // screen looks up the shown fragment again, so later clicks go to the live settings view.
        settings = screen(SettingFragment.class);

        click(settings, R.id.tv_reset_password);
        View reset = screen(SetNewPassFragment.class);
        // Both password fields get the same new value so the confirm step can pass. The proof that
        // it took effect is a login on the server with that password, whose reply carries code 0.
        type(reset, R.id.et_password, "secret2");
        type(reset, R.id.et_password_again, "secret2");
        click(reset, R.id.btn_confirm);
        assertTrue(post("login", "mobile=13800000001&password=secret2").contains("\"code\":\"0\""));

        // When the server's version equals the app's 1.0, the check reports the app as current.
        // Raising the server's value to 1.1 makes the same click report a new version.
        click(settings, R.id.layout_version);
        assertTrue(dialogText(), dialogText().contains("当前已是最新版本1.0"));
        server.putBaseData("app.version", "1.1");
        click(settings, R.id.layout_version);
        assertTrue(dialogText(), dialogText().contains("发现新版本1.1"));

        // Feedback opens the agreement page with its contact block visible. The law row opens the
        // same page type, which is only checked for being shown.
        click(settings, R.id.feedback);
        assertEquals(View.VISIBLE, screen(AgreementFragment.class).findViewById(R.id.layout_contact).getVisibility());
        click(screen(AgreementFragment.class), R.id.back);
        click(settings, R.id.law);
        assertNotNull(screen(AgreementFragment.class));
    }

    @Test
    public void aboutShowsTheVersionAndGuidelinesAndQuickTapsShowTheServerAndSwitchDebugLogging() throws Exception {
        // every start sets the server index, as the splash does
        SaveDataPreferences.save(activity, ChannelUtils.PREFERENCE_KEY_BUILDCONFIG_SERVER_INDEX, "1");
        click(show(new SettingFragment()), R.id.about);
        View about = screen(AboutFragment.class);
        assertEquals("1.0", text(about, R.id.tv_version));
        // The guideline link on the about page opens the agreement page.
        click(about, R.id.tv_now);
        assertNotNull(screen(AgreementFragment.class));

        // The debug flag is read first so the test holds whatever value it starts from. Twelve
        // taps on the version label must flip the flag and show a dialog with the server address
        // and index.
        boolean debug = LogUtil.isDebug;
        for (int tap = 0; tap < 12; tap++) {
            about.findViewById(R.id.tv_version).performClick();
            // Idling the main looper after each tap lets that tap's posted work run before the
            // next tap.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(!debug, LogUtil.isDebug);
        assertTrue(dialogText(), dialogText().contains("URL=127.0.0.1"));
        assertTrue(dialogText().contains("SERVER_INDEX="));
    }

    @Test
    public void logOutEndsTheSessionOpensLoginAndTheNextStartGoesToLogin() throws Exception {
        // The token is kept before logging out so the old session can be tried against the server
        // afterwards.
        String token = App.getAppData().getToken();
        assertTrue(RongChatUtils.getInstance().isRongCloudTokenValid());
        click(show(new SettingFragment()), R.id.logout);

        // A GET with the old token now gets code 1, so logout ended the session on the server and
        // not only on the device. The local token is also emptied, and the chat token no longer
        // counts as valid.
        assertTrue(get("coaches/" + coachId + "/scope", token).contains("\"code\":\"1\""));
        assertEquals("", App.getAppData().getToken());
        assertFalse(RongChatUtils.getInstance().isRongCloudTokenValid());
        // Logout finishes the current activity and starts the login activity.
        assertTrue(activity.isFinishing());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // A fresh AppData read from storage has no saved password.
        assertEquals("", AppData.init(activity).getPassword());
        // the guide was seen at the first start
        SaveDataPreferences.save(activity, "version", "1.0");
        // Starting the welcome activity after logout, with the guide marked as seen, must lead to
        // login. Idling 3000 ms lets its delayed step run.
        WelcomeActivity start = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewsMessageOpensItsPageAndIsShownReadNextTime() throws Exception {
        // A news notice of type 1 starts unread, so its row shows the red point. After it is
        // opened, a freshly built list has the point hidden, so the read state outlived the first
        // list.
        notices.send(coachId, 1, "科目二新规", "倒车入库考试调整", null, null);
        View news = show(new MsgListNewsFragment());
        View row = row(news.findViewById(R.id.mRecyclerView), "科目二新规");
        assertTrue(redPoint(row, R.id.ivRedPoint));
        tapRow(news, R.id.mRecyclerView, "科目二新规");
        assertEquals("喵喵资讯详情", text(screen(MsgWebDetailFragment.class), R.id.title));
        click(screen(MsgWebDetailFragment.class), R.id.back);
        click(news, R.id.back);

        news = show(new MsgListNewsFragment());
        assertFalse(redPoint(row(news.findViewById(R.id.mRecyclerView), "科目二新规"), R.id.ivRedPoint));
    }

    @Test
    public void orderAndSystemMessagesOpenWhatTheirStateCallsFor() throws Exception {
        goOut("5");
        // Two orders are created: one is left as taken, and the other gets lessons added. Each
        // type 2 notice below carries an order or class id and a code, and the taps check which
        // page each notice opens.
        String taken = orders.orderNow(coachId, "s1", "5", 1, 12000, 0, "学府路", 22.55, 113.96);
        String ended = orders.orderNow(coachId, "s2", "5", 1, 12000, 0, "学府路", 22.55, 113.96);
        lesson(ended, "s2", 2);
        lesson(ended, "s2", 6);
        // The class is set one day, 86400000 ms, ahead of now.
        int wechatClass = RecruitApi.of(server).addClass(coachId, "科目二", "南山训练场", System.currentTimeMillis() + 86400000L, 2);
        notices.send(coachId, 2, "接单成功", "李同学的订单", taken, "101");
        notices.send(coachId, 2, "课程结束", "请评价张同学", ended, "106");
        notices.send(coachId, 2, "新订单", "广场有新订单", "", "100");
        notices.send(coachId, 2, "微信班", "学员已报名", String.valueOf(wechatClass), "115");
        // Type 5 goes to the system list, so the order list below shows only the four type 2
        // notices.
        notices.send(coachId, 5, "认证提醒", "请完成教练认证", null, "200");

        View list = show(MsgListOrderFragment.newInstance(MsgTypeEnum.MSG_ORDER));
        assertEquals("订单消息", text(list, R.id.title));
        assertEquals(4, rows(list, R.id.mRecyclerView).size());
        tapRow(list, R.id.mRecyclerView, "接单成功");
        assertNotNull(screen(OrderDetailFragment.class));
        // the orders to rate are the ones the home screen keeps in hand, once it refreshes
        EventBus.getDefault().post(new DataHolders.HomeRefresh());
        // Waiting lets the refresh's requests finish before the ended order is tapped.
        waitForRequests();
        tapRow(list, R.id.mRecyclerView, "课程结束");
        assertNotNull(screen(LessMarkFragment.class));
        tapRow(list, R.id.mRecyclerView, "新订单");
        assertNotNull(screen(NewPlanOrderListFragment.class));
        tapRow(list, R.id.mRecyclerView, "微信班");
        assertEquals("科目二", text(screen(WechatClassDetailFragment.class), R.id.tv_course));
        // Confirming the warning raised by the class page's right button removes the class: the
        // page closes and the server's list loses it.
        click(screen(WechatClassDetailFragment.class), R.id.right_but);
        click(screen(WarnDialogFragment.class), R.id.btn_sure);
        waitForRequests();
        assertNull(screen(WechatClassDetailFragment.class));
        // The trailing comma ties the match to this exact id, so an id of 12 would not match a
        // stored 123.
        assertFalse(RecruitApi.of(server).wechatClasses(coachId).contains("\"ccid\":" + wechatClass + ","));

        View system = show(MsgListOrderFragment.newInstance(MsgTypeEnum.MSG_SYSTEM));
        tapRow(system, R.id.mRecyclerView, "认证提醒");
        assertNotNull(screen(AuthCoachFragment.class));
    }

    @Test
    public void theMessageCentreListsTheCategoriesWithTheirRedPoints() throws Exception {
        // One news notice and one order notice make two category rows, news first. Each row shows
        // the category name and its latest title.
        notices.send(coachId, 1, "驾考资讯", "新规", null, null);
        notices.send(coachId, 2, "接单成功", "李同学的订单", "", "100");
        View centre = show(new MsgListFragment());
        List<String> rows = texts(centre, R.id.mRecyclerView);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("喵喵资讯") && rows.get(0).contains("驾考资讯"));
        assertTrue(rows.get(1), rows.get(1).contains("订单消息") && rows.get(1).contains("接单成功"));
        View order = row(centre.findViewById(R.id.mRecyclerView), "订单消息");
        // Index 2 of getCompoundDrawables is the right-hand drawable, which marks the unread
        // category here. Opening the order list clears it.
        assertNotNull(((TextView) order.findViewById(R.id.tv_title)).getCompoundDrawables()[2]);

        tapRow(centre, R.id.mRecyclerView, "订单消息");
        assertNotNull(screen(MsgListOrderFragment.class));
        order = row(centre.findViewById(R.id.mRecyclerView), "订单消息");
        assertNull(((TextView) order.findViewById(R.id.tv_title)).getCompoundDrawables()[2]);
    }

    @Test
    public void myStudentsAreListedByLetterSearchedAndOpened() throws Exception {
        StudentApi students = StudentApi.of(server);
        String wang = students.add(coachId, "王芳", "13900000003", 0);
        // Only 王芳 has a class taken. Amy, 李雷 and 王芳 are listed under A, L and W, while the
        // followed 赵新 is not among them.
        students.takeClass(coachId, wang, 1, "科目二考场练车", 1700000000000L, 1700007200000L, 0, 1);
        students.add(coachId, "Amy", "13900000001", 1);
        students.add(coachId, "李雷", "13900000002", 2);
        students.follow(coachId, "赵新", "13900000004");
        View mine = show(new MyStudentsFragment());
        assertEquals("A Amy 13900000001|L 李雷 13900000002|W 王芳 13900000003|", names(mine));

        // Focusing the search box empties the list before anything is typed.
        mine.findViewById(R.id.icet_search).requestFocus();
        settle();
        assertEquals("", names(mine));
        // Search matches phone digits inside the number: 0002 finds only 13900000002.
        type(mine, R.id.icet_search, "0002");
        assertEquals("L 李雷 13900000002|", names(mine));
        type(mine, R.id.icet_search, "王");
        assertTrue(names(mine), names(mine).contains("王芳 13900000003"));
        // The progress dialog lists four steps. For 王芳, subject one reads not started and subject
        // two shows the one class from the takeClass above.
        tapRow(mine, R.id.mListView, "王芳");
        click(screen(StudentInfoDialogFragment.class), R.id.tv_student_progress);
        List<String> steps = texts(screen(StudentProgressDialogFragment.class), R.id.mRecyclerView);
        assertEquals(4, steps.size());
        assertTrue(steps.get(0), steps.get(0).endsWith("科目一未开始"));
        assertTrue(steps.get(1), steps.get(1).endsWith("科目二已上课1次"));
    }

    @Test
    public void theOrderDistancePickedInTheTeachingSettingsIsSavedAndReadBack() throws Exception {
        // Before any pick, the default distance reads 5公里.
        View teach = show(new TeachSettingFragment());
        assertEquals("5公里", text(teach, R.id.tv_distance));
        click(teach, R.id.set_order_layout);
        OrderDistanceDialogFragment picker = (OrderDistanceDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(OrderDistanceDialogFragment.class.getName());
        ViewGroup options = (ViewGroup) picker.getView().findViewById(R.id.ll_distance);
        // The picker child whose text is 3公里 is clicked. The label then reads 3公里, and the
        // server's coach status holds 3000.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (allText(options.getChildAt(i)).equals("3公里")) {
                options.getChildAt(i).performClick();
            }
        }
        settle();
        assertEquals("3公里", text(teach, R.id.tv_distance));
        assertTrue(orders.coachStatus(coachId).contains("\"distance\":3000"));
        boolean circle = false;
        // The picker's map must carry at least one circle overlay. The |= keeps the flag true once
        // any overlay's options are CircleOptions.
        for (Overlay overlay : picker.mMapView.getMap().getOverlays()) {
            circle |= overlay.options instanceof CircleOptions;
        }
        assertTrue(circle);
        click(picker.getView(), R.id.back);
        click(teach, R.id.back);

        // After the distance held in AppData is cleared, reopening still shows 3公里, so the label
        // does not depend on that value.
        App.getAppData().setDistance(null);
        assertEquals("3公里", text(show(new TeachSettingFragment()), R.id.tv_distance));
    }
}
