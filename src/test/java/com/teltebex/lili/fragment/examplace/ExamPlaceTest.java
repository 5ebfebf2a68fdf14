/*
 * Robolectric tests of the exam-place jobs over TeacherActivity, each setting up slots on the
 * replacement server and then walking the screens through ExamPlaceTestCase helpers. They cover
 * the places list, booking and leaving a confirmation, paying from the balance or through Alipay,
 * paging the bookings list and refunding a cancelled paid booking. Prices are in hundredths of a
 * yuan, so 15000 shows as 150.00元. Alipay's PayTask reports a user cancel unless a payer is set,
 * which only one test does and resets in a finally block so later tests see the default.
 */
package com.teltebex.lili.fragment.examplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.teltebex.lili.App;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.pay.ChargeDialogFragment;
import com.teltebex.lili.fragment.pay.CoachesAccountFragment;

import org.junit.Test;
import java.time.Duration;

/**
 * The exam-place jobs, from the places list over TeacherActivity against the replacement server.
 */
public class ExamPlaceTest extends ExamPlaceTestCase {

    @Test
    public void thePlacesAreListedWithTheirCityAndOneOpens() throws Exception {
        View places = openPlaces();
        // Both places' cities are loaded into the app data when the places open.
        assertEquals(2, App.getAppData().getExamCities().size());
        assertEquals("考场列表", text(places, R.id.title));
        View first = row(places, R.id.mRecyclerView, 0);
        assertEquals("南山考场", text(first, R.id.tv_name));
        assertNotNull(((TextView) first.findViewById(R.id.tv_name)).getCompoundDrawables()[2]);
        assertEquals("深圳", text(first, R.id.tv_title));
        // The 深圳 place is first, the 广州 place second.
        assertEquals("广州", text(row(places, R.id.mRecyclerView, 1), R.id.tv_title));

        tap(row(places, R.id.mRecyclerView, 1));
        View info = screen(ExamPlaceInfoFragment.class);
        assertEquals("科目三\n白云考场", text(info, R.id.tv_date_info));
        // Slots are shown only after a car is chosen.
        assertEquals("请先选择车辆", text(info, R.id.tv_empty_plan));
    }

    @Test
    public void slotsOfOneDayAreBookedWithTheCoachsCarAndLeavingCancelsThem() throws Exception {
        slot(place2, at(2, 8), 2, 3, 15000, 1, 100);
        // A slot with no seats shows as full instead of a tick box.
        slot(place2, at(2, 10), 2, 0, 15000, 1, 100);
        // 16050 makes the third slot 160.50元.
        slot(place2, at(2, 14), 2, 3, 16050, 1, 100);
        View info = openPlace(2);
        assertEquals("C1 粤B12345", text(info, R.id.tv_car));
        assertEquals("剩余3个空位", text(row(info, R.id.mRecyclerView, 0), R.id.tv_info));
        assertEquals("已满", text(row(info, R.id.mRecyclerView, 1), R.id.cb_info));

        View order = book(info, 0, 2);
        // Rows 0 and 2 together: 150.00 + 160.50 = 310.50元.
        assertEquals("310.50元", text(info, R.id.tv_pay));
        assertEquals("科目二南山考场", text(order, R.id.tv_order_name));
        assertEquals("C1 粤B12345", text(order, R.id.tv_order_car));
        assertEquals("310.50元", text(order, R.id.tv_pay));
        // The booking holds a seat, so the first slot drops from three to two.
        assertEquals("剩余2个空位", text(reload(info, 2), R.id.tv_info));
        assertEquals("已约", text(row(info, R.id.mRecyclerView, 0), R.id.cb_info));

        click(order, R.id.back);
        click(dialog(), R.id.btn_dialog_left);
        waitForRequests();
        assertNull(screen(PayTrainOrderDialogFragment.class));
        // Leaving the confirmation cancels the booking and frees the seat again.
        assertEquals("剩余3个空位", text(reload(info, 2), R.id.tv_info));
    }

