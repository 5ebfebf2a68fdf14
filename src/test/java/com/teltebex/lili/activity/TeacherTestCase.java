package com.teltebex.lili.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import app.api.ApiEndpoints;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.EditUserInfoBean;
import com.teltebex.lili.client.ClientService;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.recruit.RecruitTestCase;
import com.teltebex.lili.service.HeartBeatService;
import com.teltebex.lili.utils.HttpClientUtil;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.time.Duration;

/**
 * The logged-in coach of RecruitTestCase on the main screen, whose tabs and side menu are used as
 * the coach uses them.
 */
public abstract class TeacherTestCase extends RecruitTestCase {

    private ServiceController<HeartBeatService> heartBeat;

    @After
    public void goOfflineAndLeaveThePlace() {
        if (heartBeat != null) {
            heartBeat.destroy();
        }
        System.clearProperty("baidu.location");
    }

    /** Taps the tab of the bottom menu and returns its page. */
    protected View tab(int tabId) throws Exception {
        activity.findViewById(tabId).performClick();
        settle();
        return activity.getSupportFragmentManager().findFragmentByTag("tab" + tabId).getView();
    }

    /** The coach starts the app again (restartMainScreen); returns the new main screen's home. */
    protected View restart() throws Exception {
        restartMainScreen();
        settle();
        return tab(R.id.rb_home);
    }

    /** Closes the screen of that class. */
    protected void close(Class<? extends Fragment> type) throws Exception {
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName())).dismiss();
        settle();
    }

    /** The coach's city is the one with that id, as the profile screen sends it. */
    protected void moveTo(int cityId, String cityName) throws Exception {
        EditUserInfoBean city = new EditUserInfoBean();
        city.cityId = cityId;
        city.cityName = cityName;
        HttpClientUtil.put(activity, null, MessageFormat.format(ApiEndpoints.COACH_DETAIL_PATH, coachId),
                HttpClientUtil.toPostRequest(city), null, null);
        waitForRequests();
    }

    /** The device reports the place (latitude,longitude,city) from now on, once a second. */
    protected static void locateAt(String place) throws Exception {
        System.setProperty("baidu.location", place);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        settle();
    }

    /** The coach's client logs in on the socket, as going out does, and the heartbeat keeps it online. */
    protected void goOnline() throws Exception {
        // ClientService is a singleton: the client of an earlier test is gone with its server
        Field instance = ClientService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ClientService.getInstance().sendLogin();
        waitFor(() -> shadowOf(App.getInstance()).peekNextStartedService() != null);
        Intent start = shadowOf(App.getInstance()).getNextStartedService();
        heartBeat = Robolectric.buildService(HeartBeatService.class, start).create().startCommand(0, 1);
    }
}
