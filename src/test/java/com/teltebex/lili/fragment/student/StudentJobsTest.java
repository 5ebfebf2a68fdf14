/*
 * Runs the students tab through its jobs: counting and paging categories, searching, the detail
 * view with calls and class records, adding students by hand or from contacts, accepting
 * followers, pinning and moving students, and sharing the invite. Each test seeds the server
 * through the students API and opens the tab. It then drives dialogs found by class or tag, and
 * checks both the screen and what the server stored. Helpers from StudentTestCase, such as page,
 * pick, answer and tapIn, reach category pages, menu items and row views.
 */
package com.teltebex.lili.fragment.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltebex.lili.bean.enums.StudentCategory;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.CarTypeOptDialogFragment;
import com.teltebex.lili.socialshare.SharePopupWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The students' jobs, each from the students tab against the replacement server.
 */
public class StudentJobsTest extends StudentTestCase {

    /** Twelve names whose pinyin starts with a to m, added out of that order. */
    private static final String[] NAMES = {"李丽", "安然", "高峰", "白雪", "马力", "陈晨", "方圆", "丁一", "何平", "鄂东", "孔明", "金星"};

    @Test
    public void theTabCountsEachCategoryAndListsItTenAPageByLetterOrByTimeAdded() throws Exception {
        for (int i = 0; i < NAMES.length; i++) {
            // Phones run from 13800001000 to 13800001011, one per name, all in category 1, which
            // the tab shows as 科目一.
            students.add(coachId, NAMES[i], "1380000" + (1000 + i), 1);
        }
        // One consult student in category 0, and one follower who counts as new but sits in no
        // category.
        students.add(coachId, "周咨询", "13900000001", 0);
        students.follow(coachId, "新同学", "13900000002");

        View tab = openTab();
        assertEquals("咨询学员 1", tabText(StudentCategory.CONSULT_STU));
        assertEquals("科目一 12", tabText(StudentCategory.SUBJECT_1));
        assertEquals("已毕业 0", tabText(StudentCategory.GRADUATED_STU));
        assertEquals("1", text(tab, R.id.tv_newstu_count));

        View page = page(StudentCategory.SUBJECT_1);
        // The first page holds ten names in pinyin order, from 安然 to 孔明. Scrolling to the end
        // loads the last two, with 马力 last at index 11.
        assertEquals(Arrays.asList("安然", "白雪", "陈晨", "丁一", "鄂东", "方圆", "高峰", "何平", "金星", "孔明"), names(page));
        scrollToEnd(page);
        assertEquals(12, names(page).size());
        assertEquals("马力", names(page).get(11));

        // Sorting by time added shows the newest first. 金星, 孔明 and 鄂东 were the last three added,
        // and the list restarts at one page of ten.
        tab.findViewById(R.id.click_view_sort).performClick();
        popup().findViewById(R.id.view_sort_by_addtime).performClick();
        settle();
        assertEquals(Arrays.asList("金星", "孔明", "鄂东"), names(page).subList(0, 3));
        assertEquals(10, names(page).size());

        // A student added on the server shows only after pull-to-refresh. It appears at the top
        // under the time order, and the count rises to 13.
        students.add(coachId, "曾新", "13900000003", 1);
        pullToRefresh(page);
        assertEquals("曾新", names(page).get(0));
        assertEquals("科目一 13", tabText(StudentCategory.SUBJECT_1));
    }

    @Test
    public void aStudentAddedAfterTheLastPageComesOnTheNextScroll() throws Exception {
        // Exactly ten students fill one page. The eleventh, added after the end was reached, must
        // still arrive on the next scroll.
        for (int i = 0; i < 10; i++) {
            students.add(coachId, NAMES[i], "1380000" + (1000 + i), 1);
        }
        openTab();
        View page = page(StudentCategory.SUBJECT_1);
        scrollToEnd(page);
        students.add(coachId, NAMES[10], "13800001010", 1);
        scrollToEnd(page);
        assertEquals(11, names(page).size());
    }

