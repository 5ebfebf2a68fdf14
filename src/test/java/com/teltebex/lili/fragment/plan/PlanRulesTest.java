/*
 * Checks the rules beneath the schedule's jobs through small scenarios. Each test seeds the server
 * through the plan helper or the app data, or opens a screen directly. It then drives the screens
 * through openDay, addCourse and pick, and checks tab labels, list rows, wheel items, toasts and
 * the arrangements the server stores. openDay keeps the day tabs of the schedule it opened in a
 * field, so tests can click and read them afterwards.
 */
package com.teltebex.lili.fragment.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.Template;
import com.teltebex.lili.bean.data.TrFieldData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.EditDialogFragment;
import com.teltebex.lili.fragment.dialog.UserAddressDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.utils.CalendarUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The rules the schedule's jobs rest on: the day and time arithmetic of the day tabs, the start
 * times and the templates; which place a subject takes; what the add-course form refuses.
 */
public class PlanRulesTest extends PlanTestCase {

    /**
     * Set by openDay from the schedule it opened last, so it holds only after an openDay call.
     */
    private RadioGroup days;

    private View openDay(int day) throws Exception {
        View schedule = openSchedule();
        days = (RadioGroup) schedule.findViewById(R.id.rg_date);
        days.getChildAt(day).performClick();
        settle();
        return schedule;
    }

    /**
     * Each call opens another schedule on that day and then its add-course form, rather than
     * reusing an open one.
     */
    private View addCourse(int day) throws Exception {
        click(openDay(day), R.id.layout_add_course);
        return screen(OpenPlanFragment.class);
    }

    private void pick(View add, int picker, Class<?> screen, int list, String row) throws Exception {
        click(add, picker);
        // The screen's class is typed Class<?>, so it is looked up through the tag overload with
        // its name.
        tapRow(screen(screen.getName()), list, row);
    }

    // ---- days and times ----

    @Test
    public void aClassIsListedUnderTheTabOfItsCalendarDay() throws Exception {
        // Two classes fall on day 3, at ten minutes past midnight and at ten to midnight, and one
        // falls five minutes into day 4, to test where a day's tab ends.
        plan.open(coachId, "2", 1, "早场", CalendarUtil.getTimeInMillis("00:10", 3), 1, 1, 12000);
        plan.open(coachId, "3", 1, "晚场", CalendarUtil.getTimeInMillis("23:50", 3), 1, 1, 12000);
        plan.open(coachId, "6", 1, "次日", CalendarUtil.getTimeInMillis("00:05", 4), 1, 1, 12000);

        View schedule = openDay(3);
        assertEquals(2, rows(schedule, R.id.mRecyclerView).size());
        // Tab labels carry the count: day 3 has two and day 4 has one, while day 2, with none,
        // shows only its weekday.
        assertEquals(CalendarUtil.getWeekDay(3) + "\n2节课", ((TextView) days.getChildAt(3)).getText().toString());
        assertEquals(CalendarUtil.getWeekDay(4) + "\n1节课", ((TextView) days.getChildAt(4)).getText().toString());
        assertEquals(CalendarUtil.getWeekDay(2), ((TextView) days.getChildAt(2)).getText().toString());
        days.getChildAt(4).performClick();
        settle();
        assertTrue(allText(rows(schedule, R.id.mRecyclerView).get(0)).contains("次日"));
        days.getChildAt(2).performClick();
        settle();
        assertEquals(0, rows(schedule, R.id.mRecyclerView).size());
    }

    @Test
    public void startHoursAreTheLaterHoursOfTodayAndEveryHourOfAnotherDay() throws Exception {
        // Today's wheel lists only the hours after the current one. At 14 it offers 15点 to 23点,
        // nine items, which is 23 − 14; at 23 it offers none, hence the guard.
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        View add = addCourse(0);
        click(add, R.id.layout_time_on);
        List<String> hours = hours();
        assertEquals(23 - now, hours.size());
        if (now < 23) {
            assertEquals(String.format("%02d点", now + 1), hours.get(0));
        }

        // Tomorrow's wheel offers all 24 hours, from 00点 to 23点.
        add = addCourse(1);
        click(add, R.id.layout_time_on);
        hours = hours();
        assertEquals(24, hours.size());
        assertEquals("00点", hours.get(0));
        assertEquals("23点", hours.get(23));
    }

