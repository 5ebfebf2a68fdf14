/*
 * Drives the coach's main screen end to end against the fake server. Each test seeds server state
 * (profile review, rewards, orders, enrolments, plans, notices), then restarts or refreshes the
 * main screen so it loads that state. It then taps views and checks both the shown text and what
 * the server or socket recorded. Screens are found with screen() and dismissed with close() before
 * the next tap, so each step starts back on the same tab. The helpers tab(), restart(), close(),
 * locateAt() and goOnline() come from TeacherTestCase; the server, socket, recruit, plan and
 * students stubs are inherited.
 */
package com.teltebex.lili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.teltebex.lili.App;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.MainFragment;
import com.teltebex.lili.fragment.PersonalInfoRegisterFragment;
import com.teltebex.lili.fragment.PlanFragment;
import com.teltebex.lili.fragment.StudentTabFragment;
import com.teltebex.lili.fragment.dialog.CoursesOptDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.dialog.WebviewDialogFragment;
import com.teltebex.lili.fragment.examplace.ExamPlaceMainFragment;
import com.teltebex.lili.fragment.login.AgreementFragment;
import com.teltebex.lili.fragment.login.AuthCoachFragment;
import com.teltebex.lili.fragment.order.CoachObeyOrderFragment;
import com.teltebex.lili.fragment.order.NewPlanOrderListFragment;
import com.teltebex.lili.fragment.order.OrderListFragment;
import com.teltebex.lili.fragment.pay.CoachesAccountFragment;
import com.teltebex.lili.fragment.plan.ArrmentDetailDialogFragment;
import com.teltebex.lili.fragment.plan.CoachesPlanFragment;
import com.teltebex.lili.fragment.recruit.EditRecruitCardFragment;
import com.teltebex.lili.fragment.recruit.EnrollListFragment;
import com.teltebex.lili.fragment.recruit.RecruitCardFragment;
import com.teltebex.lili.fragment.recruit.ViewRecruitCardFragment;
import com.teltebex.lili.fragment.recruit.WechatClassFragment;
import com.teltebex.lili.fragment.setting.CarManagerFragment;
import com.teltebex.lili.fragment.setting.MsgListFragmentNew;
import com.teltebex.lili.fragment.setting.MyStudentsFragment;
import com.teltebex.lili.fragment.setting.SettingFragment;
import com.teltebex.lili.fragment.student.NewStudentsDialogFragment;
import com.teltebex.lili.server.HomeApi;
import com.teltebex.lili.server.NoticeApi;
import com.teltebex.lili.server.SocketServer;
import com.teltebex.lili.socialshare.SharePopupWindow;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.utils.SaveDataPreferences;

import cn.udesk.activity.UdeskCaseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * The main screen's jobs, from the logged-in coach's start: the home, discover, the side menu and
 * the tabs.
 */
public class TeacherJobsTest extends TeacherTestCase {

    @Test
    public void theHomeShowsTheDayGoesOutAndOffDutyAndOpensThePageOfItsState() throws Exception {
        // The review is seeded before restart() so that the new home loads a certified coach when
        // it is created.
        server.profiles().review(coachId, "certification", null);
        // The reward of 500 shows on the home as 5.00, so the amount is held in hundredths: 500 /
        // 100 = 5.00.
        server.orders.reward(coachId, 500);
        View home = restart();
        assertEquals("休息中", text(home, R.id.tv_status));
        assertEquals("5.00", text(home, R.id.tv_money));
        assertEquals("5", text(home, R.id.tv_order_distance));

        // Going out takes a course choice first: picking one row and confirming flips the status
        // text and button and counts one chosen course.
        click(home, R.id.btn_status);
        View courses = screen(CoursesOptDialogFragment.class);
        tapRow(courses, R.id.mRecyclerView, "陪驾练车");
        click(courses, R.id.tv_sure);
        assertEquals("听单中", text(home, R.id.tv_status));
        assertEquals("收车", text(home, R.id.btn_status));
        assertEquals("1", text(home, R.id.tv_course));
        // The server's coach status must follow the screen: 1 while listening for orders, 0 after
        // going off duty.
        assertTrue(server.orders.coachStatus(coachId).contains("\"status\":1"));

        // Tapping again while out asks for confirmation first. The warning names the coach and
        // today's earnings, the same 5.00 as the reward, and its cancel button is what takes the
        // coach off duty.
        click(home, R.id.btn_status);
        assertTrue(allText(screen(WarnDialogFragment.class)).contains("王教练，今天赚了5.00元"));
        click(screen(WarnDialogFragment.class), R.id.btn_cancle);
        assertEquals("休息中", text(home, R.id.tv_status));
        assertTrue(server.orders.coachStatus(coachId).contains("\"status\":0"));

        // With no order in hand, the state area opens the order-taking page.
        click(home, R.id.lay_info);
        assertNotNull(screen(CoachObeyOrderFragment.class));
    }

