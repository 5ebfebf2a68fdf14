/*
 * Checks the chat rules one at a time: how the sender id picks the notification title, the text
 * each message type gives, that an open chat keeps its own messages silent, and that the place
 * picker sends only a confirmed place. The notified helper cancels all notifications, delivers one
 * message and reads back notification 3000. Each assertion therefore sees only what that one
 * message raised.
 */
package com.teltebex.lili.activity.rongchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.teltebex.lili.coach.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class ChatRulesTest extends ChatTestCase {

    /** A kind of message this app does not know. */
    static class CardMessage extends MessageContent {
        /**
         * Nothing is written to the parcel; as a bare MessageContent subclass it matches no known
         * type, which yields the unknown-type text asserted below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    private static String notified(String senderId, MessageContent content) throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first makes a null result mean this message raised nothing, not that an older
        // notification was missed.
        manager.cancelAll();
        RongIMClient.getInstance().receive(senderId, content);
        settle();
        Notification notification = chatNotification();
        // The result reads as title, colon, text, for example '李同学: 收到'.
        return notification == null ? null
                : shadowOf(notification).getContentTitle() + ": " + shadowOf(notification).getContentText();
    }

    @Test
    public void coachIdsTakeTheCoachsOwnNameAndStudentIdsTheStudentsName() throws Exception {
        inBackground(true);
        // The id 1009-c is titled with a coach name, 王教练, while s1 takes the student name the base
        // class added.
        assertEquals("王教练: 收到", notified("1009-c", TextMessage.obtain("收到")));
        assertEquals("李同学: 收到", notified("s1", TextMessage.obtain("收到")));
    }

    @Test
    public void theNotificationTextTellsTheTypeOfTheMessage() throws Exception {
        inBackground(true);
        // Image and file messages are made from empty parcels, so they carry no content and only
        // their type decides the text.
        assertEquals("李同学: [图片]", notified("s1", ImageMessage.CREATOR.createFromParcel(Parcel.obtain())));
        assertEquals("李同学: [位置]", notified("s1", LocationMessage.obtain(22.54, 113.95, "科技园", Uri.EMPTY)));
        assertEquals("李同学: [文件]", notified("s1", FileMessage.CREATOR.createFromParcel(Parcel.obtain())));
        assertEquals("李同学: [未知类型的消息]", notified("s1", new CardMessage()));
    }

    @Test
    public void aMessageNotifiesOnlyWhenItsChatIsNotOpen() throws Exception {
        // The app is not put in the background here; while s1's chat is open only s1 stays silent,
        // s2 notifies, and s1 notifies again once the chat screen is destroyed.
        openChat("s1", "李同学");
        assertNull(notified("s1", TextMessage.obtain("好的")));
        assertEquals("赵同学: 在吗", notified("s2", TextMessage.obtain("在吗")));
        chatScreen.pause().stop().destroy();
        assertEquals("李同学: 到了", notified("s1", TextMessage.obtain("到了")));
    }

    @Test
    public void onlyAConfirmedPlaceIsSentTheMapCentreAsItsAddressAlone() throws Exception {
        ConversationActivity chat = openChat("s1", "李同学");
        find(root(chat), TextView.class, "位置").performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity picker = start(BaiduLocationActivity.class, pick);
        // Backing out of the picker hands back RESULT_CANCELED with no data, and the chat sends
        // nothing.
        click(root(picker), R.id.back);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(Collections.emptyList(), messages(chat));

        find(root(chat), TextView.class, "位置").performClick();
        pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        picker = start(BaiduLocationActivity.class, pick);
        // Confirming without tapping a row sends only the map centre's address, with no place name
        // after it.
        click(root(picker), R.id.tv_search);
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        assertEquals(Arrays.asList("[位置] 南山区科技中二路"), messages(chat));

        // with no fix nothing is sent; the next fix is taken
        String fix = System.getProperty("baidu.location");
        // Without the location property the picker has no position, so confirming shows the
        // '请先选择一个位置' toast and the picker stays open.
        System.clearProperty("baidu.location");
        find(root(chat), TextView.class, "位置").performClick();
        pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        picker = start(BaiduLocationActivity.class, pick);
        click(root(picker), R.id.tv_search);
        assertEquals("请先选择一个位置", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        System.setProperty("baidu.location", fix);
        // Idling the main looper for one second lets the picker take the restored position, so the
        // second confirm finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(root(picker), R.id.tv_search);
        assertTrue(picker.isFinishing());
    }
}
