/*
 * Tests of the booking rules on a place's day screen, built on ExamPlaceTestCase helpers. Slots
 * are added with a price in hundredths of a yuan (15000 shows as 150.00元) and a favour: type 1
 * gives practice hours in tenths (150 is 1.5 hours), type 2 gives cash back in hundredths (1500 is
 * 15.00元). One test mixes favour types, one follows hours earned by a paid booking into later
 * totals, and one lets the 10-minute hold run out.
 */
package com.teltebex.lili.fragment.examplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.widget.DialogAlert;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The rules the booking rests on: one favour type per booking, the totals with practice hours
 * deducted and cash back, and the 10-minute hold.
 */
public class ExamPlaceRulesTest extends ExamPlaceTestCase {

    @Test
    public void aBookingTakesSlotsOfOneFavourTypeOnly() throws Exception {
        // Two slots with different favour types, so the second cannot join the first in one order.
        slot(place2, at(2, 8), 2, 3, 15000, 1, 100);
        slot(place2, at(2, 10), 2, 3, 12000, 2, 1500);
        View info = openPlace(2);
        tap(row(info, R.id.mRecyclerView, 0).findViewById(R.id.cb_info));
        CheckBox other = (CheckBox) row(info, R.id.mRecyclerView, 1).findViewById(R.id.cb_info);
        tap(other);
        assertEquals("本时段优惠方式与已选时段不同，不能合并在一个订单内预约。", toast());
        assertFalse(other.isChecked());
        assertEquals("预约", other.getText().toString());
        // The rejected slot adds nothing: the total is still the first slot's 150.00.
        assertEquals("150.00元", text(info, R.id.tv_pay));

        // a ticked slot is dropped from the strip of ticked ones
        tap(row(info, R.id.mRecyclerViewChecked, 0).findViewById(R.id.img_del));
        // With nothing ticked, the pay tip returns and booking is disabled.
        assertEquals("暂未选择预约时段", text(info, R.id.tv_pay_tips));
        assertFalse(info.findViewById(R.id.btn_pay).isEnabled());
    }

    @Test
    public void theTotalsDeductThePracticeHoursOfThePlaceAndShowTheCashBack() throws Exception {
        // Prices 100.00, 80.00, 100.00 and 120.00; only the first earns hours (1.5), the last
        // gives 15.00 back.
        slot(place2, at(2, 8), 1, 3, 10000, 1, 150);
        slot(place2, at(2, 10), 1, 3, 8000, 1, 0);
        slot(place2, at(2, 11), 1, 3, 10000, 1, 0);
        slot(place2, at(2, 14), 1, 3, 12000, 2, 1500);
        server.wallet.addIncome(coachId, "科目二", 20000);
        openWalletWithPassword();
        View info = openPlace(2);
        View order = book(info, 0);
        assertEquals("本次预约将获得该考场赠送的\n1.5小时练考时间", text(order, R.id.tv_tips));
        // Paying the first booking earns its 1.5 hours for the later orders.
        payByBalance(toPayment(order));

        // 1.5 hours: one pays the first hour, the rest half the second
        reload(info, 2);
        order = book(info, 1, 2);
        // Rows 1 and 2 are the 80.00 and 100.00 slots: 180.00 in all, 80.00 + 50.00 = 130.00
        // covered by the hours, 50.00 left.
        assertEquals("180.00元", text(order, R.id.tv_order_total));
        assertEquals("赠送学时已抵扣130.00元", text(order, R.id.tv_coupon_tips));
        assertEquals("50.00元", text(order, R.id.tv_pay));
        // Leaving cancels the order, so the earned hours stay unspent for the next checks.
        leave(order);

        reload(info, 2);
        order = book(info, 3);
        assertEquals("本次预约将获得15.00元返现\n订单完成后会发放到钱包", text(order, R.id.tv_tips));
        // A cash-back slot uses no hours: no deduction line, and the full 120.00 is due.
        assertEquals(View.GONE, order.findViewById(R.id.tv_coupon_tips).getVisibility());
        assertEquals("120.00元", text(order, R.id.tv_pay));
        leave(order);

        // nothing left to pay: booked at once
        reload(info, 2);
        order = book(info, 1);
        // The 80.00 slot alone is fully covered by the 1.5 hours.
        assertEquals("0.00元", text(order, R.id.tv_pay));
        click(order, R.id.btn_pay);
        waitForRequests();
        assertEquals("预约成功", toast());
        assertNull(screen(PayTrainOrderDialogFragment.class));
        assertEquals("预约成功", text(row(screen(ExamPlaceListFragment.class), R.id.mRecyclerView, 0), R.id.tv_status));
    }

    /** Leaves the confirmation, which asks, then cancels its bookings. */
    private void leave(View order) throws Exception {
        // Back asks first; its left button confirms, and the cancel request must finish before the
        // test goes on.
        click(order, R.id.back);
        click(dialog(), R.id.btn_dialog_left);
        waitForRequests();
    }

    @Test
    public void whenTheHoldRunsOutTheBookingIsCancelled() throws Exception {
        slot(place2, at(2, 8), 2, 3, 15000, 1, 100);
        View info = openPlace(2);
        book(info, 0);
        // The bookings list is opened and the new booking reopened from it, so two countdowns run
        // at once.
        click(screen(ExamPlaceMainFragment.class), R.id.right_but);
        waitForRequests();
        tap(row(screen(ExamPlaceListFragment.class), R.id.mRecyclerView, 0));

        // both the confirmation and the payment taken up again from the list run out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        for (Dialog alert : ShadowDialog.getShownDialogs()) {
            if (alert instanceof DialogAlert && alert.isShowing()) {
                click(alert.getWindow().getDecorView(), R.id.btn_dialog_ok);
                waitForRequests();
            }
        }
        assertNull(screen(PayTrainOrderDialogFragment.class));
        assertNull(screen(PayContinueEpoDlgFragment.class));
        // The expired hold frees the seat: back to three.
        assertEquals("剩余3个空位", text(reload(info, 2), R.id.tv_info));
        click(info, R.id.btn_search);
        waitForRequests();
        assertEquals("已关闭", text(row(screen(ExamPlaceListFragment.class), R.id.mRecyclerView, 0), R.id.tv_status));
    }
}
