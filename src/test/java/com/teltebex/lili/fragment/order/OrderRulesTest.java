/*
 * Tests, against the test server's order store, the rules for taking orders from the order list.
 * An order booked with a null coach can only be taken, while one that names this coach can also be
 * turned down. Taking an order that is already accepted fails and leaves the other order
 * untouched. An order booked with "2" opens the training-field screen, while one booked with "3"
 * goes through the address dialog and takes that address. The last test checks which course boxes
 * an uncertified coach may tick, then repeats the pick after a certification review and a profile
 * reload.
 */
package com.teltebex.lili.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.PostPlanClass;
import com.teltebex.lili.bean.data.TrFieldData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.CoursesOptDialogFragment;
import com.teltebex.lili.fragment.dialog.UserAddressDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.plan.TrainFiledFragment;
import com.teltebex.lili.utils.CalendarUtil;

import app.api.ApiEndpoints;
import app.event.DataHolders;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The rules the order jobs rest on: which orders may be turned down or taken, the place each
 * subject asks for, and what a coach who was not imported may go out with.
 */
public class OrderRulesTest extends OrderTestCase {

    @Test
    public void onlyAnInvitationIsTurnedDownAndOnlyAWaitingOrderTaken() throws Exception {
        // A null coach leaves the order open to any coach, while the second booking names this
        // coach. Both rows are later found by the names that studentsAndOrderCar gives s1 and s2.
        String square = orders.book(null, "s1", "3", CalendarUtil.getTimeInMillis("09:00", 1), 1, 12000);
        String invited = orders.book(coachId, "s2", "3", CalendarUtil.getTimeInMillis("14:00", 1), 1, 12000);
        View list = show(new NewPlanOrderListFragment());
        View squareRow = row(list.findViewById(R.id.recyclerview), "李同学");
        // The open order's row has no cancel button, but the row for the order booked to this
        // coach shows one.
        assertEquals(View.GONE, squareRow.findViewById(R.id.btn_cancle).getVisibility());
        assertEquals(View.VISIBLE, row(list.findViewById(R.id.recyclerview), "张同学").findViewById(R.id.btn_cancle).getVisibility());

        // taken meanwhile
        accept(square);
        // The stored field list is emptied and given a single address, so the address dialog has
        // exactly one entry to confirm.
        App.getAppData().setTrFieldData(new ArrayList<TrFieldData>());
        App.getAppData().addTrField(new TrFieldData("学府路", 22.55, 113.96));
        squareRow.findViewById(R.id.btn_sure).performClick();
        settle();
        // Confirming the address sends the take request, which the server refuses because accept
        // already moved the order on.
        click(screen(UserAddressDialogFragment.class), R.id.btn_sure);
        assertEquals("非常抱歉，接单失败，该订单已被别的教练接单或学员已取消，请选择其他订单", ShadowToast.getTextOfLatestToast());
        // The refused take leaves the other order at state "1".
        assertEquals("1", orderField(invited, "orderState"));
    }

    @Test
    public void aSubjectTwoOrderAsksForATrainingFieldAndAnotherForAnAddressThatTakesIt() throws Exception {
        plan.addTrainField("100100", "深圳市", "440305", "南山区", "南山驾训场", 22.53, 113.93);
        orders.book(null, "s1", "2", CalendarUtil.getTimeInMillis("09:00", 1), 1, 12000);
        String other = orders.book(null, "s2", "3", CalendarUtil.getTimeInMillis("14:00", 1), 1, 12000);
        App.getAppData().setTrFieldData(new ArrayList<TrFieldData>());
        App.getAppData().addTrField(new TrFieldData("学府路", 22.55, 113.96));
        View list = show(new NewPlanOrderListFragment());
        row(list.findViewById(R.id.recyclerview), "李同学").findViewById(R.id.btn_sure).performClick();
        settle();
        // This order opens the training-field screen instead of the address dialog, and its back
        // button returns to the list without taking it.
        assertNotNull(screen(TrainFiledFragment.class));
        screen(TrainFiledFragment.class).findViewById(R.id.back).performClick();
        settle();

        row(list.findViewById(R.id.recyclerview), "张同学").findViewById(R.id.btn_sure).performClick();
        settle();
        click(screen(UserAddressDialogFragment.class), R.id.btn_sure);
        assertTrue(text(screen(WarnDialogFragment.class), R.id.tv_info).startsWith("接单成功"));
        // The take succeeds, so the server has the order at state "5" with the one address put in
        // the field list as its place.
        assertEquals("5", orderField(other, "orderState"));
        assertEquals("学府路", orderField(other, "placeInfo"));
    }

    @Test
    public void aCoachNotImportedGoesOutOnlyWithExamAndAccompanyingCoursesOnceCertified() throws Exception {
        View courses = show(new CoursesOptDialogFragment());
        // Before certification the subject-two box is disabled while the accompanying-drive box
        // stays enabled.
        assertFalse(row(courses.findViewById(R.id.mRecyclerView), "科目二练车").findViewById(R.id.cb_subject).isEnabled());
        assertTrue(row(courses.findViewById(R.id.mRecyclerView), "陪驾练车").findViewById(R.id.cb_subject).isEnabled());
        click(courses, R.id.tv_sure);
        // Confirming at this point opens a dialog with the not-certified message, not a toast.
        assertTrue(allText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未通过认证"));

        ShadowDialog.getLatestDialog().dismiss();
        click(courses, R.id.img_back);
        // The certification review is recorded on the server, then the coach info request event
        // makes the app reload the profile before the dialog is shown again.
        server.profiles().review(coachId, "certification", null);
        EventBus.getDefault().post(new DataHolders.CoachInfoRequestEvent());
        waitForRequests();
        courses = show(new CoursesOptDialogFragment());
        click(courses, R.id.tv_sure);
        // With nothing ticked, confirming only toasts a request to pick a course, and the dialog
        // stays open.
        assertEquals("请先选择出车科目", ShadowToast.getTextOfLatestToast());
        tapRow(courses, R.id.mRecyclerView, "陪驾练车");
        click(courses, R.id.tv_sure);
        assertNull(screen(CoursesOptDialogFragment.class));
        // Ticking the accompanying-drive row and confirming closes the dialog and stores "5" as
        // the selected courses.
        assertEquals("5", App.getAppData().getSelectedCourses());
    }

    /** The coach takes the order at a place, as the order square sends it. */
    private void accept(String orderId) throws Exception {
        // State "1" with a place name is the accept body. send formats the path with coachId, so
        // this coach takes the order outside the list screen.
        PostPlanClass accept = new PostPlanClass();
        accept.orderId = orderId;
        accept.state = "1";
        accept.placeName = "南山训练场";
        send(ApiEndpoints.CLASS_STUDENT_STATE_PATH, accept);
    }
}