    private List<String> hours() {
        ViewGroup column = (ViewGroup) ((ViewGroup) screen(WarnDialogFragment.class.getName()).findViewById(R.id.wv_time)).getChildAt(0);
        List<String> hours = new ArrayList<String>();
        for (int i = 0; i < column.getChildCount(); i++) {
            String hour = ((TextView) column.getChildAt(i)).getText().toString();
            // Items with empty text are left out, so only hour labels are counted.
            if (!hour.isEmpty()) {
                hours.add(hour);
            }
        }
        return hours;
    }

    @Test
    public void aTemplateSavedFromOneDayOpensItsClassesAtTheSameTimesOnTheDayItIsAppliedTo() throws Exception {
        plan.open(coachId, "2", 1, "南山训练场", CalendarUtil.getTimeInMillis("08:30", 0), 2, 2, 20000);
        View schedule = openDay(0);
        click(schedule, R.id.right_but);
        click(screen(EditDialogFragment.class), R.id.btn_sure);
        // The template is applied on the tab five days on, which has no classes and so lists it.
        days.getChildAt(5).performClick();
        settle();
        tapRow(schedule, R.id.mRecyclerView, "自定义模板一");
        click(screen(TemplateFragment.class), R.id.right_but);

        String row = allText(rows(schedule, R.id.mRecyclerView).get(0));
        assertTrue(row, row.contains("08:30") && row.contains("2小时") && row.contains("南山训练场"));
        String classes = plan.arrangements(coachId);
        // The class keeps its 08:30 start on day 5 and its two hours: cend is start + 7,200,000
        // ms.
        long start = CalendarUtil.getTimeInMillis("08:30", 5);
        assertTrue(classes, classes.contains("\"cstart\":" + start + ",\"cend\":" + (start + 7200000)));
    }

    @Test
    public void templateEntriesKeptInSecondsOrInMillisecondsShowTheSameStartAndLength() throws Exception {
        long start = CalendarUtil.getTimeInMillis("07:00", 0);
        ArrayList<Template> entries = new ArrayList<Template>();
        // Both entries hold the same 07:00 start and three-hour length, one in seconds (start/1000
        // and 3 × 3600) and one in milliseconds (3 × 3,600,000); both rows must read 07:00 and
        // 3小时.
        entries.add(entry(start / 1000, start / 1000 + 3 * 3600));
        entries.add(entry(start, start + 3 * 3600000L));
        // Opens the template screen directly with these entries and index 0, without going through
        // the schedule.
        TemplateFragment.newInstance(entries, 0).show(activity.getSupportFragmentManager(), TemplateFragment.class.getName());
        settle();

        for (View row : rows(screen(TemplateFragment.class), R.id.mRecyclerView)) {
            assertEquals("07:00", text(row, R.id.tv_time_start));
            assertEquals("3小时", text(row, R.id.tv_time_end));
        }
    }

    /**
     * Builds a one-seat entry for course "2" at 南山训练场 with the given start and end, in whatever
     * unit the caller used.
     */
    private static Template entry(long start, long end) {
        Template entry = new Template();
        entry.setCourseId("2");
        entry.setFieldName("南山训练场");
        entry.setCstart(start);
        entry.setCend(end);
        entry.setMaxNum(1);
        return entry;
    }

    // ---- subjects and places ----

