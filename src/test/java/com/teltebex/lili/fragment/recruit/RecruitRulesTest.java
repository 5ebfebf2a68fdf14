/*
 * Checks the limits that the editors and server enforce, using the same helpers and the
 * replacement server. A card with six classes is refused. The editor refuses a sixth class with a
 * dialog and a sixth tag with a toast. Its save is refused for a 101-character profile or a card
 * with no classes. Prices in yuan with two decimals are kept exactly in fen, and a class that has
 * started hides every control that changes or closes it.
 */
package com.teltebex.lili.fragment.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.teltebex.lili.bean.EnrollVisCardEdit;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.utils.HttpPostUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the recruiting jobs rest on: a card holds one to five classes, five tags and a
 * profile of a hundred characters; prices typed in yuan are kept in fen; a class is changed and
 * closed only before it starts.
 */
public class RecruitRulesTest extends RecruitTestCase {

    @Test
    public void aCardHoldsOneToFiveClassesFiveTagsAndAProfileOfAHundredCharacters() throws Exception {
        // The server refuses a card with six classes, so the card stays "null".
        saveCard("一班", "二班", "三班", "四班", "五班", "六班");
        assertEquals("null", recruit.card(coachId));
        View edit = show(EditRecruitCardFragment.newInstance(saveCard("一班", "二班", "三班", "四班", "五班")));
        click(edit, R.id.btn_add_class);
        assertNull(screen(EditRecruitClassFragment.class));
        assertEquals("最多只能添加5个招生班型哦。", dialogText());

        // Six tags are tapped. The sixth is refused with a toast and its box stays unchecked.
        for (String tag : new String[]{"耐心细致", "准时守信", "通过率高", "不吸烟", "普通话标准", "可接送"}) {
            tapRow(edit, R.id.lay_tags, tag);
        }
        assertEquals("最多只能选择5个标签哦", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) row(edit.findViewById(R.id.lay_tags), "可接送")).isChecked());
        // With 101 characters the save is refused. The stored card keeps the empty profile and
        // tags that saveCard left.
        type(edit, R.id.edt_info, new String(new char[101]).replace('\0', '好'));
        assertEquals("最多可输入100个字", text(edit, R.id.tv_tips));
        click(edit, R.id.btn_go);
        assertTrue(recruit.card(coachId).contains("\"profile\":\"\",\"coachTag\":\"\""));
        // Exactly 100 characters are accepted. The five tags are stored in tap order, joined by
        // "|".
        type(edit, R.id.edt_info, new String(new char[100]).replace('\0', '好'));
        click(edit, R.id.btn_go);
        assertTrue(recruit.card(coachId).contains("\"coachTag\":\"耐心细致|准时守信|通过率高|不吸烟|普通话标准\""));

        EnrollVisCardEdit empty = new EnrollVisCardEdit();
        empty.setName("王教练");
        empty.setCityName("深圳市");
        empty.setArea("南山区");
        // A card without classes is refused on save with a dialog.
        click(show(EditRecruitCardFragment.newInstance(empty)), R.id.btn_go);
        assertEquals("请至少添加一个招生班型。", dialogText());
    }

    @Test
    public void pricesTypedInYuanAreKeptInFenToTheLastFen() throws Exception {
        View edit = show(EditRecruitCardFragment.newInstance(saveCard("C1普通班")));
        // Car-type row 2 is saved as drtype 3 with drtype2 0. 2188.88 yuan becomes 218888 fen and
        // 2088.88 becomes 208888, with no fen lost.
        View added = newClass(edit, "C1快班", 2);
        type(added, R.id.edt_price, "2188.88");
        type(added, R.id.edt_price_new, "2088.88");
        type(added, R.id.edt_place, "南山驾训场");
        click(added, R.id.btn_cancle);
        click(edit, R.id.btn_go);
        assertTrue(recruit.card(coachId), recruit.card(coachId).contains("\"drtype\":3,\"drtype2\":0,\"price\":218888,\"prePrice\":208888"));

        // With a null card the viewer loads the card from the server. Row 2's class shows as
        // C1/C2, and lay_c2 is hidden.
        tapClass(show(ViewRecruitCardFragment.newInstance(null)), "C1快班");
        View detail = screen(RecruitClassDetailFragment.class);
        assertEquals("C1/C2", text(detail, R.id.tv_c1));
        assertEquals("￥2088.88", text(detail, R.id.tv_price_c1));
        assertEquals("原价2188.88", text(detail, R.id.tv_price_c1_old));
        assertEquals(View.GONE, detail.findViewById(R.id.lay_c2).getVisibility());
    }

    @Test
    public void aClassThatStartedIsNoLongerChangedOrClosed() throws Exception {
        String li = follower("李丽", "13800002002");
        // Start is one minute ago but no earlier than today's 00:00, so the class stays on today's
        // tab and has already started. For example, at 00:00:30 the start is 00:00.
        long start = Math.max(CalendarUtil.getTimeInMillis("00:00", 0), System.currentTimeMillis() - 60000);
        int ccid = recruit.addClass(coachId, "科目二", "南山驾训场", start, 1, li);
        View list = show(new WechatClassFragment());
        tapRow(list, R.id.mRecyclerView, "科目二");
        View detail = screen(WechatClassDetailFragment.class);
        // A started class shows no close text and hides adding, updating and deleting students.
        assertEquals("", text(detail, R.id.right_but));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_add).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_update).getVisibility());
        assertEquals(View.GONE, row(detail.findViewById(R.id.mRecyclerView), "李丽").findViewById(R.id.tv_del).getVisibility());

        // Even a close request sent straight to the endpoint leaves the class, with its ccid, on
        // the server.
        HttpPostUtil.closeWechatClass(activity, null, String.valueOf(ccid), null);
        waitForRequests();
        assertTrue(recruit.wechatClasses(coachId).contains("\"ccid\":" + ccid));
    }

    /**
     * Reads the message of the latest dialog shown.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString();
    }
}
