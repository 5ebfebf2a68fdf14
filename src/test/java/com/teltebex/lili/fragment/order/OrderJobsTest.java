/*
 * Exercises the coach's order and lesson screens under Robolectric: the paged and filtered order
 * list, the listening home, the order square, the map of an order in hand, the licence check, the
 * waiting countdown, and the lesson with its rating. Each test seeds data through orders, plan and
 * server from OrderTestCase, shows a screen and acts on it with clicks. It then checks both the
 * screen text and the server's stored order or coach status through orderField and coachStatus.
 * settle() and the main-looper idles let posted work and requests finish before assertions, and
 * the sticky IntValueHolder on EventBus carries a value some tests set or read.
 */
package com.teltebex.lili.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.teltebex.lili.activity.BNDemoGuideActivity;
import com.teltebex.lili.bean.CarStatusBean;
import com.teltebex.lili.fragment.dialog.SelectDialogFragment;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.AgreementDialogFragment;
import com.teltebex.lili.fragment.dialog.CarOutOptDialogFragment;
import com.teltebex.lili.fragment.dialog.CoursesOptDialogFragment;
import com.teltebex.lili.fragment.dialog.OrderCancleDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.map.CoachesMapFragment;
import com.teltebex.lili.fragment.pay.CoachesAccountFragment;
import com.teltebex.lili.fragment.setting.OrderDistanceDialogFragment;
import com.teltebex.lili.utils.CalendarUtil;

import app.api.ApiEndpoints;
import app.event.IntValueHolder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The order and lesson jobs, each through its screens against the replacement server.
 */
public class OrderJobsTest extends OrderTestCase {

    @Test
    public void myOrdersComeEightAPageMoreOnScrollingFilteredByTypeAndOpenTheirDetail() throws Exception {
        goOut("5");
        List<String> onTheSpot = new ArrayList<String>();
        // Nine on-the-spot orders priced 10000 to 10800 in steps of 100; with the booking below
        // that makes ten orders, more than a page of eight.
        for (int i = 0; i < 9; i++) {
            onTheSpot.add(orders.orderNow(coachId, "s1", "5", 1, 10000 + i * 100, 0, "学府路", 22.55, 113.96));
        }
        // Paying the first two leaves seven unpaid, the count the unpaid filter shows later.
        orders.pay(onTheSpot.get(0));
        orders.pay(onTheSpot.get(1));
        // A null coach puts the booking in the square; plan.open must come before
        // takeZhangsOrderInTheSquare so 南山训练场 is offered when the order is taken.
        String booked = orders.book(null, "s2", "2", CalendarUtil.getTimeInMillis("09:00", 1), 2, 20000);
        plan.open(coachId, "2", 1, "南山训练场", CalendarUtil.getTimeInMillis("18:00", 0), 1, 1, 12000);
        takeZhangsOrderInTheSquare();

        View list = show(new OrderListFragment());
        assertEquals("我的订单", text(list, R.id.title));
        List<String> rows = texts(list, R.id.mRecyclerView);
        // Only the first page of eight loads at first; row 0 is the taken booking and row 1 the
        // newest on-the-spot order, 10800 shown as ￥108.00.
        assertEquals(8, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("科目二考场练车") && rows.get(0).contains("1人") && rows.get(0).contains("张同学")
                && rows.get(0).contains("待上课"));
        assertTrue(rows.get(1), rows.get(1).contains("陪驾练车") && rows.get(1).contains("￥108.00 未支付") && rows.get(1).contains("李同学"));
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.mRecyclerView);
        // The RecyclerView needs a measured size and a layout before smoothScrollBy moves it; 5000
        // px past a 300 px window reaches the end, after which the count grows to all ten orders.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 300);
        recycler.smoothScrollBy(0, 5000);
        // Two seconds of idle time let the smooth scroll finish before the next page is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(10, recycler.getAdapter().getItemCount());