    @Test
    public void searchFindsByNameOnEachKeystrokeHighlightsItAndOpensAStudentWhileABlankSearchClears() throws Exception {
        students.add(coachId, "王小明", "13800001001", 1);
        students.add(coachId, "王大力", "13800001002", 2);
        students.add(coachId, "李小红", "13800001003", 3);
        // Touching the search field opens the search dialog rather than taking text in the tab.
        touch(openTab().findViewById(R.id.edit_search));
        View search = screen(SearchStuResultDialogFragment.class);

        type(search, R.id.et_search, "小");
        // Each keystroke searches names: 小 matches two of the three students.
        assertEquals(Arrays.asList("李小红", "王小明"), names(search));
        Spanned name = (Spanned) ((TextView) rows(search, R.id.recyclerview).get(0).findViewById(R.id.tv_name)).getText();
        // The highlight's start and end are folded into one number as start * 10 + end. In 李小红 the
        // match 小 spans 1 to 2, giving 12. The value stays -1 if no span has the highlight colour.
        int highlighted = -1;
        for (ForegroundColorSpan span : name.getSpans(0, name.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == search.getResources().getColor(R.color.org_f4)) {
                highlighted = name.getSpanStart(span) * 10 + name.getSpanEnd(span);
            }
        }
        assertEquals(12, highlighted);

        ((TextView) search.findViewById(R.id.et_search)).setText("王");
        ((TextView) search.findViewById(R.id.et_search)).setText(" ");
        // Setting 王 and then a lone space before settling must leave no rows, so a blank query
        // clears the results instead of the 王 results showing.
        settle();
        assertTrue(names(search).isEmpty());

        type(search, R.id.et_search, "王大");
        tapRow(search, R.id.recyclerview, "王大力");
        assertEquals("王大力", text(screen(StuDetailDialogFragment.class), R.id.tv_name));
    }

    @Test
    public void detailShowsTheStudentCallsChatsListsClassesEditsAndDeletesIt() throws Exception {
        String id = students.add(coachId, "陈晨", "13800002001", 2);
        long hour = 3600000L;
        // Two records of kind 1 and one of kind 2 are added at different times. The detail counts
        // 2 classes, and the class-record rows show 3 and 4 students, the last arguments of the
        // two kind-1 records.
        students.takeClass(coachId, id, 1, "科目二考场练车", 1700000000000L, 1700000000000L + 2 * hour, 0, 3);
        students.takeClass(coachId, id, 1, "科目二考场练车", 1700100000000L, 1700100000000L + 2 * hour, 0, 4);
        students.takeClass(coachId, id, 2, "科目二考场练车", 1700000000000L, 1700000000000L + 2 * hour, 2, 3);
        openTab();
        View page = page(StudentCategory.SUBJECT_2);
        tapRow(page, R.id.recyclerview, "陈晨");
        View detail = screen(StuDetailDialogFragment.class);
        assertEquals("陈晨", text(detail, R.id.tv_name));
        assertEquals("陈晨", text(detail, R.id.tv_header));
        assertEquals("13800002001", text(detail, R.id.tv_phone));
        assertEquals("暂无", text(detail, R.id.tv_remark));
        assertEquals("暂无", text(detail, R.id.tv_drive_type));
        assertEquals("科目二", text(detail, R.id.tv_group));
        assertEquals("2次", text(detail, R.id.tv_class_times));
        assertEquals("未关注", text(detail, R.id.tv_wechat_state));

        // Earlier started activities are cleared so the next one read is the dial intent from the
        // phone row.
        shadowOf(activity).clearNextStartedActivities();
        click(detail, R.id.lay_phone);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800002001", call.getDataString());
        // The conversation activity and a VIEW filter on the rong scheme are registered with the
        // shadow package manager so the chat intent resolves. The started intent's targetId must
        // be the student's id.
        ComponentName chat = new ComponentName(activity, "com.teltebex.lili.activity.rongchat.ConversationActivity");
        IntentFilter conversations = new IntentFilter(Intent.ACTION_VIEW);
        conversations.addCategory(Intent.CATEGORY_DEFAULT);
        conversations.addDataScheme("rong");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chat, conversations);
        click(detail, R.id.lay_msg);
        assertEquals(id, shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("targetId"));

