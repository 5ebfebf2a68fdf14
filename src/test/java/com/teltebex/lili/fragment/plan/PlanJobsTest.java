/*
 * Drives the schedule screens end to end, as a coach would use them. Most tests first seed classes
 * or training fields through the plan server helper. They then open the timed schedule, tap rows,
 * buttons and pickers or swipe, and check both the rows on screen and the arrangements the server
 * now holds. All tests share the logged-in coach, the coach's two cars and the base case's
 * helpers, whose clicks and taps settle after each action so every assertion sees the screen after
 * the server replied. The two helpers at the end find and tap a region in the training-field
 * drop-down.
 */
package com.teltebex.lili.fragment.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teltebex.lili.App;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.EditDialogFragment;
import com.teltebex.lili.fragment.dialog.OrderCancleDialogFragment;
import com.teltebex.lili.fragment.dialog.StudentInfoDialogFragment;
import com.teltebex.lili.fragment.dialog.UserAddressDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.widget.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The schedule's jobs, each from the timed schedule against the replacement server.
 */
public class PlanJobsTest extends PlanTestCase {

    @Test
    public void theScheduleListsADaysClassesOpensOneAndClosesOneWithAReason() throws Exception {
        // Seeds three classes: two today, one of them booked by a student through the id that open
        // returns, and one two days on. The tab labels and row counts below follow from these.
        int booked = plan.open(coachId, "2", 1, "南山训练场", CalendarUtil.getTimeInMillis("09:00", 0), 2, 2, 20000);
        plan.book(coachId, booked, "s1", "李同学", 20000);
        plan.open(coachId, "3", 2, "福田训练场", CalendarUtil.getTimeInMillis("14:00", 0), 1, 1, 12000);
        plan.open(coachId, "6", 1, "宝安训练场", CalendarUtil.getTimeInMillis("10:00", 2), 1, 1, 12000);

        View schedule = openSchedule();
        RadioGroup days = (RadioGroup) schedule.findViewById(R.id.rg_date);
        // There is one tab per day from today. Today's tab adds its count of classes, two here,
        // while tomorrow, with none, shows only its weekday.
        assertEquals(7, days.getChildCount());
        assertEquals("今天\n2节课", ((TextView) days.getChildAt(0)).getText().toString());
        assertEquals(CalendarUtil.getWeekDay(1), ((TextView) days.getChildAt(1)).getText().toString());
        List<View> rows = rows(schedule, R.id.mRecyclerView);
        assertEquals(2, rows.size());
        String first = allText(rows.get(0));
        assertTrue(first, first.contains("科目二考场练车") && first.contains("09:00") && first.contains("2小时")
                && first.contains("南山训练场") && first.contains("李同学") && first.contains("空位"));
        // The booked row's button shows the price, with 20000 shown as ￥200, while the unbooked
        // row offers 关闭 to close it.
        assertEquals("￥200", text(rows.get(0), R.id.btn_off));
        assertEquals("关闭", text(rows.get(1), R.id.btn_off));

        // Tapping a row opens its detail, which puts C1 before the course name and lists the
        // booked student; tapping that student opens the student's info.
        rows.get(0).performClick();
        settle();
        View detail = screen(ArrmentDetailDialogFragment.class);
        assertEquals("C1 科目二考场练车", text(detail, R.id.tv_course));
        assertEquals("南山训练场", text(detail, R.id.tv_train_filed));
        tapRow(detail, R.id.listview, "李同学");
        assertNotNull(screen(StudentInfoDialogFragment.class));

        // Closing the unbooked class needs a reason row and a confirm. After that the dialog is
        // gone, the list drops the row and the server no longer holds the 福田 class.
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

        // The tab two days on lists only the class seeded there, course id "6", shown as 陪驾练车.
        days.getChildAt(2).performClick();
        settle();
        rows = rows(schedule, R.id.mRecyclerView);
        assertEquals(1, rows.size());
        assertTrue(allText(rows.get(0)).contains("陪驾练车"));
    }

