package com.teltebex.lili.fragment.examplace;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.EpCarOptDialogFragment;
import com.teltebex.lili.fragment.login.InputCarNumFragment;
import com.teltebex.lili.fragment.pay.EpOrderPayPwdFragment;
import com.teltebex.lili.fragment.pay.WalletTestCase;
import com.teltebex.lili.utils.HttpPostUtil;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/**
 * A logged-in coach over TeacherActivity, where the exam places open as PlanFragment's entry opens
 * them; the replacement server has a subject-two place in 深圳 and a subject-three place in 广州.
 */
public abstract class ExamPlaceTestCase extends WalletTestCase {

    protected int place2;
    protected int place3;

    @Before
    public void addPlaces() {
        place2 = server.exams.addPlace("深圳", "南山考场", "2");
        place3 = server.exams.addPlace("广州", "白云考场", "3");
    }

    /** The start of a C1 slot of the place, `day` days from today at the hour. */
    protected static long at(int day, int hour) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, day);
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start.getTimeInMillis();
    }

    /** Adds a C1 slot of the place from the start, lasting the hours. */
    protected String slot(int place, long start, int hours, int seats, int price, int favorType, int favor) {
        return server.exams.addSlot(place, 1, start, start + hours * 3600000L, seats, price, favorType, favor);
    }

    /** Opens the exam places as PlanFragment's entry does, which also asks for the exam cities. */
    protected View openPlaces() throws Exception {
        HttpPostUtil.getRegionBeans(host.get(), null, null);
        new ExamPlaceMainFragment().show(host.get().getSupportFragmentManager(), ExamPlaceMainFragment.class.getName());
        waitForRequests();
        return screen(ExamPlaceMainFragment.class);
    }

    /** The row of a list, scrolled to; FamiliarRefreshRecyclerView's list is found inside it. */
    protected static View row(View screen, int listId, int position) {
        View list = screen.findViewById(listId);
        while (!(list instanceof RecyclerView)) {
            ViewGroup group = (ViewGroup) list;
            list = group.getChildAt(group.getChildCount() - 1);
        }
        ((RecyclerView) list).scrollToPosition(position);
        // the next frame lays the list out there
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the first place, adds the car 粤B12345 (C1) from the car picker, as a coach without a
     * car does, and shows the day's slots.
     */
    protected View openPlace(int day) throws Exception {
        tap(row(openPlaces(), R.id.mRecyclerView, 0));
        View info = screen(ExamPlaceInfoFragment.class);
        click(info, R.id.tv_car);
        click(screen(EpCarOptDialogFragment.class), R.id.tv_cancel);
        View input = screen(InputCarNumFragment.class);
        type(input, R.id.et_learn_brand, "粤B12345");
        click(input, R.id.btn_submit);
        waitForRequests();
        tap(row(info, R.id.mRecyclerTab, day));
        waitForRequests();
        return info;
    }

    /** Shows the day's slots again; the first one's row. */
    protected static View reload(View info, int day) throws Exception {
        tap(row(info, R.id.mRecyclerTab, day));
        waitForRequests();
        return row(info, R.id.mRecyclerView, 0);
    }

    /** The window of the newest plain dialog. */
    protected static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Ticks the slots at the rows, then books them: the confirmation with its countdown. */
    protected View book(View info, int... rows) throws Exception {
        for (int position : rows) {
            tap(row(info, R.id.mRecyclerView, position).findViewById(R.id.cb_info));
        }
        // the list is laid out again, which sums the ticked prices
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(info, R.id.btn_pay);
        waitForRequests();
        return screen(PayTrainOrderDialogFragment.class);
    }

    /** From the confirmation to the pay ways. */
    protected View toPayment(View order) throws Exception {
        click(order, R.id.btn_pay);
        waitForRequests();
        return screen(OrderPayTrainDialogFragment.class);
    }

    /** Pays from the balance with the pay password, up to the bookings list it opens. */
    protected void payByBalance(View pay) throws Exception {
        clickRow(pay, R.id.lv_payway, 0);
        click(pay, R.id.btn_go);
        type(screen(EpOrderPayPwdFragment.class), R.id.gpv_pwd, PASSWORD);
        waitForRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForRequests();
    }
}
