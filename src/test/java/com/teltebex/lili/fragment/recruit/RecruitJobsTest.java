/*
 * Drives the recruiting screens end to end through the RecruitTestCase helpers. Each test seeds
 * the replacement server through the recruit and students APIs, shows one screen, then taps and
 * types as a coach would. It checks both the views and the JSON the server stored. The tests cover
 * five paths: a card from the intro through the editor to the viewer and the share menu; classes
 * and their prices in fen; the paged enrolment list with its remarks; WeChat classes on the day
 * tabs with the SMS to students who do not follow; and changing and closing a class.
 */
package com.teltebex.lili.fragment.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.EnrollVisCardEdit;
import com.teltebex.lili.bean.data.TrFieldData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.SelectWechatClassDialogFragment;
import com.teltebex.lili.fragment.dialog.UserAddressDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.setting.CitysListFragment;
import com.teltebex.lili.imageselect.ImageSelectActivity;
import com.teltebex.lili.imageselect.ImageSelectEvent;
import com.teltebex.lili.socialshare.ShareData;
import com.teltebex.lili.socialshare.SharePopupWindow;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.utils.RedPointUtils;
import com.teltebex.lili.utils.SaveDataPreferences;
import com.teltebex.lili.widget.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The recruiting jobs, each through its screens against the replacement server.
 */
public class RecruitJobsTest extends RecruitTestCase {