    @Test
    public void aCourseIsAddedFromItsChoicesAndTheDayThenListsIt() throws Exception {
        // One field in 深圳市, 南山区, so the training-field picker has something to offer.
        plan.addTrainField("100100", "深圳市", "440305", "南山区", "南山驾训场", 22.53, 113.93);
        View schedule = openSchedule();
        ((RadioGroup) schedule.findViewById(R.id.rg_date)).getChildAt(1).performClick();
        settle();
        click(schedule, R.id.layout_add_course);
        View add = screen(OpenPlanFragment.class);
        assertEquals("粤B10001", text(add, R.id.tv_car_no));
        assertEquals("训练场", text(add, R.id.tv_train_title));
        // As the form opens, with the order car preset, the first missing choice it refuses is the
        // training field, and nothing reaches the server, whose list stays [].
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
        // The ￥200 course type fills the count-and-length row with 2人/2小时.
        tapRow(screen(CourseTypeListFragment.class), R.id.mRecyclerView, "￥200");
        assertEquals("2人/2小时", text(add, R.id.tv_time_count));
        click(add, R.id.layout_time_on);
        // The time picker is looked up by the tag WarnDialogFragment's name. On a day other than
        // today its wheel starts at 00点, so index 9 lands on 09:00.
        View time = screen(WarnDialogFragment.class.getName());
        scrollWheel((WheelView) time.findViewById(R.id.wv_time), 9);
        click(time, R.id.btn_sure);
        assertEquals("09:00", text(add, R.id.tv_time_on));
        // Once sent, the form closes and tomorrow's tab lists the new class.
        click(add, R.id.btn_sure);

        assertNull(screen(OpenPlanFragment.class));
        List<View> rows = rows(schedule, R.id.mRecyclerView);
        assertEquals(1, rows.size());
        String row = allText(rows.get(0));
        assertTrue(row, row.contains("科目二考场练车") && row.contains("09:00") && row.contains("2小时")
                && row.contains("南山驾训场") && row.contains("空位"));
        // The stored start is tomorrow's 09:00, and the car is the coach's own car picked above,
        // not the preset order car.
        assertTrue(plan.arrangements(coachId).contains("\"cstart\":" + CalendarUtil.getTimeInMillis("09:00", 1)));
        assertTrue(plan.arrangements(coachId).contains("\"carId\":\"" + ownCarId + "\""));
    }

    @Test
    public void aDayIsSavedAsATemplateThatIsEditedAppliedToAnEmptyDayAndDeletedBySwiping() throws Exception {
        // The field is used later to edit the template; the 08:00 class today is the day that gets
        // saved as a template.
        plan.addTrainField("100100", "深圳市", "440305", "南山区", "南山驾训场", 22.53, 113.93);
        plan.open(coachId, "2", 1, "南山训练场", CalendarUtil.getTimeInMillis("08:00", 0), 2, 2, 20000);
        View schedule = openSchedule();
        // On a day with classes this button saves the day as a template; the name dialog offers
        // 自定义模板一 and is confirmed unchanged.
        click(schedule, R.id.right_but);
        View name = screen(EditDialogFragment.class);
        assertEquals("自定义模板一", text(name, R.id.edt_info));
        click(name, R.id.btn_sure);

        RadioGroup days = (RadioGroup) schedule.findViewById(R.id.rg_date);
        days.getChildAt(1).performClick();
        settle();
        // Tomorrow has no classes, so the save button is hidden and the list shows the saved
        // templates in place of classes.
        assertEquals(View.GONE, schedule.findViewById(R.id.right_but).getVisibility());
        tapRow(schedule, R.id.mRecyclerView, "自定义模板一");
        View template = screen(TemplateFragment.class);
        List<View> entries = rows(template, R.id.mRecyclerView);
        assertEquals(1, entries.size());
        String entry = allText(entries.get(0));
        assertTrue(entry, entry.contains("科目二考场练车") && entry.contains("08:00") && entry.contains("2小时"));

        // An entry's button opens the same add-course form to edit it. The ￥120 course type and
        // the 10:00 start turn the entry into a one-hour class at 南山驾训场.
        click(entries.get(0), R.id.btn_off);
        View edit = screen(OpenPlanFragment.class);
        click(edit, R.id.layout_train);
        View fields = screen(TrainFiledFragment.class);
        tapRow(fields, R.id.mRecyclerView, "南山驾训场");
        click(fields, R.id.btn_sure);
        click(edit, R.id.layout_course_type);
        tapRow(screen(CourseTypeListFragment.class), R.id.mRecyclerView, "￥120");
        click(edit, R.id.layout_time_on);
        View time = screen(WarnDialogFragment.class.getName());
        scrollWheel((WheelView) time.findViewById(R.id.wv_time), 10);
        click(time, R.id.btn_sure);
        click(edit, R.id.btn_sure);
        entry = allText(rows(template, R.id.mRecyclerView).get(0));
        assertTrue(entry, entry.contains("10:00") && entry.contains("1小时") && entry.contains("南山驾训场"));

        // Applying the template closes it and opens its edited entry as a class at tomorrow's
        // 10:00.
        click(template, R.id.right_but);
        assertNull(screen(TemplateFragment.class));
        List<View> rows = rows(schedule, R.id.mRecyclerView);
        assertEquals(1, rows.size());
        String row = allText(rows.get(0));
        assertTrue(row, row.contains("科目二考场练车") && row.contains("10:00") && row.contains("1小时") && row.contains("南山驾训场"));
        assertTrue(plan.arrangements(coachId).contains("\"cstart\":" + CalendarUtil.getTimeInMillis("10:00", 1)));

        // Two days on is still empty, so its only row is the template. Swiping it left slides its
        // name out (negative translation) to reveal delete, and deleting empties both the list and
        // the app's template names.
        days.getChildAt(2).performClick();
        settle();
        View swiped = rows(schedule, R.id.mRecyclerView).get(0);
        swipeLeft(swiped);
        assertTrue(swiped.findViewById(R.id.tv_name).getTranslationX() < 0);
        click(swiped, R.id.btn_delete);
        assertEquals(0, rows(schedule, R.id.mRecyclerView).size());
        assertTrue(App.getAppData().getTemplateList().tempNameList.isEmpty());
    }

