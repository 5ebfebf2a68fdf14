/*
 * Checks the rules behind the settings screens: unread counts kept apart by message type and by
 * coach, the student list sorted by pinyin capital and filtered by search, and version strings
 * compared. queryCentre fills the centre list from the message-centre query and waits for its
 * requests. The unread counts are read afterwards from RedPointUtils.
 */
package com.teltebex.lili.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import app.event.RedPointState.RedPointType;

import com.teltebex.lili.bean.data.MsgCenterItem;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.server.StudentApi;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.HttpCommUtils;
import com.teltebex.lili.utils.RedPointUtils;

import helper.ActivityHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SettingRulesTest extends SettingTestCase {

    /**
     * Filled by queryCentre. It is cleared first so each query shows only its own result, and it
     * stays empty if the query fails.
     */
    private final List<MsgCenterItem> centre = new ArrayList<MsgCenterItem>();

    private void queryCentre() throws Exception {
        centre.clear();
        HttpCommUtils.queryMsgCenter(activity, new CommonUtils.TResultRunnable<List<MsgCenterItem>>() {
            @Override
            public void onSuccess(List<MsgCenterItem> result) {
                centre.addAll(result);
            }

            @Override
            public void onFail() {
            }
        });
        waitForRequests();
    }

    private static int unread(RedPointType type) {
        return RedPointUtils.getUnreadCountByType(type);
    }

    @Test
    public void eachTypeCountsItsOwnUnreadMessagesAndOpeningOneReadsOnlyIt() throws Exception {
        // Two news notices and one order notice go to this coach. One news notice goes to another
        // account and must not count here.
        String first = notices.send(coachId, 1, "资讯一", "", null, null);
        notices.send(coachId, 1, "资讯二", "", null, null);
        notices.send(coachId, 2, "订单一", "", "", "100");
        String other = server.addAccount("13800000002", "secret", "李教练");
        String othersNotice = notices.send(other, 1, "别人的资讯", "", null, null);
        queryCentre();
        // Two categories come back, news first with its newest title. The unread counts are 2 for
        // news, 1 for orders and 0 for system.
        assertEquals(2, centre.size());
        assertEquals("资讯二", centre.get(0).title);
        assertEquals(2, unread(RedPointType.MSG_CENTER_LILI_NEWS_RED_POINT));
        assertEquals(1, unread(RedPointType.MSG_CENTER_ORDER_RED_POINT));
        assertEquals(0, unread(RedPointType.MSG_CENTER_SYSTEM_RED_POINT));

        // Marking the same notice twice, and marking another coach's notice, lowers the news count
        // only by one, from 2 to 1.
        MsgListFragment.markMsgRead(activity, first);
        MsgListFragment.markMsgRead(activity, first);
        MsgListFragment.markMsgRead(activity, othersNotice);
        waitForRequests();
        queryCentre();
        assertEquals(1, unread(RedPointType.MSG_CENTER_LILI_NEWS_RED_POINT));
        assertEquals(1, unread(RedPointType.MSG_CENTER_ORDER_RED_POINT));
    }

    @Test
    public void studentsSortByTheCapitalOfTheirPinyinAndSearchMatchesNameOrPhoneAsTyped() throws Exception {
        StudentApi students = StudentApi.of(server);
        students.add(coachId, "张三", "13900000001", 0);
        students.add(coachId, "tina", "13900000002", 0);
        students.add(coachId, "3号学员", "13900000003", 0);
        students.add(coachId, "Tom", "13900000004", 0);
        students.add(coachId, "安娜", "13900000005", 0);
        View mine = show(new MyStudentsFragment());
        // tina and Tom share the group T whatever their case, and only the first row of a group
        // shows its capital.
        assertEquals("3 3号学员 13900000003|安娜 13900000005|T tina 13900000002|Tom 13900000004|Z 张三 13900000001|",
                names(mine));

        ListView list = (ListView) mine.findViewById(R.id.mListView);
        View letters = mine.findViewById(R.id.mLetterListView);
        // The letter bar is given a height of 260 pixels. The touch at y = ('T' - 'A') * 10 + 5 =
        // 195 lands mid-way in the twentieth 10-pixel band, and the list selects position 2, the
        // first T row.
        letters.layout(0, 0, 24, 260);
        long now = SystemClock.uptimeMillis();
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, ('T' - 'A') * 10 + 5, 0));
        assertEquals(2, list.getSelectedItemPosition());

        mine.findViewById(R.id.icet_search).requestFocus();
        // Search matches names and phones as typed. t finds tina but not Tom, zhang finds nothing
        // because pinyin is not searched, seven zeros match all five phones, and an empty box
        // shows no rows.
        type(mine, R.id.icet_search, "t");
        assertEquals("T tina 13900000002|", names(mine));
        type(mine, R.id.icet_search, "zhang");
        assertEquals("", names(mine));
        type(mine, R.id.icet_search, "0000000");
        assertEquals(5, list.getCount());
        type(mine, R.id.icet_search, "");
        assertEquals(0, list.getCount());
    }

    @Test
    public void aVersionIsCurrentUnlessTheServersIsLaterNumberByNumber() throws Exception {
        // Versions compare part by part as numbers. 0.9.9 and 1.0 count as current, while 1.0.1
        // and 1.10 are newer; 1.10 wins because 10 exceeds 0 in the second part.
        for (String[] newest : new String[][]{{"1.0", "当前已是最新版本"}, {"0.9.9", "当前已是最新版本"},
                {"1.0.1", "发现新版本1.0.1"}, {"1.10", "发现新版本1.10"}}) {
            server.putBaseData("app.version", newest[0]);
            ActivityHelper.checkVersion(activity);
            waitForRequests();
            assertTrue(dialogText(), dialogText().contains(newest[1]));
        }
    }
}