        click(detail, R.id.view_class_record);
        View times = screen(StudentClassRecordDialogFragment.class);
        assertEquals("您为该学员上课总次数为：2次", text(times, R.id.tv_summary_class_count));
        List<View> records = rows(times, R.id.recyclerview);
        assertEquals("3名学员", text(records.get(0), R.id.tv_student_count));
        assertEquals("4名学员", text(records.get(1), R.id.tv_student_count));
        click(times, R.id.back);
        // The class-hours form of the same fragment is shown under the tag hours, so screen can
        // find it by that tag.
        StudentClassRecordDialogFragment.newClassTimeInstance(id).show(activity.getSupportFragmentManager(), "hours");
        settle();
        View hours = screen("hours");
        assertEquals("您为该学员上课总课时为：2课时", text(hours, R.id.tv_summary_class_count));
        assertTrue(allText(hours).contains("科目二考场练车"));
        click(hours, R.id.back);

        click(detail, R.id.right_imgv);
        popup().findViewById(R.id.view_edit_stu).performClick();
        settle();
        View edit = screen(EditStuDialogFragment.class);
        assertEquals("编辑学员信息", text(edit, R.id.title));
        assertEquals("13800002001", text(edit, R.id.edittext_phone));
        // The remark is typed, and the car type row matched by an empty label is tapped. After
        // saving, the detail shows the remark and an empty drive type, while the server stores
        // drtype 1.
        type(edit, R.id.edittext_remark, "周末练车");
        click(edit, R.id.view_drtype);
        tapRow(screen(CarTypeOptDialogFragment.class), R.id.mRecyclerView, "");
        click(edit, R.id.btn_save);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("周末练车", text(detail, R.id.tv_remark));
        assertEquals("", text(detail, R.id.tv_drive_type));
        assertTrue(students.students(coachId).contains("\"drtype\":1"));