    @Test
    public void trainingFieldsAreFilteredByCityAndDistrictSearchedAndOnePickedBecomesCommon() throws Exception {
        // Four fields: three in 深圳市 across two districts, and one in 广州市.
        plan.addTrainField("100100", "深圳市", "440305", "南山区", "南山驾训场", 22.53, 113.93);
        plan.addTrainField("100100", "深圳市", "440305", "南山区", "西丽驾训场", 22.58, 113.95);
        plan.addTrainField("100100", "深圳市", "440304", "福田区", "福田驾训场", 22.54, 114.05);
        plan.addTrainField("100101", "广州市", "440106", "天河区", "天河驾训场", 23.13, 113.36);
        click(openSchedule(), R.id.layout_add_course);
        View add = screen(OpenPlanFragment.class);
        click(add, R.id.layout_train);
        View fields = screen(TrainFiledFragment.class);
        // The list opens with a 全部训练场 header and only the 深圳市 fields; 天河 appears only after 广州市 is
        // picked.
        assertEquals(Arrays.asList("全部训练场", "南山驾训场", "西丽驾训场", "福田驾训场"), texts(fields, R.id.mRecyclerView));

        // Picking 福田区 on tab 2 narrows the list to that district's one field, keeping the header.
        // Tab 0 is then used for the city.
        filter(fields, 2, "福田区");
        assertEquals(Arrays.asList("全部训练场", "福田驾训场"), texts(fields, R.id.mRecyclerView));
        // The search button switches to search mode, where typing 丽 leaves only 西丽驾训场 and no
        // header; pressing it again leaves search.
        click(fields, R.id.btn_search);
        ((TextView) fields.findViewById(R.id.et_search)).setText("丽");
        assertEquals(Arrays.asList("西丽驾训场"), texts(fields, R.id.mRecyclerView));
        click(fields, R.id.btn_search);
        filter(fields, 0, "广州市");
        assertEquals(Arrays.asList("全部训练场", "天河驾训场"), texts(fields, R.id.mRecyclerView));
        // Confirm stays disabled until a field is tapped.
        assertFalse(fields.findViewById(R.id.btn_sure).isEnabled());
        tapRow(fields, R.id.mRecyclerView, "天河驾训场");
        click(fields, R.id.btn_sure);
        assertNull(screen(TrainFiledFragment.class));
        assertEquals("天河驾训场", text(add, R.id.tv_trfield));

        // Reopened, the list leads with a 常用训练场 section holding the field just picked, followed by
        // the 深圳市 fields under 全部训练场 again.
        click(add, R.id.layout_train);
        assertEquals(Arrays.asList("常用训练场", "天河驾训场", "全部训练场", "南山驾训场", "西丽驾训场", "福田驾训场"),
                texts(screen(TrainFiledFragment.class), R.id.mRecyclerView));
    }