    @Test
    public void theHomesTickerBannerAndCardsOpenTheirScreens() throws Exception {
        // With nothing seeded, the ticker and banner stay hidden, and the titles of the empty
        // recruit and class cards open their screens.
        View home = tab(R.id.rb_home);
        assertEquals(View.GONE, home.findViewById(R.id.marquee_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.banners).getVisibility());
        click(home, R.id.tv_recruit_title_empty);
        close(RecruitCardFragment.class);
        click(home, R.id.tv_class_title_empty);
        close(WechatClassFragment.class);

        // Banner files are served by the fake server, so their URLs carry its host.
        String files = "http://" + server.server() + "/files/";
        HomeApi.of(server).addBanner("100000", files + "banner.png", files + "banner-page.png");
        server.orders.addStudent("s1", "李同学", "13900000011", 1, "", "");
        // Booking with a null coach leaves an order with no coach; that is the order the ticker
        // announces after the restart.
        server.orders.book(null, "s1", "2", CalendarUtil.getTimeInMillis("09:00", 1), 2, 20000);
        saveCard("基础班");
        // One enrolment is passed with true and one with false. The home counts the first as
        // enrolled and the second as an intention, one of each.
        recruit.enroll(coachId, "赵同学", "13900000021", "基础班", 300000, true);
        recruit.enroll(coachId, "钱同学", "13900000022", "基础班", 0, false);
        // This is the plan the home's next-class card shows below; the 4 passed here matches the 4
        // children of the card's student row.
        int ccid = plan.open(coachId, "2", 1, "南山训练场", CalendarUtil.getTimeInMillis("10:00", 1), 2, 4, 32000);
        plan.book(coachId, ccid, "s1", "李同学", 32000);
        // Restarting makes the home load everything seeded above at once.
        home = restart();

        assertEquals("新订单：科目二考场练车  2课时", allText(home.findViewById(R.id.marquee_layout)).trim());
        click(home, R.id.marquee_layout);
        close(NewPlanOrderListFragment.class);

        // The banner is measured and laid out explicitly at 480x240 so that its first page exists
        // as a child that can take the click.
        ViewGroup banners = (ViewGroup) home.findViewById(R.id.banners);
        banners.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        banners.layout(0, 0, 480, 240);
        banners.getChildAt(0).performClick();
        settle();
        WebView page = (WebView) screen(AgreementFragment.class).findViewById(R.id.webView1);
        // The banner opens its second URL, the page, not the image shown in it.
        assertEquals(files + "banner-page.png", shadowOf(page).getLastLoadedUrl());
        close(AgreementFragment.class);

        assertEquals("已报名：1", text(home, R.id.tv_enroll));
        assertEquals("新增报名意向：1", text(home, R.id.tv_may_enroll));
        click(home, R.id.lay_enrolls);
        close(EnrollListFragment.class);
        click(home, R.id.lay_recruit_title);
        close(ViewRecruitCardFragment.class);

        // The card shows the plan's place and its 10:00 start.
        assertEquals("科目二考场练车", text(home, R.id.tv_title));
        assertEquals("南山训练场", text(home, R.id.tv_train_filed));
        assertEquals("10:00", text(home, R.id.tv_start_time));
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.layout_stu_info)).getChildCount());
        click(home, R.id.lay_card_class);
        assertNotNull(screen(ArrmentDetailDialogFragment.class));
    }

    @Test
    public void theHomeKeepsTheCityOnceAndSendsThePositionsWhileOnline() throws Exception {
        // Before going online, the first fix sets the city with the trailing 市 dropped, and
        // nothing goes over the socket.
        locateAt("22.5400,113.9500,深圳市");
        assertEquals("深圳", App.getAppData().getCity());
        assertTrue(socket.reports().isEmpty());

        // Once online, a later fix in another city is reported on the socket with the coach's id
        // and latitude, while the city stays the first one kept.
        goOnline();
        locateAt("31.2304,121.4737,上海市");
        // Reports go out asynchronously, so the test polls for one instead of checking right away.
        waitFor(() -> !socket.reports().isEmpty());
        SocketServer.Report report = socket.reports().get(socket.reports().size() - 1);
        assertEquals(coachId, report.coachId);
        assertEquals(31.2304, report.latitude, 1e-9);
        assertEquals("深圳", App.getAppData().getCity());
    }

    @Test
    public void discoverOpensItsScreensAndTheTimedScheduleBehindTheCityAndCertification() throws Exception {
        // A stored count of 2 under enroll_int lights the discover tab's red point; opening the
        // enrol list at the end clears it.
        SaveDataPreferences.saveInt(activity, "enroll_int", 2);
        View discover = tab(R.id.rb_discover);
        assertEquals(View.VISIBLE, discover.findViewById(R.id.img_red_point_bottom).getVisibility());
        click(discover, R.id.lay_item_1);
        close(ExamPlaceMainFragment.class);
        click(discover, R.id.lay_item_3);
        close(WechatClassFragment.class);

        // Timed scheduling is gated twice, first on the coach's city and then on certification,
        // and each gate answers with a dialog until it is met.
        click(discover, R.id.lay_item_4);
        assertEquals("您所在的城市暂未开通计时排班服务，我们正在努力开拓中，敬请期待。", dialogText(R.id.tv_dialog_content));
        // Moving to a city and restarting passes the city gate, so the dialog now points to
        // certification, and its left button opens the authentication screen.
        moveTo(100100, "深圳市");
        restart();
        discover = tab(R.id.rb_discover);
        click(discover, R.id.lay_item_4);
        assertTrue(dialogText(R.id.tv_dialog_content).startsWith("您还未通过认证"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_dialog_left);
        close(AuthCoachFragment.class);
        // Once certified and restarted, the same item opens the schedule itself.
        server.profiles().review(coachId, "certification", null);
        restart();
        discover = tab(R.id.rb_discover);
        click(discover, R.id.lay_item_4);
        assertNotNull(screen(CoachesPlanFragment.class));
        close(CoachesPlanFragment.class);

        // Without a recruit card, the item opens the intro screen, whose button leads to the
        // editor with the profile's city already filled in. After saveCard, the same item opens
        // the saved card, whose button opens the enrol list.
        click(discover, R.id.lay_item_2);
        click(screen(RecruitCardFragment.class), R.id.btn_go);
        assertEquals("深圳市", text(screen(EditRecruitCardFragment.class), R.id.edt_city));
        close(EditRecruitCardFragment.class);
        saveCard("基础班");
        click(discover, R.id.lay_item_2);
        click(screen(ViewRecruitCardFragment.class), R.id.btn_list);
        assertNotNull(screen(EnrollListFragment.class));
        assertEquals(View.GONE, discover.findViewById(R.id.img_red_point_bottom).getVisibility());
    }

    @Test
    public void theSideMenuShowsTheCoachAndEachRowOpensItsScreen() throws Exception {
        // Certification is needed here because the orders and my-students rows are hidden without
        // it.
        server.profiles().review(coachId, "certification", null);
        restart();
        click(activity.getWindow().getDecorView(), R.id.menu);
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        View menu = activity.getSupportFragmentManager().findFragmentById(R.id.side_menu).getView();
        assertEquals("王教练", text(menu, R.id.tv_name));

        // Rows and screens are parallel arrays: the row at each index opens the screen at the same
        // index, and closing that screen returns to the menu for the next row.
        int[] rows = {R.id.ll_person_info, R.id.ll_account, R.id.ll_order, R.id.ll_car_manager, R.id.ll_my_stu, R.id.ll_setting};
        Class<?>[] screens = {PersonalInfoRegisterFragment.class, CoachesAccountFragment.class, OrderListFragment.class,
                CarManagerFragment.class, MyStudentsFragment.class, SettingFragment.class};
        for (int i = 0; i < rows.length; i++) {
            click(menu, rows[i]);
            assertNotNull(screens[i].getSimpleName(), screen(screens[i].getName()));
            // asSubclass only narrows the type for close(); every listed screen is a Fragment.
            close(screens[i].asSubclass(android.support.v4.app.Fragment.class));
        }

        // Help leaves the app's own screens for the customer-service case activity, so the check
        // is on the started intent.
        click(menu, R.id.ll_help);
        assertEquals(UdeskCaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(menu, R.id.ll_code);
        assertNotNull(screen(AgreementFragment.class));
        close(AgreementFragment.class);

        // The reward page loads over https with the coach's id in its query.
        click(menu, R.id.ll_reward);
        WebView page = (WebView) screen(WebviewDialogFragment.class).findViewById(R.id.webView1);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("userId=" + coachId));
        // The page's share tap is played by calling the JavaScript interface's clickOnAndroid
        // reflectively with the JSON a page would pass. It must open the share popup, which is
        // dismissed so it does not outlive the test.
        Object share = shadowOf(page).getJavascriptInterface("share");
        Method click = share.getClass().getMethod("clickOnAndroid", String.class);
        click.setAccessible(true);
        click.invoke(share, "{\"mTitle\":\"推荐有奖\",\"mText\":\"来喱喱当教练\",\"mTargetUrl\":\"http://www.coach-share.example/invite\"}");
        settle();
        PopupWindow shareMenu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shareMenu instanceof SharePopupWindow && shareMenu.isShowing());
        shareMenu.dismiss();
    }

    @Test
    public void eachTabShowsItsPageAndTheStudentsAndMessagesTabsTheirRedPoints() throws Exception {
        // A followed student and a notice light the two red points. The lower one belongs to the
        // students tab and the other to messages, as the accept and the read below show.
        students.follow(coachId, "钱同学", "13900000031");
        NoticeApi.of(server).send(coachId, 2, "课程结束", "李同学的课程已结束", "", "");
        restart();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_red_point_bottom).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_red_point).getVisibility());

        // Tabs and pages are parallel arrays; home comes last so the loop ends back on the home
        // page.
        int[] tabs = {R.id.rb_discover, R.id.rb_students, R.id.rb_messages, R.id.rb_home};
        Class<?>[] pages = {PlanFragment.class, StudentTabFragment.class, MsgListFragmentNew.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            assertTrue(pages[i].getSimpleName(), tab(tabs[i]).isShown());
            assertTrue(pages[i].isInstance(activity.getSupportFragmentManager().findFragmentByTag("tab" + tabs[i])));
        }

        View students = tab(R.id.rb_students);
        click(students, R.id.click_view_newstu_notify);
        // Accepting the new student clears the students tab's red point.
        tapIn(screen(NewStudentsDialogFragment.class), R.id.recyclerview, "钱同学", R.id.btn_accept);
        assertEquals(View.GONE, activity.findViewById(R.id.img_red_point_bottom).getVisibility());

        View messages = tab(R.id.rb_messages);
        ViewGroup centre = (ViewGroup) messages.findViewById(R.id.msg_container);
        // The message centre is a container of rows, and only the row whose title is the
        // order-messages label is tapped.
        for (int i = 0; i < centre.getChildCount(); i++) {
            if (text(centre.getChildAt(i), R.id.tv_title).equals("订单消息")) {
                centre.getChildAt(i).performClick();
            }
        }
        // settle runs the work the tap queued before the red point is checked.
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.img_red_point).getVisibility());
    }

    /** The text of the view of that id in the dialog shown last. */
    private static String dialogText(int id) {
        // The dialog's content lives in its own window, so the view is looked up in that window's
        // decor view.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }
}