    @Test
    public void aBookingIsPaidFromTheBalanceOnceItIsEnoughWhileAlipayLeavesItUnpaid() throws Exception {
        slot(place2, at(2, 8), 2, 3, 15000, 1, 100);
        openWalletWithPassword();
        View pay = toPayment(book(openPlace(2), 0));
        assertEquals("150.00元", text(pay, R.id.tv_order_total));

        // Pay-way row 1 is Alipay; with no payer set it reports the user cancelling.
        clickRow(pay, R.id.lv_payway, 1);
        click(pay, R.id.btn_go);
        waitForRequests();
        waitFor(() -> "用户中途取消".equals(toast()));
        // A failed Alipay payment leaves the payment screen open for another try.
        assertNotNull(screen(OrderPayTrainDialogFragment.class));

        payByBalance(pay);
        // The empty balance is refused, and the dialog's left button leads to the charge screen.
        assertEquals("余额不足，请充值", text(dialog(), R.id.tv_dialog_content));
        click(dialog(), R.id.btn_dialog_left);
        assertNotNull(screen(ChargeDialogFragment.class));

        server.wallet.addIncome(coachId, "科目二", 20000);
        payByBalance(pay);
        assertNull(screen(OrderPayTrainDialogFragment.class));
        assertNull(screen(PayTrainOrderDialogFragment.class));
        View bookings = screen(ExamPlaceListFragment.class);
        assertEquals("预约成功", text(row(bookings, R.id.mRecyclerView, 0), R.id.tv_status));
        // 200.00 added, 150.00 paid: 50.00 left.
        assertEquals("50.00", text(openWallet(), R.id.tv_account));
    }

    @Test
    public void aBookingPaidWithAlipayOpensMyBookings() throws Exception {
        slot(place2, at(2, 8), 2, 3, 15000, 1, 100);
        // The payer tells the server the order is paid, so the Alipay path ends in success.
        PayTask.setPayer(server.wallet::notifyPaid);
        try {
            View pay = toPayment(book(openPlace(2), 0));
            clickRow(pay, R.id.lv_payway, 1);
            click(pay, R.id.btn_go);
            waitFor(() -> "支付成功".equals(toast()));
            // The main looper is moved on a second before the list is read, as payByBalance also
            // does.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitForRequests();
            assertEquals("预约成功", text(row(screen(ExamPlaceListFragment.class), R.id.mRecyclerView, 0), R.id.tv_status));
        } finally {
            PayTask.setPayer(null);
        }
    }

