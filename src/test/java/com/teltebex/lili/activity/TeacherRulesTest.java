/*
 * Pins the main screen's rules on top of OrderTestCase's order helpers: which page the home's
 * status opens at each stage of an order, which class the home's next-class card picks, and which
 * side-menu rows a coach's certification unlocks. page() opens a state page and then closes every
 * screen, so each check starts again from the main screen.
 */
package com.teltebex.lili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import app.api.ApiEndpoints;
import app.event.DataHolders;

import com.teltebex.lili.bean.PostPlanClass;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.map.CoachesMapFragment;
import com.teltebex.lili.fragment.order.CoachObeyOrderFragment;
import com.teltebex.lili.fragment.order.LessIngFragment;
import com.teltebex.lili.fragment.order.LessMarkFragment;
import com.teltebex.lili.fragment.order.LessReadyFragment;
import com.teltebex.lili.fragment.order.OrderTestCase;
import com.teltebex.lili.fragment.plan.ArrmentDetailDialogFragment;
import com.teltebex.lili.fragment.recruit.WechatClassDetailFragment;
import com.teltebex.lili.server.RecruitApi;
import com.teltebex.lili.utils.CalendarUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules the main screen's jobs rest on: which page the home's state opens, which class the
 * home's next-class card shows, and the rows the side menu offers.
 */
public class TeacherRulesTest extends OrderTestCase {

    @Test
    public void theHomeOpensThePageOfTheOrderInHandOrOfTheLessonsToRate() throws Exception {
        // Before going out, the order-taking page shows the off-duty title; after goOut it shows
        // the listening title.
        assertEquals("休息中", text(page(CoachObeyOrderFragment.class), R.id.tv_title));
        goOut("5");
        assertEquals("听单中", text(page(CoachObeyOrderFragment.class), R.id.tv_title));

        // An accepted class two hours ahead (7200000 ms = 2 h), sent as the student-state push,
        // makes the home open the ready page.
        PostPlanClass accept = new PostPlanClass();
        accept.orderId = orders.book(coachId, "s2", "2", System.currentTimeMillis() + 7200000L, 1, 12000);
        accept.state = "1";
        accept.placeName = "南山训练场";
        send(ApiEndpoints.CLASS_STUDENT_STATE_PATH, accept);
        assertNotNull(page(LessReadyFragment.class));
        // An immediate order then makes the home open the map page. The lesson page follows once
        // the order reaches step 2, and the rating page once it reaches step 6.
        String now = orders.orderNow(coachId, "s1", "5", 1, 12000, 0, "学府路1号", 22.55, 113.96);
        assertNotNull(page(CoachesMapFragment.class));
        lesson(now, "s1", 2);
        assertNotNull(page(LessIngFragment.class));
        lesson(now, "s1", 6);
        assertNotNull(page(LessMarkFragment.class));
    }

    @Test
    public void theNextClassCardShowsTheScheduledClassBeforeTheWechatClass() throws Exception {
        // The WeChat class is added and the home is refreshed by posting HomeRefresh, without a
        // restart; with no plan yet, the card shows this class and opens its detail.
        RecruitApi.of(server).addClass(coachId, "科目三全包班", "西丽考场", CalendarUtil.getTimeInMillis("14:00", 1), 3);
        EventBus.getDefault().post(new DataHolders.HomeRefresh());
        View home = tab(R.id.rb_home);
        assertEquals("科目三全包班", text(home, R.id.tv_title));
        assertEquals("西丽考场", text(home, R.id.tv_train_filed));
        click(home, R.id.lay_card_class);
        assertNotNull(screen(WechatClassDetailFragment.class));
        closeAll();

        // A plan starting at 16:00, later than the 14:00 class, still takes the card, so the
        // choice is by kind and not by start time.
        plan.open(coachId, "2", 1, "南山训练场", CalendarUtil.getTimeInMillis("16:00", 1), 2, 4, 32000);
        EventBus.getDefault().post(new DataHolders.HomeRefresh());
        // The refresh posted on the event runs later, so settle before reading the card.
        settle();
        assertEquals("科目二考场练车", text(home, R.id.tv_title));
        click(home, R.id.lay_card_class);
        assertNotNull(screen(ArrmentDetailDialogFragment.class));
    }

    @Test
    public void theSideMenuHidesOrdersAndMyStudentsFromACoachNotCertifiedAndShowsThemOnceCertified() throws Exception {
        click(activity.getWindow().getDecorView(), R.id.menu);
        View menu = activity.getSupportFragmentManager().findFragmentById(R.id.side_menu).getView();
        // Before certification, the orders and my-students rows are gone from the menu.
        assertEquals(View.GONE, menu.findViewById(R.id.ll_order).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ll_my_stu).getVisibility());

        // the home's page loads the profile again
        server.profiles().review(coachId, "certification", null);
        page(CoachObeyOrderFragment.class);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_order).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_my_stu).getVisibility());
    }

    /** Taps the home's status; returns the page of that class it opened, then closes every screen. */
    private View page(Class<? extends Fragment> type) throws Exception {
        View page = openOrderInHand(type);
        // The page's class name labels the failure if no page of that class opened.
        assertNotNull(type.getSimpleName(), page);
        // Closing every screen after the lookup keeps the next call starting from the main screen;
        // the returned view can still be read afterwards.
        closeAll();
        return page;
    }

    private View tab(int tabId) throws Exception {
        // Tapping the tab and settling lets the fragment transaction run; the page is then found
        // by the tag "tab" plus the tab id.
        activity.findViewById(tabId).performClick();
        settle();
        return activity.getSupportFragmentManager().findFragmentByTag("tab" + tabId).getView();
    }

    private void closeAll() throws Exception {
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments currently shown as dialogs are dismissed; fragments whose
            // getShowsDialog is false are left in place.
            if (shown instanceof DialogFragment && ((DialogFragment) shown).getShowsDialog()) {
                ((DialogFragment) shown).dismiss();
            }
        }
        // Dismissals are queued fragment transactions, and settle runs them.
        settle();
    }

    private static String dialogText() {
        String text = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_content);
        ShadowDialog.getLatestDialog().dismiss();
        return text;
    }
}