        // Deleting from the menu and confirming with the left button closes the detail and empties
        // the server's list. It also drops the 科目二 count to 0 and shows the empty view.
        click(detail, R.id.right_imgv);
        popup().findViewById(R.id.view_delete_stu).performClick();
        settle();
        answer(R.id.btn_dialog_left);
        assertNull(screen(StuDetailDialogFragment.class));
        assertEquals("[]", students.students(coachId));
        assertEquals("科目二 0", tabText(StudentCategory.SUBJECT_2));
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_empty).getVisibility());
    }

    @Test
    public void addingAStudentRefusesABadPhoneThenSavesAndInvitesBySms() throws Exception {
        click(openTab(), R.id.click_view_add_stu);
        click(screen(WaysOfAddStudentsDialogFragment.class), R.id.view_add_manually);
        View edit = screen(EditStuDialogFragment.class);
        assertEquals("添加学员", text(edit, R.id.title));
        type(edit, R.id.edittext_name, "赵敏");
        // A seven-digit phone is refused with a dialog, and nothing reaches the server.
        type(edit, R.id.edittext_phone, "1380000");
        click(edit, R.id.view_category);
        pick("科目三");
        assertEquals("科目三", text(edit, R.id.tv_category));
        click(edit, R.id.btn_save);
        assertEquals("请输入正确的手机号", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        assertEquals("[]", students.students(coachId));

        // With an eleven-digit phone, the save stores the name, state 3 for 科目三, drtype 1 and the
        // remark.
        type(edit, R.id.edittext_phone, "13800003001");
        click(edit, R.id.view_drtype);
        tapRow(screen(CarTypeOptDialogFragment.class), R.id.mRecyclerView, "");
        type(edit, R.id.edittext_remark, "朋友介绍");
        click(edit, R.id.btn_save);
        String saved = students.students(coachId);
        assertTrue(saved, saved.contains("\"name\":\"赵敏\"") && saved.contains("\"state\":3") && saved.contains("\"drtype\":1")
                && saved.contains("\"coachRemark\":\"朋友介绍\""));
        assertEquals("科目三 1", tabText(StudentCategory.SUBJECT_3));

        // The right button of the follow-up dialog starts an SMS to the new phone with an
        // invitation body. After 500 ms of idling, the edit dialog and the ways-of-adding dialog
        // are both closed.
        answer(R.id.btn_dialog_right);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:13800003001", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("教练王教练邀请您关注他"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(screen(EditStuDialogFragment.class));
        assertNull(screen(WaysOfAddStudentsDialogFragment.class));
    }

    @Test
    public void importingContactsListsMobileOnesByPinyinAndAddsTheChosenInOneCall() throws Exception {
        // Arguments alternate name and phone. The spaced mobile is read as 13800004001 and the
        // landline 0755-12345678 is left out, so three rows show under A, T and Z, each defaulting
        // to 科目一.
        contacts("张三", "138 0000 4001", "李四", "0755-12345678", "Tom", "13900004002", "安娜", "13700004003");
        View contacts = openContacts();
        assertEquals(Arrays.asList("A 安娜 13700004003 科目一", "T Tom 13900004002 科目一", "Z 张三 13800004001 科目一"),
                lines(contacts));

        type(contacts, R.id.edit_search, "张");
        assertEquals(1, rows(contacts, R.id.listview).size());
        type(contacts, R.id.edit_search, "");
        // Touching T selects row 1, the Tom row, and shows T in the preview.
        touchLetter(contacts, 'T');
        assertEquals(1, ((ListView) contacts.findViewById(R.id.listview)).getSelectedItemPosition());
        assertEquals("T", text(contacts, R.id.letterPreviewTxtv));

        // 安娜 and Tom are ticked and Tom is moved to 科目二, so the button counts 2. Saving stores 安娜
        // at state 1 and Tom at state 2, and leaves 张三 out.
        tapIn(contacts, R.id.listview, "安娜", R.id.item_view);
        tapIn(contacts, R.id.listview, "Tom", R.id.item_view);
        tapIn(contacts, R.id.listview, "Tom", R.id.tv_category);
        pick("科目二");
        assertEquals("确认添加(2)", text(contacts, R.id.btn_add));
        click(contacts, R.id.btn_add);
        String saved = students.students(coachId);
        assertTrue(saved, saved.contains("\"name\":\"安娜\",\"phone\":\"13700004003\",\"headIcon\":\"\",\"coachRemark\":\"\",\"state\":1"));
        assertTrue(saved, saved.contains("\"name\":\"Tom\",\"phone\":\"13900004002\",\"headIcon\":\"\",\"coachRemark\":\"\",\"state\":2"));
        assertFalse(saved.contains("张三"));
        assertEquals("科目一 1", tabText(StudentCategory.SUBJECT_1));
        assertEquals("科目二 1", tabText(StudentCategory.SUBJECT_2));

        // The third dialog button closes both the import dialog and the ways-of-adding dialog.
        answer(R.id.btn_dialog_third);
        assertNull(screen(ImportContactsDialogFragment.class));
        assertNull(screen(WaysOfAddStudentsDialogFragment.class));
    }

    @Test
    public void newWechatStudentsComeTwentyAPageAndOneIsAcceptedIntoTheCategoryChosen() throws Exception {
        // Twenty-one followers get phones 13700005001 to 13700005021. The first page holds 20, and
        // scrolling loads the 21st.
        for (int i = 1; i <= 21; i++) {
            students.follow(coachId, "学员" + (100 + i), "1370000" + (5000 + i));
        }
        View tab = openTab();
        assertEquals("21", text(tab, R.id.tv_newstu_count));
        click(tab, R.id.click_view_newstu_notify);
        View fresh = screen(NewStudentsDialogFragment.class);
        assertEquals(20, rows(fresh, R.id.recyclerview).size());
        scrollToEnd(fresh);
        assertEquals(21, rows(fresh, R.id.recyclerview).size());

        // 学员107 is i = 7, so its phone is 13700005007. Choosing 科目四 before accepting stores state
        // 4 and type 1, swaps its accept button for the accepted mark, and lowers the new count
        // from 21 to 20.
        tapIn(fresh, R.id.recyclerview, "学员107", R.id.tv_category);
        pick("科目四");
        assertEquals("科目四", text(row(fresh.findViewById(R.id.recyclerview), "学员107"), R.id.tv_category));
        tapIn(fresh, R.id.recyclerview, "学员107", R.id.btn_accept);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        View accepted = row(fresh.findViewById(R.id.recyclerview), "学员107");
        assertEquals(View.VISIBLE, accepted.findViewById(R.id.view_accepted).getVisibility());
        assertEquals(View.INVISIBLE, accepted.findViewById(R.id.btn_accept).getVisibility());
        assertTrue(students.students(coachId).contains("\"name\":\"学员107\",\"phone\":\"13700005007\",\"headIcon\":\"\",\"coachRemark\":\"\",\"state\":4,\"type\":1"));

        click(fresh, R.id.back);
        assertEquals("科目四 1", tabText(StudentCategory.SUBJECT_4));
        assertEquals("20", text(tab, R.id.tv_newstu_count));
    }

    @Test
    public void aStudentIsPinnedUnpinnedAndMovedToAnotherCategoryFromItsRow() throws Exception {
        students.add(coachId, "安然", "13800006001", 1);
        students.add(coachId, "白雪", "13800006002", 1);
        students.add(coachId, "陈晨", "13800006003", 1);
        openTab();
        View page = page(StudentCategory.SUBJECT_1);

        // Pinning puts 陈晨 first with the top tag. Unpinning returns the list to pinyin order.
        tapIn(page, R.id.recyclerview, "陈晨", R.id.iv_more);
        pick("置顶");
        assertEquals(Arrays.asList("陈晨", "安然", "白雪"), names(page));
        assertEquals(View.VISIBLE, row(page.findViewById(R.id.recyclerview), "陈晨").findViewById(R.id.iv_top_tag).getVisibility());
        tapIn(page, R.id.recyclerview, "陈晨", R.id.iv_more);
        pick("取消置顶");
        assertEquals(Arrays.asList("安然", "白雪", "陈晨"), names(page));

        // Moving 白雪 to 已毕业 takes it off the 科目一 page, lowers that count to 2, and lists it on the
        // graduated page.
        tapIn(page, R.id.recyclerview, "白雪", R.id.iv_more);
        pick("已毕业");
        assertEquals(Arrays.asList("安然", "陈晨"), names(page));
        assertEquals("科目一 2", tabText(StudentCategory.SUBJECT_1));
        assertEquals("已毕业 1", tabText(StudentCategory.GRADUATED_STU));
        assertEquals(Arrays.asList("白雪"), names(page(StudentCategory.GRADUATED_STU)));
    }

    @Test
    public void theInviteLinkAndTheQrCardAreShared() throws Exception {
        View tab = openTab();
        click(tab, R.id.click_view_add_stu);
        View ways = screen(WaysOfAddStudentsDialogFragment.class);
        click(ways, R.id.view_invite_page);
        click(screen(InviteFillFormDialogFragment.class), R.id.btn_invite);
        // The share popup offers four platforms. Picking 微信 only shows a not-installed toast.
        AdapterView<?> platforms = (AdapterView<?>) popup().findViewById(R.id.gridview);
        assertEquals(4, platforms.getCount());
        tapRow(platforms, "微信");
        assertEquals("微信客户端未安装", ShadowToast.getTextOfLatestToast());
        click(screen(InviteFillFormDialogFragment.class), R.id.back);

        click(ways, R.id.view_qr_code);
        View card = screen(ShareQrcodeDialogFragment.class);
        assertEquals("王教练", text(card, R.id.tv_name));
        final android.widget.ImageView qrCode = (android.widget.ImageView) card.findViewById(R.id.iv_qrcode);
        // The QR image loads after the card opens, so the test waits until the image view has a
        // drawable.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qrCode.getDrawable() != null;
            }
        });
        // With a package named com.tencent.mm installed in the shadow package manager, the moments
        // share ends in the share-failed toast, leading space included.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new android.content.pm.ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        click(card, R.id.view_share_weixin_moments);
        assertEquals(" 分享失败", ShadowToast.getTextOfLatestToast());
    }
}