    @Test
    public void theIntroLeadsToANewCardThatIsViewedEditedWithTheSaveQuestionAndShared() throws Exception {
        // Before any card is saved the card endpoint answers the text "null", not an empty body.
        assertEquals("null", recruit.card(coachId));
        // The intro's btn_go opens the editor already filled with the coach's name and phone.
        click(show(RecruitCardFragment.newInstance(null)), R.id.btn_go);
        View edit = screen(EditRecruitCardFragment.class);
        assertEquals("王教练", text(edit, R.id.edt_name));
        assertEquals("13800000001", text(edit, R.id.edt_phone));

        // The header starts ImageSelectActivity. The test acts as the picker by posting an
        // ImageSelectEvent carrying the intent's "tag" extra and a 64x64 JPEG, so the editor can
        // match the reply to its own request.
        click(edit, R.id.lay_header);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), picker.getComponent().getClassName());
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        EventBus.getDefault().post(new ImageSelectEvent(picker.getStringExtra("tag"), null, picture.toByteArray()));
        // The upload finishes asynchronously, so the editor's private card field is read by
        // reflection inside waitFor until headIcon holds a server /uploads/ path.
        final Object editor = activity.getSupportFragmentManager().findFragmentByTag(EditRecruitCardFragment.class.getName());
        final Field card = EditRecruitCardFragment.class.getDeclaredField("card");
        card.setAccessible(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                waitForRequests();
                String icon = ((EnrollVisCardEdit) card.get(editor)).getHeadIcon();
                return icon != null && icon.contains("/uploads/");
            }
        });

        type(edit, R.id.edt_teach_year, "8");
        type(edit, R.id.edt_school, "南山驾校");
        // The city field opens CitysListFragment. right_but and the search text "深" are needed
        // before the 深圳市 row can be tapped.
        click(edit, R.id.edt_city);
        View cities = screen(CitysListFragment.class);
        click(cities, R.id.right_but);
        type(cities, R.id.icet_search, "深");
        tapRow(cities, R.id.mListView, "深圳市");
        type(edit, R.id.edt_range, "南山区、福田区");
        tapRow(edit, R.id.lay_tags, "耐心细致");
        tapRow(edit, R.id.lay_tags, "通过率高");
        type(edit, R.id.edt_info, "十年教龄，学员通过率高");
        // newClass picks car-type row 0. Prices are typed in yuan: 3800 is the original price and
        // 3500 the new one. After btn_cancle the class shows on the card, because tv_class_none is
        // gone.
        View recruitClass = newClass(edit, "C1普通班", 0);
        type(recruitClass, R.id.edt_price, "3800");
        type(recruitClass, R.id.edt_price_new, "3500");
        type(recruitClass, R.id.edt_place, "南山驾训场");
        click(recruitClass, R.id.btn_cancle);
        assertEquals(View.GONE, edit.findViewById(R.id.tv_class_none).getVisibility());
        // Saving closes both the intro and the editor, leaving only ViewRecruitCardFragment.
        click(edit, R.id.btn_go);

        assertNull(screen(RecruitCardFragment.class));
        assertNull(screen(EditRecruitCardFragment.class));
        View view = screen(ViewRecruitCardFragment.class);
        assertEquals("8年教龄", text(view, R.id.tv_teach_year));
        assertEquals("深圳市", text(view, R.id.tv_teach_city));
        assertEquals("招生范围：南山区、福田区", text(view, R.id.tv_teach_arear));
        assertEquals("未认证", text(view, R.id.tv_teach_status));
        // Tags are shown in tap order, each prefixed with "#" and separated by a space.
        assertEquals("#耐心细致 #通过率高", text(view, R.id.tv_introduce_tag));
        // The stored headIcon is the upload URL on the replacement server's host.
        assertTrue(recruit.card(coachId).contains("\"headIcon\":\"http://" + server.server() + "/uploads/"));
        tapClass(view, "C1普通班");
        View detail = screen(RecruitClassDetailFragment.class);
        assertEquals("C1普通班", text(detail, R.id.tv_title));
        // The detail shows the new price with two decimals and the original price after "原价".
        assertEquals("￥3500.00", text(detail, R.id.tv_price_c1));
        assertEquals("原价3800.00", text(detail, R.id.tv_price_c1_old));
        assertEquals("南山驾训场", text(detail, R.id.tv_address));
        click(detail, R.id.back);

        // Editing and pressing back raises the save question. btn_sure saves, so the viewer shows
        // the new range and the editor is gone.
        click(view, R.id.btn_edit);
        edit = screen(EditRecruitCardFragment.class);
        type(edit, R.id.edt_range, "全深圳");
        click(edit, R.id.back);
        click(screen(WarnDialogFragment.class), R.id.btn_sure);
        assertNull(screen(EditRecruitCardFragment.class));
        assertEquals("招生范围：全深圳", text(view, R.id.tv_teach_arear));

        // right_but opens a SharePopupWindow. Its private mShareData, read by reflection, targets
        // the card URL for this coachId. view_cancel closes the menu.
        click(view, R.id.right_but);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Field shareData = SharePopupWindow.class.getDeclaredField("mShareData");
        shareData.setAccessible(true);
        assertEquals("http://www.coachcard.example/card/coach?coachId=" + coachId,
                ((ShareData) shareData.get(menu)).mTargetUrl);
        click(menu.getContentView(), R.id.view_cancel);
    }

    @Test
    public void classesAreAddedEditedAndDeletedWithTheirCarTypesAndPricesInFen() throws Exception {
        // The card is saved with one class, so lay_class starts with one row.
        View edit = show(EditRecruitCardFragment.newInstance(saveCard("C1普通班")));
        assertEquals(1, ((ViewGroup) edit.findViewById(R.id.lay_class)).getChildCount());

        // two classes not yet saved: the first is edited, the second deleted
        View added = newClass(edit, "C2自动挡班", 1);
        // Car-type row 1 shows the second price field, lay_price2.
        assertEquals(View.VISIBLE, added.findViewById(R.id.lay_price2).getVisibility());
        type(added, R.id.edt_price, "4000");
        type(added, R.id.edt_price2, "3900");
        type(added, R.id.edt_place, "福田驾训场");
        click(added, R.id.btn_cancle);
        View weekend = newClass(edit, "周末班", 0);
        type(weekend, R.id.edt_price, "3000");
        type(weekend, R.id.edt_place, "南山驾训场");
        click(weekend, R.id.btn_cancle);

        // An unsaved class reopens in EditRecruitClassFragment with its typed values. Its price
        // then becomes 4200.5 yuan.
        tapClass(edit, "C2自动挡班");
        View edited = screen(EditRecruitClassFragment.class);
        assertEquals("4000", text(edited, R.id.edt_price));
        type(edited, R.id.edt_price, "4200.5");
        tapRow(edited, R.id.lay_tags, "包接送");
        click(edited, R.id.btn_cancle);

        tapClass(edit, "周末班");
        // In the class editor btn_go deletes the class once the dialog's left button is answered,
        // leaving two rows.
        click(screen(EditRecruitClassFragment.class), R.id.btn_go);
        answer(R.id.btn_dialog_left);
        assertEquals(2, ((ViewGroup) edit.findViewById(R.id.lay_class)).getChildCount());
        click(edit, R.id.btn_go);

        // 周末班 never reaches the server. For C2自动挡班, 4200.5 yuan is stored as 420050 fen and 3900
        // as 390000. Row 1 is saved as drtype 2 with drtype2 1, and unset prePrices are 0.
        String card = recruit.card(coachId);
        assertFalse(card, card.contains("周末班"));
        assertTrue(card, card.contains("\"className\":\"C1普通班\""));
        assertTrue(card, card.contains("\"className\":\"C2自动挡班\",\"address\":\"福田驾训场\",\"classTag\":\"包接送\",\"orderTag\":\"\","
                + "\"drtype\":2,\"drtype2\":1,\"price\":420050,\"prePrice\":0,\"price2\":390000,\"prePrice2\":0"));
    }

    @Test
    public void enrolmentsComeTenAPageWithThePaidOnesMarkedAndAPaidOnesRemarkIsSavedOnClose() throws Exception {
        // With 2 stored under "enroll_int", the viewer shows the bottom red point until the list
        // button is tapped. The "enroll" red point is then off.
        SaveDataPreferences.saveInt(activity, "enroll_int", 2);
        // Twelve enrolments at 350000 fen, which shows as ￥3500.00. The even-numbered ones are
        // paid, and the phones run from 13900000011 to 13900000022.
        for (int i = 1; i <= 12; i++) {
            recruit.enroll(coachId, "学员" + i, "139000000" + (10 + i), "C1普通班", 350000, i % 2 == 0);
        }
        View card = show(ViewRecruitCardFragment.newInstance(saveCard("C1普通班")));
        assertEquals(View.VISIBLE, card.findViewById(R.id.img_red_point_bottom).getVisibility());
        click(card, R.id.btn_list);
        assertEquals(View.GONE, card.findViewById(R.id.img_red_point_bottom).getVisibility());
        assertFalse(RedPointUtils.showRedPonit(activity, "enroll"));

        View list = screen(EnrollListFragment.class);
        List<View> rows = rows(list, R.id.mRecyclerView);
        // The first page holds ten rows, with the last added (学员12) first. Paid rows show
        // tv_pay_state and unpaid rows hide it.
        assertEquals(10, rows.size());
        assertTrue(allText(rows.get(0)).contains("学员12"));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tv_pay_state).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.tv_pay_state).getVisibility());
        // Scrolling to the end loads the remaining two of twelve.
        scrollToEnd((RecyclerView) list.findViewById(R.id.mRecyclerView));
        assertEquals(12, rows(list, R.id.mRecyclerView).size());

        // An unpaid row opens no detail; only paid ones do.
        tapRow(list, R.id.mRecyclerView, "学员11");
        assertNull(screen(EnrollDetailFragment.class));
        tapRow(list, R.id.mRecyclerView, "学员12");
        View detail = screen(EnrollDetailFragment.class);
        assertEquals("￥3500.00", text(detail, R.id.tv_money));
        assertEquals("已到帐", text(detail, R.id.tv_pay_state));
        type(detail, R.id.edt_info, "周末练车");
        // The counter shows 4 characters typed out of 100.
        assertEquals("4/100", text(detail, R.id.tv_info_count));
        // The remark is saved when the detail closes with back. Pull-to-refresh reloads the list
        // from the server, and the detail then shows the remark.
        click(detail, R.id.back);
        pullToRefresh(list);
        tapRow(list, R.id.mRecyclerView, "学员12");
        assertEquals("周末练车", text(screen(EnrollDetailFragment.class), R.id.edt_info));
    }

    @Test
    public void aClassIsAddedOnADayTabAndTheStudentsWhoDoNotFollowTheCoachAreSentAnSms() throws Exception {
        // 陈晨 is a plain student who does not follow the coach, while 李丽 follows. The training
        // field is added to the app data so the address dialog has one to confirm.
        students.add(coachId, "陈晨", "13800002001", 2);
        follower("李丽", "13800002002");
        App.getAppData().addTrField(new TrFieldData("南山驾训场", 22.53, 113.93));
        // a class a month after tomorrow does not mark tomorrow's tab
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.setTimeInMillis(CalendarUtil.getTimeInMillis("10:00", 1));
        nextMonth.add(Calendar.MONTH, 1);
        recruit.addClass(coachId, "科目三", "南山驾训场", nextMonth.getTimeInMillis(), 2);
        View list = show(new WechatClassFragment());
        List<View> tabs = rows(list, R.id.mRecyclerTab);
        // Seven day tabs are shown. Tab 1 is tomorrow, unmarked, and its day has no classes.
        assertEquals(7, tabs.size());
        assertEquals(View.GONE, tabs.get(1).findViewById(R.id.img_state).getVisibility());
        tabs.get(1).performClick();
        settle();
        assertEquals("当天\n暂无排班", text(list, R.id.tv_date_info));

        click(list, R.id.btn_add);
        View add = screen(AddWechatClassFragment.class);
        click(add, R.id.layout_subject_opt);
        tapRow(screen(SelectWechatClassDialogFragment.class), R.id.mRecyclerView, "科目二");
        click(add, R.id.layout_train);
        click(screen(UserAddressDialogFragment.class), R.id.btn_sure);
        click(add, R.id.layout_time_on);
        View time = screen(WarnDialogFragment.class);
        // Wheel index 9 gives the 09:00 start that the row later shows. With 2课时 the row reads
        // 09:00 - 11:00.
        scrollWheel((WheelView) time.findViewById(R.id.wv_time), 9);
        click(time, R.id.btn_sure);
        click(add, R.id.layout_course_duration);
        tapRow(screen(SelectWechatClassDialogFragment.class), R.id.mRecyclerView, "2课时");
        click(add, R.id.layout_course_student);
        View select = screen(SelectStudentFragment.class);
        tapRow(select, R.id.mRecyclerView, "陈晨");
        tapRow(select, R.id.mRecyclerView, "李丽");
        click(select, R.id.right_but);
        assertEquals("已选2人", text(add, R.id.tv_student_count));
        click(add, R.id.btn_sure);

        View added = screen(WarnDialogFragment.class);
        // Only 陈晨 does not follow, so the dialog counts one student. btn_sure starts an smsto
        // intent addressed to that phone alone.
        assertEquals("课程已添加，1名学员未关注教练公众号，收不到上课邀请", text(added, R.id.tv_info));
        click(added, R.id.btn_sure);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:13800002001;", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("的练车课程"));
        // Closing the dialog also closes the add screen. Tomorrow's tab is now marked, and its
        // first row holds the class with both students.
        click(added, R.id.btn_close);
        assertNull(screen(AddWechatClassFragment.class));
        assertEquals(View.VISIBLE, rows(list, R.id.mRecyclerTab).get(1).findViewById(R.id.img_state).getVisibility());
        View row = rows(list, R.id.mRecyclerView).get(0);
        assertTrue(allText(row), allText(row).contains("科目二") && allText(row).contains("09:00 - 11:00   2课时")
                && allText(row).contains("南山驾训场"));
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.layout_stu_info)).getChildCount());
    }

    @Test
    public void aClassShowsTheInvitationsItsStudentsAreChangedAndItIsClosedBeforeItStarts() throws Exception {
        String chen = students.add(coachId, "陈晨", "13800002001", 2);
        String li = follower("李丽", "13800002002");
        String wang = follower("王五", "13800002003");
        // The class is two days out, on tab 2, with 陈晨 and 李丽 invited. 李丽 answers 1, which the
        // detail shows as accepted.
        recruit.addClass(coachId, "科目三", "南山驾训场", CalendarUtil.getTimeInMillis("10:00", 2), 2, chen, li);
        recruit.answer(coachId, li, 1);
        View list = show(new WechatClassFragment());
        rows(list, R.id.mRecyclerTab).get(2).performClick();
        settle();
        tapRow(list, R.id.mRecyclerView, "科目三");
        View detail = screen(WechatClassDetailFragment.class);
        // A class that has not started offers 关闭排班 on right_but.
        assertEquals("关闭排班", text(detail, R.id.right_but));
        assertTrue(allText(row(detail.findViewById(R.id.mRecyclerView), "陈晨")).contains("暂未接受上课邀请"));
        assertTrue(allText(row(detail.findViewById(R.id.mRecyclerView), "李丽")).contains("已接受上课邀请"));

        // tv_del in 陈晨's row, once confirmed, removes that student and leaves one row.
        tapIn(detail, R.id.mRecyclerView, "陈晨", R.id.tv_del);
        click(screen(WarnDialogFragment.class), R.id.btn_sure);
        assertEquals(1, rows(detail, R.id.mRecyclerView).size());
        click(detail, R.id.btn_add);
        View select = screen(SelectStudentFragment.class);
        // A student who accepted stays checked and cannot be unchecked in the selector, while 王五
        // is added.
        CheckBox accepted = (CheckBox) row(select.findViewById(R.id.mRecyclerView), "李丽");
        assertTrue(accepted.isChecked() && !accepted.isEnabled());
        tapRow(select, R.id.mRecyclerView, "王五");
        click(select, R.id.right_but);
        // btn_update sends the change and closes the detail. The server drops 陈晨, keeps 李丽 at
        // state 1 and adds 王五 at state 0.
        click(detail, R.id.btn_update);
        assertNull(screen(WechatClassDetailFragment.class));
        String classes = recruit.wechatClasses(coachId);
        assertFalse(classes, classes.contains(chen));
        assertTrue(classes, classes.contains("\"studentId\":\"" + li + "\",\"stuName\":\"李丽\",\"stuMobile\":\"13800002002\",\"state\":1"));
        assertTrue(classes, classes.contains("\"studentId\":\"" + wang + "\",\"stuName\":\"王五\",\"stuMobile\":\"13800002003\",\"state\":0"));

        // Closing the class empties the server's list and clears tab 2's mark.
        tapRow(list, R.id.mRecyclerView, "科目三");
        click(screen(WechatClassDetailFragment.class), R.id.right_but);
        click(screen(WarnDialogFragment.class), R.id.btn_sure);
        assertEquals("[]", recruit.wechatClasses(coachId));
        assertEquals(View.GONE, rows(list, R.id.mRecyclerTab).get(2).findViewById(R.id.img_state).getVisibility());
        assertEquals("当天\n暂无排班", text(list, R.id.tv_date_info));
    }
}