    @Test
    public void myBookingsLoadTenAPageAndAnUnpaidOneGoesOnToPayment() throws Exception {
        // Twelve one-hour slots from 8 to 19 o'clock, each 100.00元.
        for (int hour = 8; hour < 20; hour++) {
            slot(place2, at(2, hour), 1, 2, 10000, 1, 0);
        }
        View info = openPlace(2);
        // The last slot is booked and left, giving one closed booking.
        click(book(info, 11), R.id.back);
        click(dialog(), R.id.btn_dialog_left);
        waitForRequests();
        reload(info, 2);
        // Eleven more bookings stay unpaid, making twelve in all.
        book(info, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);

        click(info, R.id.btn_search);
        waitForRequests();
        View bookings = screen(ExamPlaceListFragment.class);
        RecyclerView list = (RecyclerView) bookings.findViewById(R.id.mRecyclerView);
        // Only the first page of ten is loaded.
        assertEquals(10, list.getAdapter().getItemCount());
        list.fling(0, 20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitForRequests();
        // The fling reaches the end of the list, which loads the remaining two.
        assertEquals(12, list.getAdapter().getItemCount());

        // The closed booking, the earliest made, is last in the list.
        View closed = row(bookings, R.id.mRecyclerView, 11);
        assertEquals("已关闭", text(closed, R.id.tv_status));
        tap(closed);
        View detail = screen(ExamPlaceOrderDetailFragment.class);
        assertEquals("已关闭", text(detail, R.id.tv_status));
        assertEquals("教练取消预约", text(detail, R.id.tv_tips));
        // A closed booking cannot be cancelled again.
        assertEquals(View.GONE, detail.findViewById(R.id.right_but).getVisibility());
        click(detail, R.id.back);

        View unpaid = row(bookings, R.id.mRecyclerView, 0);
        assertEquals("待支付", text(unpaid, R.id.tv_status));
        assertEquals("￥100.00", text(unpaid, R.id.tv_money));
        tap(unpaid);
        View again = screen(PayContinueEpoDlgFragment.class);
        assertEquals("科目二南山考场", text(again, R.id.tv_order_name));
        // After 60 more seconds of the hold the countdown reads 8分59秒, and the payment screen
        // reached from it shows the same time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("支付剩余时间：8分59秒", text(again, R.id.tv_order_timeleft));
        View pay = toPayment(again);
        assertEquals("100.00元", text(pay, R.id.tv_order_total));
        assertEquals("支付剩余时间：8分59秒", text(pay, R.id.tv_order_timeleft));
    }

    @Test
    public void aPaidBookingCancelledAfterNoonTheDayBeforeIsRefundedToTheWalletLessAFifth() throws Exception {
        // A slot three hours from now: late enough to cancel (more than 2 hours ahead) yet past
        // noon of the day before, so the fee applies.
        long start = System.currentTimeMillis() + 3 * 3600000L;
        slot(place2, start, 1, 3, 10000, 1, 0);
        server.wallet.addIncome(coachId, "科目二", 20000);
        openWalletWithPassword();
        // The slot lands on tomorrow's tab if the three hours cross midnight, else today's.
        payByBalance(toPayment(book(openPlace(start >= at(1, 0) ? 1 : 0), 0)));
        View bookings = screen(ExamPlaceListFragment.class);
        tap(row(bookings, R.id.mRecyclerView, 0));
        View detail = screen(ExamPlaceOrderDetailFragment.class);
        assertEquals("预约成功", text(detail, R.id.tv_status));

        click(detail, R.id.right_but);
        View warning = screen(WarnDialogFragment.class);
        assertEquals("订单前一天的12点之前可以免费取消，12点以后取消收取20%手续费，订单前2小时内不能取消", text(warning, R.id.tv_info));
        click(warning, R.id.btn_sure);
        waitForRequests();
        assertNull(screen(ExamPlaceOrderDetailFragment.class));
        View cancelled = screen(ExamPlaceOrderCancleFragment.class);
        assertEquals("南山考场C1科目二", text(cancelled, R.id.tv_order_subject));
        click(cancelled, R.id.btn_go);
        waitForRequests();
        // 200.00 - 100.00 + 80.00 refunded = 180.00.
        assertEquals("180.00", text(screen(CoachesAccountFragment.class), R.id.tv_account));

        // the refunded bookings
        RadioGroup filter = (RadioGroup) bookings.findViewById(R.id.rg_filter);
        // The seventh filter lists refunded bookings.
        tap(filter.getChildAt(6));
        waitForRequests();
        tap(row(bookings, R.id.mRecyclerView, 0));
        detail = screen(ExamPlaceOrderDetailFragment.class);
        assertEquals("已退款", text(detail, R.id.tv_status));
        assertEquals("80.00元", text(detail, R.id.tv_return));
        // 20% of 100.00 is kept: 80.00 back, 20.00 not.
        assertEquals("20.00元", text(detail, R.id.tv_return_fail));
        assertEquals(View.GONE, detail.findViewById(R.id.right_but).getVisibility());
        tap(filter.getChildAt(0));
        waitForRequests();
        assertEquals(filter.getChildAt(0).getId(), filter.getCheckedRadioButtonId());
        // The first filter again shows the single booking.
        assertEquals(1, ((RecyclerView) bookings.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }
}