    @Test
    public void subjectTwoTakesATrainingFieldOtherSubjectsAnAddressAndEachIsKept() throws Exception {
        plan.addTrainField("100100", "深圳市", "440305", "南山区", "南山驾训场", 22.53, 113.93);
        // One field on the server and one address in the app data, so each subject has a place to
        // pick.
        App.getAppData().addTrField(new TrFieldData("海岸城", 22.517, 113.936));
        View add = addCourse(1);
        assertEquals("训练场", text(add, R.id.tv_train_title));
        click(add, R.id.layout_train);
        View fields = screen(TrainFiledFragment.class);
        tapRow(fields, R.id.mRecyclerView, "南山驾训场");
        click(fields, R.id.btn_sure);

        // Switching to 陪驾练车 retitles the place row 上课地点 and shows its prompt rather than the
        // field. From then on each subject gets back the place last picked for it.
        pick(add, R.id.layout_subject_opt, SubjectOptDialogFragment.class, R.id.lv_subject, "陪驾练车");
        assertEquals("上课地点", text(add, R.id.tv_train_title));
        assertEquals("请选择上课地点", text(add, R.id.tv_trfield));
        pick(add, R.id.layout_train, UserAddressDialogFragment.class, R.id.lv_address, "海岸城");
        click(screen(UserAddressDialogFragment.class), R.id.btn_sure);
        assertEquals("海岸城", text(add, R.id.tv_trfield));
        pick(add, R.id.layout_subject_opt, SubjectOptDialogFragment.class, R.id.lv_subject, "科目二考场练车");
        assertEquals("南山驾训场", text(add, R.id.tv_trfield));
        pick(add, R.id.layout_subject_opt, SubjectOptDialogFragment.class, R.id.lv_subject, "陪驾练车");
        assertEquals("海岸城", text(add, R.id.tv_trfield));

        pick(add, R.id.layout_course_type, CourseTypeListFragment.class, R.id.mRecyclerView, "￥120");
        click(add, R.id.btn_sure);
        String classes = plan.arrangements(coachId);
        // The address is sent with placeId 0, its name, and its coordinates as strings.
        assertTrue(classes, classes.contains("\"placeId\":0,\"placeName\":\"海岸城\",\"lae\":\"22.517\",\"lge\":\"113.936\""));
    }

    @Test
    public void anImportedCoachChoosesAmongAllCoursesOtherCoachesOnlyExamPlaceAndAccompaniedOnes() throws Exception {
        View add = addCourse(1);
        click(add, R.id.layout_subject_opt);
        assertEquals(Arrays.asList("科目二考场练车", "科目三考场练车", "陪驾练车"),
                texts(screen(SubjectOptDialogFragment.class), R.id.lv_subject));

        // After the school import the main screen must restart, reloading the server's data,
        // before the form lists the fourth subject 科目三夜间练车.
        server.profiles().importCoach(coachId, "深圳驾校");
        restartMainScreen();
        add = addCourse(1);
        click(add, R.id.layout_subject_opt);
        assertEquals(Arrays.asList("科目二考场练车", "科目三考场练车", "陪驾练车", "科目三夜间练车"),
                texts(screen(SubjectOptDialogFragment.class), R.id.lv_subject));
    }

    @Test
    public void aMissingChoiceIsRefusedBeforeSendingCarFirstThenSubjectPlaceAndCourseType() throws Exception {
        plan.addTrainField("100100", "深圳市", "440305", "南山区", "南山驾训场", 22.53, 113.93);
        View add = addCourse(1);
        // Picking a car leaves the subject at its select prompt. The refusals then come in order:
        // subject, then field, then course type; the button stays enabled and nothing is sent.
        pick(add, R.id.layout_car_type, CarOptDialogFragment.class, R.id.lv_cars, "粤B20002");
        assertEquals(getString(R.string.subject_select), text(add, R.id.tv_course));
        click(add, R.id.btn_sure);
        assertEquals("请先选择科目", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.layout_subject_opt, SubjectOptDialogFragment.class, R.id.lv_subject, "科目二考场练车");
        click(add, R.id.btn_sure);
        assertEquals("请先选择训练场", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.layout_train, TrainFiledFragment.class, R.id.mRecyclerView, "南山驾训场");
        click(screen(TrainFiledFragment.class), R.id.btn_sure);
        click(add, R.id.btn_sure);
        assertEquals("请先选择课程类型", ShadowToast.getTextOfLatestToast());
        assertTrue(add.findViewById(R.id.btn_sure).isEnabled());
        assertEquals("[]", plan.arrangements(coachId));

        // a coach with no car is refused the car first
        controller.pause().stop().destroy();
        logInAs("13800000002");
        startMainScreen();
        click(addCourse(1), R.id.btn_sure);
        assertEquals("请先选择车型", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads a string resource from the activity, to compare with the form's prompt.
     */
    private String getString(int id) {
        return activity.getString(id);
    }
}