    @Test
    public void addressesAreAddedByAMapPointAndBySearchDeletedAndOnePicked() throws Exception {
        // These properties give a current position with its city and three places, each written as
        // name|address|latitude|longitude. The finally block clears them, so a failing assertion
        // leaves no setting behind for later tests.
        System.setProperty("baidu.location", "22.5400,113.9500,深圳市");
        System.setProperty("baidu.places", "科技园|南山区科技中二路|22.5405|113.9510;"
                + "海岸城|南山区文心五路|22.5170|113.9360;世界之窗|南山区深南大道|22.5360|113.9730");
        try {
            click(openSchedule(), R.id.layout_add_course);
            View add = screen(OpenPlanFragment.class);
            click(add, R.id.layout_subject_opt);
            // 陪驾练车 needs an address instead of a field, so the place row is titled 上课地点 and opens
            // the address list, whose confirm starts disabled.
            tapRow(screen(SubjectOptDialogFragment.class), R.id.lv_subject, "陪驾练车");
            assertEquals("上课地点", text(add, R.id.tv_train_title));
            click(add, R.id.layout_train);
            View addresses = screen(UserAddressDialogFragment.class);
            assertFalse(addresses.findViewById(R.id.btn_sure).isEnabled());

            click(addresses, R.id.tv_add_address);
            View map = screen(LocationOptDialogFragment.class);
            // The expected order is not the property's: 世界之窗 is nearer the set position (off by
            // about 0.004 and 0.023 degrees) than 海岸城 (about 0.023 and 0.014).
            assertEquals(Arrays.asList("科技园 南山区科技中二路", "世界之窗 南山区深南大道", "海岸城 南山区文心五路"),
                    texts(map, R.id.lv_address));
            // Tapping a place copies its name into the search box; tv_search then adds the place
            // and closes the map.
            tapRow(map, R.id.lv_address, "海岸城");
            assertEquals("海岸城", text(map, R.id.et_search));
            click(map, R.id.tv_search);
            assertNull(screen(LocationOptDialogFragment.class));

            click(addresses, R.id.tv_add_address);
            map = screen(LocationOptDialogFragment.class);
            // The second address comes through the search screen: typing 世界 and tapping the result
            // closes that screen. The saved row then shows 深圳世界之窗 as its address, and every row
            // starts with its delete button's 删除.
            click(map, R.id.et_search);
            View search = screen(SearchDFM.class);
            ((TextView) search.findViewById(R.id.et_search_clear)).setText("世界");
            settle();
            tapRow(search, R.id.lv_search_runtime, "世界之窗");
            assertNull(screen(SearchDFM.class));
            click(map, R.id.tv_search);
            assertEquals(Arrays.asList("删除 海岸城 南山区文心五路", "删除 世界之窗 深圳世界之窗"), texts(addresses, R.id.lv_address));

            click(addresses, R.id.tv_add_address);
            click(screen(LocationOptDialogFragment.class), R.id.et_search);
            // The search word is kept, so reopening search lists 世界 in its history; both screens
            // are then backed out of.
            assertEquals(Arrays.asList("世界"), texts(screen(SearchDFM.class), R.id.lv_search_history));
            click(screen(SearchDFM.class), R.id.tv_back);
            click(screen(LocationOptDialogFragment.class), R.id.back);

            // Deleting by swipe removes the row and the address from the app data, leaving one.
            // Picking the remaining address and confirming writes its name into the form.
            View gone = row(addresses.findViewById(R.id.lv_address), "海岸城");
            swipeLeft(gone);
            click(gone, R.id.btn_delete);
            assertEquals(Arrays.asList("删除 世界之窗 深圳世界之窗"), texts(addresses, R.id.lv_address));
            assertEquals(1, App.getAppData().getTrFieldData().size());
            tapRow(addresses, R.id.lv_address, "世界之窗");
            click(addresses, R.id.btn_sure);
            assertNull(screen(UserAddressDialogFragment.class));
            assertEquals("世界之窗", text(add, R.id.tv_trfield));
        } finally {
            System.clearProperty("baidu.location");
            System.clearProperty("baidu.places");
        }
    }

    /** Opens the drop-down tab at the index of the bar and picks the region. */
    private static void filter(View fields, int tab, String region) throws Exception {
        // The menu's first child holds the tabs, so the index counts tabs along the bar.
        ViewGroup menu = (ViewGroup) fields.findViewById(R.id.dropDownMenu);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(tab).performClick();
        tapRow(shownGrid(menu), region);
    }

    /**
     * Searches depth-first for the first GridView that is shown, passing over hidden ones, and
     * returns null if none is shown.
     */
    private static View shownGrid(View view) {
        if (view instanceof GridView) {
            return view.isShown() ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View grid = shownGrid(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }
}
