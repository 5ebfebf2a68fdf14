package com.teltebex.lili.activity.rongchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.StudentInfoDialogFragment;
import com.teltebex.lili.fragment.plan.PlanTestCase;
import com.teltebex.lili.fragment.setting.MsgListFragmentNew;
import com.teltebex.lili.utils.rongchat.RongChatContext;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The logged-in coach of PlanTestCase, connected to the chat, with students of the orders; chats
 * are opened from the student's info as the app opens them. The device is at a place in Shenzhen,
 * near the places the map search knows.
 */
public abstract class ChatTestCase extends PlanTestCase {

    /** The chat opened last. */
    protected ActivityController<ConversationActivity> chatScreen;

    @Before
    public void startTheChatContext() throws Exception {
        // RongChatContext is a singleton: each test starts with a fresh one, as the app's process does
        Field instance = RongChatContext.class.getDeclaredField("mRongCloudInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        RongChatContext.init(RuntimeEnvironment.getApplication());
        server.orders.addStudent("s1", "李同学", "13900000001", 1, "", "");
        server.orders.addStudent("s2", "赵同学", "13900000002", 2, "", "");
        System.setProperty("baidu.location", "22.5400,113.9500,深圳市");
        System.setProperty("baidu.places", "科技园|南山区科技中二路|22.5405|113.9510;"
                + "海岸城|南山区文心五路|22.5170|113.9360;世界之窗|南山区深南大道|22.5360|113.9730");
    }

    @After
    public void leaveThePlace() {
        System.clearProperty("baidu.location");
        System.clearProperty("baidu.places");
    }

    /** Taps the chat button of the student's info, over the main screen, and opens the chat it asks for. */
    protected ConversationActivity openChat(String studentId, String name) throws Exception {
        StudentInfoDialogFragment info = StudentInfoDialogFragment.newInstance(new PlantClass(name, "", "", studentId), "1");
        info.show(activity.getSupportFragmentManager(), "info");
        settle();
        click(screen("info"), R.id.lay_msg);
        info.dismiss();
        chatScreen = Robolectric.buildActivity(ConversationActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        settle();
        return chatScreen.get();
    }

    /** Starts the screen the intent names, as Android does. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return screen;
    }

    protected static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** Types the text into the chat's box and taps send. */
    protected static void send(Activity chat, String text) throws Exception {
        ((EditText) find(root(chat), EditText.class, null)).setText(text);
        find(root(chat), TextView.class, "发送").performClick();
        settle();
    }

    /** The texts of the chat's messages, oldest first. */
    protected static List<String> messages(Activity chat) {
        List<String> texts = new ArrayList<String>();
        for (View row : rows(messageList(chat))) {
            texts.add(allText(row).trim());
        }
        return texts;
    }

    protected static ListView messageList(Activity chat) {
        return (ListView) find(root(chat), ListView.class, null);
    }

    /** The first view of the type (with the text, when one is given) in the tree. */
    protected static View find(View view, Class<? extends View> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Puts the app in the background, or brings it back, as the system reports its process. */
    protected static void inBackground(boolean background) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** Opens the message tab over the main screen, as the main screen's tab will show it. */
    protected View openMessageTab() throws Exception {
        new MsgListFragmentNew().show(activity.getSupportFragmentManager(), MsgListFragmentNew.class.getName());
        settle();
        return screen(MsgListFragmentNew.class);
    }

    /** The chats the message tab lists below its message-centre rows: "name newest-message (unread)". */
    protected static List<String> conversations(View tab) {
        List<String> texts = new ArrayList<String>();
        for (View row : rows(find(tab, ListView.class, null))) {
            TextView unread = (TextView) row.findViewById(R.id.rc_unread_message);
            if (unread != null) {
                texts.add(allText(row.findViewById(R.id.rc_content)).trim()
                        + (unread.getVisibility() == View.VISIBLE ? " (" + unread.getText() + ")" : ""));
            }
        }
        return texts;
    }

    /** The chat notification shown now, or null. */
    protected static Notification chatNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(3000);
    }
}