        RadioGroup filter = (RadioGroup) list.findViewById(R.id.rg_filter);
        // Filters are chosen by child index: index 4 leaves one row, index 6 the seven unpaid
        // orders, index 0 the full list again.
        filter.getChildAt(4).performClick();
        settle();
        assertEquals(1, texts(list, R.id.mRecyclerView).size());
        filter.getChildAt(6).performClick();
        settle();
        assertEquals(7, texts(list, R.id.mRecyclerView).size());
        assertTrue(texts(list, R.id.mRecyclerView).get(0).contains("未支付"));

        filter.getChildAt(0).performClick();
        settle();
        tapRow(list, R.id.mRecyclerView, "张同学");
        View detail = screen(OrderDetailFragment.class);
        assertEquals("大众捷达", text(detail, R.id.tv_car));
        assertEquals("粤B10001", text(detail, R.id.tv_car_num));
        // placeInfo on the server shows the booking kept the place chosen in the square.
        assertEquals("南山训练场", orderField(booked, "placeInfo"));
    }

    @Test
    public void listeningShowsTheDayAndGoesOutAndOffDutyAfterTheImportedCoachAgrees() throws Exception {
        server.profiles().importCoach(coachId, "深圳驾校");
        goOut("15");
        String lesson = orders.orderNow(coachId, "s1", "5", 1, 12000, 0, "学府路", 22.55, 113.96);
        // Two lessons of one 12000 order, a rating of 80 and a 500 reward give the home's 125.00
        // total: 120.00 class money plus 5.00 reward, and a score of 4.0.
        lesson(lesson, "s1", 2);
        lesson(lesson, "s1", 6);
        orders.rateCoach(lesson, 80);
        orders.reward(coachId, 500);
        // The empty status and the sticky IntValueHolder(0) are in place before the home is shown,
        // so they exist when it starts.
        send(ApiEndpoints.COACH_STATUS_PATH, new CarStatusBean());
        EventBus.getDefault().postSticky(new IntValueHolder(0));

        View home = show(new CoachObeyOrderFragment());
        // The imported coach gets the agreement dialog first; agreeing stores agreement 1 in the
        // coach status.
        View agreement = screen(AgreementDialogFragment.class);
        click(agreement, R.id.btn_agree);
        assertNull(screen(AgreementDialogFragment.class));
        assertTrue(orders.coachStatus(coachId).contains("\"agreement\":\"1\""));
        assertEquals("休息中", text(home, R.id.tv_title));
        assertEquals("125.00", text(home, R.id.tv_money));
        assertEquals("120.00", text(home, R.id.tv_class_money));
        assertEquals("5.00", text(home, R.id.tv_class_reward));
        assertEquals("4.0", text(home, R.id.tv_score));
        assertEquals("粤B10001", text(home, R.id.tv_car_num));
        // 5公里 is the distance before any change; the test later sets 7公里.
        assertEquals("5公里", text(home, R.id.tv_distance));

        click(home, R.id.btn_carback);
        View courses = screen(CoursesOptDialogFragment.class);
        // the saved 陪驾夜间练车 (15) alone is ticked; 陪驾练车 (5) is added
        tapRow(courses, R.id.mRecyclerView, "陪驾练车");
        click(courses, R.id.tv_sure);
        assertEquals("听单中", text(home, R.id.tv_title));
        assertEquals("收车", text(home, R.id.btn_carback));
        // status 1 with courses 5,15 shows the server received both the saved course and the added
        // one.
        assertTrue(orders.coachStatus(coachId), orders.coachStatus(coachId).contains("\"status\":1") && orders.coachStatus(coachId).contains("\"courses\":\"5,15\""));

        click(home, R.id.btn_carback);
        // Cancel on this warning still takes the coach off duty: the title returns to 休息中 and the
        // status to 0.
        click(screen(WarnDialogFragment.class), R.id.btn_cancle);
        assertEquals("休息中", text(home, R.id.tv_title));
        assertTrue(orders.coachStatus(coachId).contains("\"status\":0"));
        // The latest dialog, shown on going off duty, reports today's income of 125.00.
        assertTrue(allText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("今日收入125.00元"));

        click(home, R.id.layout_subject);
        assertNotNull(screen(CarOutOptDialogFragment.class));
        click(screen(CarOutOptDialogFragment.class), R.id.img_back);
        click(home, R.id.layout_top);
        assertNotNull(screen(CoachesAccountFragment.class));
        click(home, R.id.layout_accept_distant);
        View distance = screen(OrderDistanceDialogFragment.class);
        ViewGroup options = (ViewGroup) distance.findViewById(R.id.ll_distance);
        // Clicks the option whose whole text is exactly 7公里; the status then stores 7000, the
        // distance in metres.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (allText(options.getChildAt(i)).equals("7公里")) {
                options.getChildAt(i).performClick();
            }
        }
        settle();
        assertEquals("7公里", text(home, R.id.tv_distance));
        assertTrue(orders.coachStatus(coachId).contains("\"distance\":7000"));
    }

    @Test
    public void theOrderSquareTakesAnOrderAtTodaysPlaceAndTurnsDownAnInvitation() throws Exception {
        plan.open(coachId, "2", 1, "南山训练场", CalendarUtil.getTimeInMillis("18:00", 0), 1, 1, 12000);
        // A null coach makes a square order, while passing coachId makes an invitation to this
        // coach, listed under the invitation header.
        String square = orders.book(null, "s1", "2", CalendarUtil.getTimeInMillis("09:00", 1), 2, 20000);
        String invited = orders.book(coachId, "s2", "3", CalendarUtil.getTimeInMillis("14:00", 1), 1, 12000);

        View list = show(new NewPlanOrderListFragment());
        assertEquals("订单广场", text(list, R.id.title));
        List<String> rows = texts(list, R.id.recyclerview);
        // Rows mix headers and orders: the invitation header with its count, the invited order,
        // then the square header with its count.
        assertEquals("学员特邀订单（1）", rows.get(0));
        // The invited order's 12000 shows as 120.0元 for one lesson of 科目三.
        assertTrue(rows.get(1), rows.get(1).contains("张同学") && rows.get(1).contains("科目三考场练车    1课时") && rows.get(1).contains("120.0元"));
        assertEquals("广场订单（1）", rows.get(2));

        row(list.findViewById(R.id.recyclerview), "李同学").findViewById(R.id.btn_sure).performClick();
        settle();
        View places = screen(PlaceChoiceFragment.class);
        tapRow(places, R.id.mRecyclerView, "南山训练场");
        click(places, R.id.btn_sure);
        assertNull(screen(PlaceChoiceFragment.class));
        View done = screen(WarnDialogFragment.class);
        assertTrue(text(done, R.id.tv_info).startsWith("接单成功"));
        click(done, R.id.btn_sure);
        // Taking the order sets state 5 and stores the chosen place.
        assertEquals("5", orderField(square, "orderState"));
        assertEquals("南山训练场", orderField(square, "placeInfo"));

        row(list.findViewById(R.id.recyclerview), "张同学").findViewById(R.id.btn_cancle).performClick();
        settle();
        click(screen(WarnDialogFragment.class), R.id.btn_sure);
        // Turning down the invitation sets state 8; both headers then show a count of zero.
        assertEquals("8", orderField(invited, "orderState"));
        rows = texts(list, R.id.recyclerview);
        assertEquals("学员特邀订单（0）", rows.get(0));
        assertEquals("广场订单（0）", rows.get(1));
    }

    @Test
    public void theMapShowsTheStudentAndTheRouteNavigatesCallsAndStartsTheLesson() throws Exception {
        goOut("8");
        // Two lessons at 24000 with a last amount of 1000; the coordinates 22.55, 113.96 become
        // the second marker on the map.
        String order = orders.orderNow(coachId, "s1", "8", 2, 24000, 1000, "学府路1号", 22.55, 113.96);

        View map = openOrderInHand(CoachesMapFragment.class);
        waitForTheMapsFix();
        assertEquals("李同学", text(map, R.id.tv_student_info));
        assertEquals("学府路1号", text(map, R.id.tv_student_address));
        assertEquals("2课时", text(map, R.id.tv_info_time));
        assertEquals("科目三考场练车", text(map, R.id.tv_info_title));
        List<LatLng> markers = new ArrayList<LatLng>();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mapView)).getMap();
        for (Overlay overlay : baiduMap.getOverlays()) {
            if (overlay instanceof Marker) {
                markers.add(((Marker) overlay).getPosition());
            }
        }
        // Three overlays in all; among the markers, 22.54, 113.95 comes first and the student's
        // 22.55, 113.96 second.
        assertEquals(3, baiduMap.getOverlays().size());
        assertEquals(new LatLng(22.54, 113.95), markers.get(0));
        assertEquals(new LatLng(22.55, 113.96), markers.get(1));

        click(map, R.id.tv_navi);
        // Each started intent is returned once, so the navigation screen and the call are checked
        // in the order they were started.
        assertEquals(BNDemoGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(map, R.id.btn_phone);
        Intent call = shadowOf(activity).getNextStartedActivity();
        // The call intent carries the student's phone as a tel: URI.
        assertEquals("tel:13900000011", call.getData().toString());

        click(map, R.id.btn_less_up);
        // Confirming the start closes the map, opens LessIngFragment and sets state 2.
        click(screen(WarnDialogFragment.class), R.id.btn_sure);
        assertNull(screen(CoachesMapFragment.class));
        assertNotNull(screen(LessIngFragment.class));
        assertEquals("2", orderField(order, "orderState"));
    }

    @Test
    public void theOrderIsCancelledFromTheMapWithAReason() throws Exception {
        goOut("8");
        String order = orders.orderNow(coachId, "s1", "8", 2, 24000, 0, "学府路1号", 22.55, 113.96);
        View map = openOrderInHand(CoachesMapFragment.class);
        // With the last amount 0 instead of 1000, layout_no_trans is shown on the map.
        assertEquals(View.VISIBLE, map.findViewById(R.id.layout_no_trans).getVisibility());

        click(map, R.id.right_but);
        View reasons = screen(OrderCancleDialogFragment.class);
        assertEquals("取消订单", text(reasons, R.id.title));
        tapRow(reasons, R.id.mRecyclerView, "车辆故障");
        click(reasons, R.id.btn_sure);
        assertNull(screen(CoachesMapFragment.class));
        assertEquals("8", orderField(order, "orderState"));
        assertEquals("车辆故障", orderField(order, "cancelReason"));
        // After the cancellation the sticky IntValueHolder holds 1.
        assertEquals(1, EventBus.getDefault().getStickyEvent(IntValueHolder.class).value);
        View unpaid = show(new OrderListFragment());
        ((RadioGroup) unpaid.findViewById(R.id.rg_filter)).getChildAt(6).performClick();
        settle();
        // The unpaid filter shows the empty view, so the cancelled order is not listed as unpaid.
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void theLicenceIsCheckedAndCompletedBeforeTheLesson() throws Exception {
        goOut("5");
        // Unlike the course 8 order above, this course 5 order for s2 asks for licence photos
        // before the lesson can start.
        String order = orders.orderNow(coachId, "s2", "5", 1, 12000, 0, "学府路1号", 22.55, 113.96);
        View map = openOrderInHand(CoachesMapFragment.class);
        waitForTheMapsFix();
        click(map, R.id.btn_less_up);
        View check = screen(CheckDriveCardFragment.class);

        click(check, R.id.btn_next);
        assertEquals("请上传驾驶证正本照片", ShadowToast.getTextOfLatestToast());
        click(check, R.id.drive_card);
        // The front photo goes through SelectDialogFragment's tv_modify before the picture is
        // picked.
        click(screen(SelectDialogFragment.class), R.id.tv_modify);
        // The condition given to pickPicture is true once keyOf reads a non-null frontPhotoUrl
        // from the fragment.
        pickPicture(() -> keyOf(CheckDriveCardFragment.class, "frontPhotoUrl") != null);
        click(check, R.id.btn_next);
        assertEquals("请上传驾驶证副本照片", ShadowToast.getTextOfLatestToast());
        click(check, R.id.drive_card_reverse);
        pickPicture(() -> keyOf(CheckDriveCardFragment.class, "backPhotoUrl") != null);
        click(check, R.id.btn_next);

        assertNull(screen(CheckDriveCardFragment.class));
        assertNotNull(screen(LessIngFragment.class));
        assertEquals("2", orderField(order, "orderState"));
        JsonObject student = JsonParser.parseString(orders.student("s2")).getAsJsonObject();
        // Both photos are saved to the student as drPhoto and drPhoto2, and each key resolves to a
        // file on the server.
        assertNotNull(server.profiles().file(student.get("drPhoto").getAsString()));
        assertNotNull(server.profiles().file(student.get("drPhoto2").getAsString()));
    }

    @Test
    public void theNextLessonIsCountedDownOnItsWaitingPage() throws Exception {
        // Booked one hour ahead, so the countdown starts at 01:00:00 or a few seconds below it.
        orders.book(coachId, "s2", "2", System.currentTimeMillis() + 3600000L, 2, 20000);
        plan.open(coachId, "2", 1, "南山训练场", CalendarUtil.getTimeInMillis("18:00", 0), 1, 1, 12000);
        takeZhangsOrderInTheSquare();
        View ready = openOrderInHand(LessReadyFragment.class);
        assertEquals("等待上课", text(ready, R.id.tv_title));
        assertEquals("自动挡 科目二考场练车", text(ready, R.id.tv_course));
        assertEquals("南山训练场", text(ready, R.id.tv_train_filed));
        String left = text(ready, R.id.lcdtv_counter_time);
        // The pattern accepts 00:59:50 to 01:00:00, allowing for time spent before the text is
        // read.
        assertTrue(left, left.matches("00:59:5\\d|01:00:00"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After five idle seconds the text must sort lower; plain string comparison works because
        // the format is fixed-width HH:MM:SS.
        assertTrue(text(ready, R.id.lcdtv_counter_time).compareTo(left) < 0);
        assertTrue(allText(rows(ready, R.id.listview).get(0)).contains("张同学"));
    }

    @Test
    public void theLessonInProgressEndsAndEachLessonIsRatedOrMarkedAbsentAndTheCoachGoesToRest() throws Exception {
        goOut("8");
        String now = orders.orderNow(coachId, "s1", "8", 2, 24000, 0, "学府路1号", 22.55, 113.96);
        lesson(now, "s1", 2);
        View lesson = openOrderInHand(LessIngFragment.class);
        assertEquals("李同学", text(lesson, R.id.tv_name));
        assertEquals("科目三考场练车 2课时", text(lesson, R.id.tv_course));
        assertEquals("南山区学府路", text(lesson, R.id.tv_train_filed));
        String left = text(lesson, R.id.lcdtv_counter_time);
        // Two lessons, so the countdown starts at 02:00:00 or a few seconds below.
        assertTrue(left, left.matches("01:59:5\\d|02:00:00"));
        click(lesson, R.id.btn_less_end);
        click(screen(WarnDialogFragment.class), R.id.btn_sure);
        assertNull(screen(LessIngFragment.class));
        // Ending the lesson sets state 6 and opens the rating screen.
        assertEquals("6", orderField(now, "orderState"));

        View mark = screen(LessMarkFragment.class);
        assertEquals("李同学", text(mark, R.id.tv_teacher_info));
        assertEquals("科目三考场练车", text(mark, R.id.tv_class_info));
        // tv_less_no is hidden for this lesson and is used only for the booked one below.
        assertEquals(View.GONE, mark.findViewById(R.id.tv_less_no).getVisibility());
        click(mark, R.id.tv_less_mark);
        // Marking before any star is given shows a toast and saves nothing.
        assertEquals("请先进行评价", ShadowToast.getTextOfLatestToast());
        List<View> tags = rows(mark, R.id.pull_refresh_list);
        // The first tag gets 4 stars and the second 3; the stored scores are 80 and 60, twenty per
        // star, and the unrated third is 0.
        rate(tags.get(0), 4);
        rate(tags.get(1), 3);
        tags = rows(mark, R.id.pull_refresh_list);
        assertEquals("离合配合良好", text(tags.get(1), R.id.tv_tips));
        ((TextView) mark.findViewById(R.id.et_remark)).setText("倒车入库还需练习");
        // marked is the first child of the remark field's parent, a group of check buttons whose
        // first is 学习认真.
        ViewGroup marked = (ViewGroup) ((ViewGroup) mark.findViewById(R.id.et_remark).getParent()).getChildAt(0);
        assertEquals("学习认真", ((CompoundButton) marked.getChildAt(0)).getText().toString());
        ((CompoundButton) marked.getChildAt(0)).setChecked(true);
        click(mark, R.id.tv_less_mark);
        assertEquals("7", orderField(now, "orderState"));
        JsonObject rating = JsonParser.parseString(orders.order(now)).getAsJsonObject().getAsJsonObject("rating");
        // Tags 1, 2 and 3 are the three rated rows, 11 and 12 the check buttons; scores pair with
        // them in order, a ticked button giving 100 and an unticked one 0.
        assertEquals("1,2,3,11,12", rating.get("tags").getAsString());
        assertEquals("80,60,0,100,0", rating.get("scores").getAsString());
        assertEquals("倒车入库还需练习", rating.get("reason").getAsString());
        // Cancel on the follow-up dialog closes the rating screen.
        click(screen(WarnDialogFragment.class), R.id.btn_cancle);
        assertNull(screen(LessMarkFragment.class));

        // a booked lesson that ended by the clock waits on the home for its rating
        String booked = orders.book(coachId, "s2", "2", System.currentTimeMillis() - 7200000L, 1, 12000);
        plan.open(coachId, "2", 1, "南山训练场", CalendarUtil.getTimeInMillis("18:00", 0), 1, 1, 12000);
        takeZhangsOrderInTheSquare();
        mark = openOrderInHand(LessMarkFragment.class);
        assertEquals("张同学", text(mark, R.id.tv_teacher_info));
        // The absent option; once confirmed it too sets state 7, and a 评价成功 dialog follows.
        click(mark, R.id.tv_less_no);
        click(screen(WarnDialogFragment.class), R.id.btn_sure);
        assertEquals("7", orderField(booked, "orderState"));
        View done = screen(WarnDialogFragment.class);
        assertEquals("评价成功", text(done, R.id.tv_info));
        click(done, R.id.btn_cancle);
        assertNull(screen(LessMarkFragment.class));
        // The sticky value is back to 0 once the coach goes to rest.
        assertEquals(0, EventBus.getDefault().getStickyEvent(IntValueHolder.class).value);
    }

    /** Rates as the coach does, one key press a star. */
    private static void rate(View tag, int stars) {
        // Sends one DPAD_RIGHT key-down per star to the rb_score bar, starting from whatever it
        // holds.
        for (int i = 0; i < stars; i++) {
            tag.findViewById(R.id.rb_score).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
    }

    /** Takes 张同学's order in the order square at 南山训练场, as the coach does, and closes the square. */
    private void takeZhangsOrderInTheSquare() throws Exception {
        // Finds the order's row by its text, takes it, chooses 南山训练场 and confirms; back then
        // closes the square before the caller shows another screen.
        View square = show(new NewPlanOrderListFragment());
        row(square.findViewById(R.id.recyclerview), "张同学").findViewById(R.id.btn_sure).performClick();
        settle();
        tapRow(screen(PlaceChoiceFragment.class), R.id.mRecyclerView, "南山训练场");
        click(screen(PlaceChoiceFragment.class), R.id.btn_sure);
        click(screen(WarnDialogFragment.class), R.id.btn_sure);
        click(screen(NewPlanOrderListFragment.class), R.id.back);
    }

    /** The picture key the screen keeps in the field once the upload's answer reached it. */
    private Object keyOf(Class<? extends Fragment> screen, String field) throws Exception {
        // Reads a private field through reflection; a renamed field throws NoSuchFieldException,
        // and a missing fragment makes get fail on the null instance.
        java.lang.reflect.Field key = screen.getDeclaredField(field);
        key.setAccessible(true);
        return key.get(activity.getSupportFragmentManager().findFragmentByTag(screen.getName()));
    }
}
