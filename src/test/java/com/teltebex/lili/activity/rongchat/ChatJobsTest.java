package com.teltebex.lili.activity.rongchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.teltebex.lili.activity.TeacherActivity;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.StudentInfoDialogFragment;
import com.teltebex.lili.fragment.plan.SearchDFM;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ChatJobsTest extends ChatTestCase {

    @Test
    public void aChatWithAStudentOpensFromTheStudentTitledWithTheNameAndListsWhatIsSent() throws Exception {
        ConversationActivity chat = openChat("s1", "李同学");
        assertEquals("李同学", text(root(chat), R.id.title));
        send(chat, "明天九点训练场见");
        send(chat, "带上身份证");
        assertEquals(Arrays.asList("明天九点训练场见", "带上身份证"), messages(chat));
    }

    @Test
    public void aStudentsMessageNotifiesInTheBackgroundAndItsNotificationOpensTheChat() throws Exception {
        inBackground(true);
        RongIMClient.getInstance().receive("s2", TextMessage.obtain("教练，明天几点上课？"));
        settle();
        Notification notification = chatNotification();
        assertEquals("赵同学", shadowOf(notification).getContentTitle().toString());
        assertEquals("教练，明天几点上课？", shadowOf(notification).getContentText().toString());

        inBackground(false);
        TeacherActivity main = start(TeacherActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        ConversationActivity chat = start(ConversationActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("赵同学", text(root(chat), R.id.title));
        assertEquals(Arrays.asList("教练，明天几点上课？"), messages(chat));

        find(messageList(chat).getChildAt(0), ImageView.class, null).performClick();
        settle();
        StudentInfoDialogFragment info = (StudentInfoDialogFragment) ((AppCompatActivity) chat).getSupportFragmentManager()
                .findFragmentByTag(StudentInfoDialogFragment.class.getName());
        assertEquals("赵同学", text(info.getView(), R.id.tv_info_name));
    }

    @Test
    public void aPlaceIsPickedNearTheFixSentAsALocationAndShownOnAMapWhoseNavigationNeedsAMapApp() throws Exception {
        ConversationActivity chat = openChat("s1", "李同学");
        find(root(chat), TextView.class, "位置").performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        BaiduLocationActivity picker = start(BaiduLocationActivity.class, pick);
        View map = root(picker);
        assertEquals(Arrays.asList("南山区科技中二路", "科技园 南山区科技中二路", "世界之窗 南山区深南大道", "海岸城 南山区文心五路"),
                texts(map, R.id.lv_address));

        click(map, R.id.et_search);
        View search = ((AppCompatActivity) picker).getSupportFragmentManager().findFragmentByTag(SearchDFM.class.getName()).getView();
        ((TextView) search.findViewById(R.id.et_search_clear)).setText("海岸");
        settle();
        tapRow(search, R.id.lv_search_runtime, "海岸城");
        assertEquals("南山区文心五路", texts(map, R.id.lv_address).get(0));
        click(map, R.id.btn_backpos);
        assertEquals("南山区科技中二路", texts(map, R.id.lv_address).get(0));
        tapRow(map, R.id.lv_address, "世界之窗");
        click(map, R.id.tv_search);
        assertEquals(100, shadowOf(picker).getResultCode());

        shadowOf(chat).receiveResult(pick, 100, shadowOf(picker).getResultIntent());
        settle();
        assertEquals(Arrays.asList("[位置] 南山区深南大道 世界之窗"), messages(chat));

        tapRow(messageList(chat), "世界之窗");
        Activity preview = start(LocationPreviewActivity.class, shadowOf(chat).getNextStartedActivity());
        Marker marker = (Marker) ((MapView) root(preview).findViewById(R.id.mapView)).getMap().getOverlays().get(0);
        assertEquals(22.5360, marker.getPosition().latitude, 1e-9);
        assertEquals(113.9730, marker.getPosition().longitude, 1e-9);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(root(preview), R.id.right_but);
        assertEquals("未检测到百度地图和高德地图客户端", ShadowToast.getTextOfLatestToast());
    }
}
