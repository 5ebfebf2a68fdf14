package com.teltebex.lili.fragment.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.OrderCancleDialogFragment;
import com.teltebex.lili.fragment.dialog.StudentInfoDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.widget.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The schedule's jobs, each from the timed schedule against the replacement server.
 */
public class PlanJobsTest extends PlanTestCase {

    @Test
    public void theScheduleListsADaysClassesOpensOneAndClosesOneWithAReason() throws Exception {
        int booked = plan.open(coachId, "2", 1, "南山训练场", CalendarUtil.getTimeInMillis("09:00", 0), 2, 2, 20000);
        plan.book(coachId, booked, "s1", "李同学", 20000);
        plan.open(coachId, "3", 2, "福田训练场", CalendarUtil.getTimeInMillis("14:00", 0), 1, 1, 12000);
        plan.open(coachId, "6", 1, "宝安训练场", CalendarUtil.getTimeInMillis("10:00", 2), 1, 1, 12000);

        View schedule = openSchedule();
        RadioGroup days = (RadioGroup) schedule.findViewById(R.id.rg_date);
        assertEquals(7, days.getChildCount());
        assertEquals("今天\n2节课", ((TextView) days.getChildAt(0)).getText().toString());
        assertEquals(CalendarUtil.getWeekDay(1), ((TextView) days.getChildAt(1)).getText().toString());
        List<View> rows = rows(schedule, R.id.mRecyclerView);
        assertEquals(2, rows.size());
        String first = allText(rows.get(0));
        assertTrue(first, first.contains("科目二考场练车") && first.contains("09:00") && first.contains("2小时")
                && first.contains("南山训练场") && first.contains("李同学") && first.contains("空位"));
        assertEquals("￥200", text(rows.get(0), R.id.btn_off));
        assertEquals("关闭", text(rows.get(1), R.id.btn_off));

        rows.get(0).performClick();
        settle();
        View detail = screen(ArrmentDetailDialogFragment.class);
        assertEquals("C1 科目二考场练车", text(detail, R.id.tv_course));
        assertEquals("南山训练场", text(detail, R.id.tv_train_filed));
        tapRow(detail, R.id.listview, "李同学");
        assertNotNull(screen(StudentInfoDialogFragment.class));

        rows.get(1).findViewById(R.id.btn_off).performClick();
        settle();
        View reasons = screen(OrderCancleDialogFragment.class);
        assertEquals("取消排班", text(reasons, R.id.title));
        tapRow(reasons, R.id.mRecyclerView, "车辆故障");
        click(reasons, R.id.btn_sure);
        assertNull(screen(OrderCancleDialogFragment.class));
        rows = rows(schedule, R.id.mRecyclerView);
        assertEquals(1, rows.size());
        assertTrue(allText(rows.get(0)).contains("科目二考场练车"));
        assertFalse(plan.arrangements(coachId).contains("福田训练场"));

        days.getChildAt(2).performClick();
        settle();
        rows = rows(schedule, R.id.mRecyclerView);
        assertEquals(1, rows.size());
        assertTrue(allText(rows.get(0)).contains("陪驾练车"));
    }

    @Test
    public void aCourseIsAddedFromItsChoicesAndTheDayThenListsIt() throws Exception {
        plan.addTrainField("100100", "深圳市", "440305", "南山区", "南山驾训场", 22.53, 113.93);
        View schedule = openSchedule();
        ((RadioGroup) schedule.findViewById(R.id.rg_date)).getChildAt(1).performClick();
        settle();
        click(schedule, R.id.layout_add_course);
        View add = screen(OpenPlanFragment.class);
        assertEquals("粤B10001", text(add, R.id.tv_car_no));
        assertEquals("训练场", text(add, R.id.tv_train_title));
        click(add, R.id.btn_sure);
        assertEquals("请先选择训练场", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", plan.arrangements(coachId));

        click(add, R.id.layout_car_type);
        tapRow(screen(CarOptDialogFragment.class), R.id.lv_cars, "粤B20002");
        assertEquals("粤B20002", text(add, R.id.tv_car_no));
        click(add, R.id.layout_subject_opt);
        tapRow(screen(SubjectOptDialogFragment.class), R.id.lv_subject, "科目二考场练车");
        assertEquals("科目二考场练车", text(add, R.id.tv_course));
        click(add, R.id.layout_train);
        View fields = screen(TrainFiledFragment.class);
        tapRow(fields, R.id.mRecyclerView, "南山驾训场");
        click(fields, R.id.btn_sure);
        assertEquals("南山驾训场", text(add, R.id.tv_trfield));
        click(add, R.id.layout_course_type);
        tapRow(screen(CourseTypeListFragment.class), R.id.mRecyclerView, "￥200");
        assertEquals("2人/2小时", text(add, R.id.tv_time_count));
        click(add, R.id.layout_time_on);
        View time = screen(WarnDialogFragment.class.getName());
        scrollWheel((WheelView) time.findViewById(R.id.wv_time), 9);
        click(time, R.id.btn_sure);
        assertEquals("09:00", text(add, R.id.tv_time_on));
        click(add, R.id.btn_sure);

        assertNull(screen(OpenPlanFragment.class));
        List<View> rows = rows(schedule, R.id.mRecyclerView);
        assertEquals(1, rows.size());
        String row = allText(rows.get(0));
        assertTrue(row, row.contains("科目二考场练车") && row.contains("09:00") && row.contains("2小时")
                && row.contains("南山驾训场") && row.contains("空位"));
        assertTrue(plan.arrangements(coachId).contains("\"cstart\":" + CalendarUtil.getTimeInMillis("09:00", 1)));
        assertTrue(plan.arrangements(coachId).contains("\"carId\":\"c2\""));
    }
}
