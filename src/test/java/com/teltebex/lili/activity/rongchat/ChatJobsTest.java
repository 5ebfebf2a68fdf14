/*
 * Drives the coach app's chat features end to end under Robolectric: the message tab's centre rows
 * and chat list, a chat opened from a student's info, a background notification that leads back
 * into a chat, and a picked place sent as a location message. Each test first seeds notices or
 * incoming messages through the base class's server and chat client. It then opens screens and
 * reads their views back as plain strings, through the helpers below and those of ChatTestCase, so
 * assertions compare lists of text. Before each test the base class resets the chat context and
 * sets the device position and the places the map search knows.
 */
package com.teltebex.lili.activity.rongchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.teltebex.lili.activity.TeacherActivity;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.StudentInfoDialogFragment;
import com.teltebex.lili.fragment.plan.SearchDFM;
import com.teltebex.lili.fragment.setting.MsgListFragmentNew;
import com.teltebex.lili.fragment.setting.MsgListOrderFragment;
import com.teltebex.lili.server.NoticeApi;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatJobsTest extends ChatTestCase {

    @Test
    public void theMessageTabShowsTheNewestOfEachMessageKindWithRedPointsOpensItsListAndListsTheChats() throws Exception {
        // The coach gets one notice of kind 5 and two of kind 2; the kind-2 row later shows only
        // the title sent last, so the order of these sends matters.
        NoticeApi notices = NoticeApi.of(server);
        notices.send(coachId, 5, "认证提醒", "请完成教练认证", null, "200");
        notices.send(coachId, 2, "接单成功", "李同学的订单", "", "100");
        notices.send(coachId, 2, "课程结束", "请评价李同学", "", "106");
        // Two texts arrive from s1; its chat row shows the later one with an unread count of 2.
        RongIMClient.getInstance().receive("s1", TextMessage.obtain("教练好"));
        RongIMClient.getInstance().receive("s1", TextMessage.obtain("我到训练场了"));
        View tab = openMessageTab();
        assertEquals("消息中心", text(tab, R.id.title));
        View centre = tab.findViewById(R.id.msg_container);
        // Rows are read top to bottom as name plus newest title; the third kind got no notice, so
        // its row shows the empty text.
        assertEquals(Arrays.asList("系统消息 认证提醒", "订单消息 课程结束", "喱喱资讯 暂无新消息"), kinds(centre));
        View orders = kind(centre, "订单消息");
        // Index 2 of getCompoundDrawables is the right-hand drawable, the red point: it is set on
        // the row that got notices and null on the row that got none.
        assertNotNull(((TextView) orders.findViewById(R.id.tv_title)).getCompoundDrawables()[2]);
        assertNull(((TextView) kind(centre, "喱喱资讯").findViewById(R.id.tv_title)).getCompoundDrawables()[2]);
        // The row format is name, newest message and unread count in brackets; the name comes from
        // the students the base class adds to the orders.
        assertEquals(Arrays.asList("李同学 我到训练场了 (2)"), conversations(tab));

        // settle lets the click's fragment transaction run before the fragment is looked up by its
        // class-name tag.
        orders.performClick();
        settle();
        // The order list is a child of the MsgListFragmentNew dialog, so it is found through that
        // fragment's child manager, not the activity's.
        Fragment list = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MsgListFragmentNew.class.getName()))
                .getChildFragmentManager().findFragmentByTag(MsgListOrderFragment.class.getName());
        assertEquals("订单消息", text(list.getView(), R.id.title));
        // The row is looked up again after the list opened, showing that opening the list clears
        // its red point.
        assertNull(((TextView) kind(centre, "订单消息").findViewById(R.id.tv_title)).getCompoundDrawables()[2]);
    }

    /** The kinds of message the tab's centre shows: name and newest title. */
    private static List<String> kinds(View centre) {
        List<String> kinds = new ArrayList<String>();
        // Each child of the centre is taken as one row that holds both a title and a message view.
        for (int i = 0; i < ((ViewGroup) centre).getChildCount(); i++) {
            View row = ((ViewGroup) centre).getChildAt(i);
            kinds.add(text(row, R.id.tv_title) + " " + text(row, R.id.tv_msg));
        }
        return kinds;
    }

    /** The centre's row of the kind of message. */
    private static View kind(View centre, String name) {
        for (int i = 0; i < ((ViewGroup) centre).getChildCount(); i++) {
            if (text(((ViewGroup) centre).getChildAt(i), R.id.tv_title).equals(name)) {
                return ((ViewGroup) centre).getChildAt(i);
            }
        }
        // A missing row fails here with its name, not later with a null pointer.
        throw new AssertionError("no row of " + name);
    }

    @Test
    public void aChatWithAStudentOpensFromTheStudentTitledWithTheNameAndListsWhatIsSent() throws Exception {
        // openChat taps the chat button in a student info dialog and starts the chat activity from
        // the intent that tap issued.
        ConversationActivity chat = openChat("s1", "李同学");
        assertEquals("李同学", text(root(chat), R.id.title));
        send(chat, "明天九点训练场见");
        send(chat, "带上身份证");
        assertEquals(Arrays.asList("明天九点训练场见", "带上身份证"), messages(chat));
        // The chat screen is destroyed before the tab opens again; the row then shows the last
        // message sent and no unread count, since the coach sent both messages.
        chatScreen.pause().stop().destroy();
        assertEquals(Arrays.asList("李同学 带上身份证"), conversations(openMessageTab()));
    }

    @Test
    public void aStudentsMessageNotifiesInTheBackgroundAndItsNotificationOpensTheChat() throws Exception {
        // inBackground reports the app process at background importance, so the incoming message
        // is shown as a notification.
        inBackground(true);
        RongIMClient.getInstance().receive("s2", TextMessage.obtain("教练，明天几点上课？"));
        settle();
        // chatNotification reads the notification with id 3000 from the shadow manager.
        Notification notification = chatNotification();
        assertEquals("赵同学", shadowOf(notification).getContentTitle().toString());
        assertEquals("教练，明天几点上课？", shadowOf(notification).getContentText().toString());
        assertEquals(Arrays.asList("赵同学 教练，明天几点上课？ (1)"), conversations(openMessageTab()));

        inBackground(false);
        // The notification's content intent starts the main screen, which starts the chat in turn;
        // each screen is built from the intent the one before it issued.
        TeacherActivity main = start(TeacherActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        ConversationActivity chat = start(ConversationActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("赵同学", text(root(chat), R.id.title));
        assertEquals(Arrays.asList("教练，明天几点上课？"), messages(chat));

        // The first ImageView in the first message row is tapped, which shows the student info
        // dialog under its class-name tag.
        find(messageList(chat).getChildAt(0), ImageView.class, null).performClick();
        settle();
        StudentInfoDialogFragment info = (StudentInfoDialogFragment) ((AppCompatActivity) chat).getSupportFragmentManager()
                .findFragmentByTag(StudentInfoDialogFragment.class.getName());
        assertEquals("赵同学", text(info.getView(), R.id.tv_info_name));
    }

    @Test
    public void aPlaceIsPickedNearTheFixSentAsALocationAndShownOnAMapWhoseNavigationNeedsAMapApp() throws Exception {
        ConversationActivity chat = openChat("s1", "李同学");
        // The '位置' button starts the place picker for a result; the same intent is handed back
        // with the result later so the chat can match it to its request.
        find(root(chat), TextView.class, "位置").performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        BaiduLocationActivity picker = start(BaiduLocationActivity.class, pick);
        View map = root(picker);
        // The first row, for the map centre, carries the address of 科技园, the known place nearest
        // the device at 22.5400,113.9500; the other rows list each place by name and address.
        assertEquals(Arrays.asList("南山区科技中二路", "科技园 南山区科技中二路", "世界之窗 南山区深南大道", "海岸城 南山区文心五路"),
                texts(map, R.id.lv_address));

        // Typing '海岸' into the search dialog and tapping the 海岸城 result moves the map, so the
        // first address row becomes that place's address.
        click(map, R.id.et_search);
        View search = ((AppCompatActivity) picker).getSupportFragmentManager().findFragmentByTag(SearchDFM.class.getName()).getView();
        ((TextView) search.findViewById(R.id.et_search_clear)).setText("海岸");
        settle();
        tapRow(search, R.id.lv_search_runtime, "海岸城");
        assertEquals("南山区文心五路", texts(map, R.id.lv_address).get(0));
        // btn_backpos returns the map to the device position and brings back the first row's
        // earlier address.
        click(map, R.id.btn_backpos);
        assertEquals("南山区科技中二路", texts(map, R.id.lv_address).get(0));
        tapRow(map, R.id.lv_address, "世界之窗");
        // tv_search confirms the row tapped last, 世界之窗, and the picker ends with result code 100
        // rather than RESULT_OK.
        click(map, R.id.tv_search);
        assertEquals(100, shadowOf(picker).getResultCode());

        shadowOf(chat).receiveResult(pick, 100, shadowOf(picker).getResultIntent());
        settle();
        // A sent location is listed as the type tag, then the address, then the place name.
        assertEquals(Arrays.asList("[位置] 南山区深南大道 世界之窗"), messages(chat));

        tapRow(messageList(chat), "世界之窗");
        Activity preview = start(LocationPreviewActivity.class, shadowOf(chat).getNextStartedActivity());
        // The preview map's first overlay is the marker, at 世界之窗's coordinates as given in
        // baidu.places.
        Marker marker = (Marker) ((MapView) root(preview).findViewById(R.id.mapView)).getMap().getOverlays().get(0);
        assertEquals(22.5360, marker.getPosition().latitude, 1e-9);
        assertEquals(113.9730, marker.getPosition().longitude, 1e-9);
        // With checkActivities(true), starting an intent that no activity resolves throws instead
        // of passing silently; here the navigation button shows a toast that no map app was found.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(root(preview), R.id.right_but);
        assertEquals("未检测到百度地图和高德地图客户端", ShadowToast.getTextOfLatestToast());
    }
}
