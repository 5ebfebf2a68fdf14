/*
 * Tests the coach's socket client after a real login: the login sent when going online, a refused
 * login sent again, position reports, the ping and pong keep-alive, and reconnecting after the
 * server drops the link. Each test resets the ClientService singleton and logs in to get the coach
 * id. It then runs HeartBeatService by hand: heartBeatStarted takes the service start the client
 * asked for from the shadow and runs it, and that start is how a test sees a finished login. Pongs
 * are counted through EventBus DurationHolder events, and assertions read the logins and reports
 * the socket server recorded.
 */
package com.teltebex.lili.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.event.DurationHolder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.teltebex.lili.App;
import com.teltebex.lili.AppTestCase;
import com.teltebex.lili.server.SocketServer;
import com.teltebex.lili.service.HeartBeatService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The coach's live connection, from a real login against the replacement servers: ClientService
 * called as CoachObeyOrderFragment and MainFragment call it, HeartBeatService run as Android runs
 * the service the client starts.
 */
public class ClientServiceTest extends AppTestCase {

    private String coachId;
    private ServiceController<HeartBeatService> heartBeat;
    /**
     * onPong adds to the counter and waitFor polls it, so it is kept atomic.
     */
    private final AtomicInteger pongs = new AtomicInteger();

    @Before
    public void logIn() throws Exception {
        // ClientService is a singleton: each test starts with none, as the app does
        Field instance = ClientService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static field set to null, no connection or retry state from an earlier test
        // carries over into this one.
        instance.set(null, null);
        coachId = logInAs("13800000001");
    }

    @After
    public void stopHeartBeat() {
        EventBus.getDefault().unregister(this);
        // heartBeat stays null in tests where the client never asked for the service.
        if (heartBeat != null) {
            heartBeat.destroy();
        }
    }

    @Subscribe
    public void onPong(DurationHolder pong) {
        pongs.incrementAndGet();
    }

    /** Runs the HeartBeatService start the client asked for, if any. */
    private boolean heartBeatStarted() {
        // Returns false until the client asks for the service, which keeps waitFor polling; each
        // true result uses up one start request.
        Intent start = shadowOf(App.getInstance()).getNextStartedService();
        if (start == null) {
            return false;
        }
        assertEquals(HeartBeatService.class.getName(), start.getComponent().getClassName());
        // The service is created once, and later starts go to the same instance, as Android sends
        // repeat starts to a running service.
        if (heartBeat == null) {
            heartBeat = Robolectric.buildService(HeartBeatService.class, start).create();
        }
        // Flags 0 and start id 1 stand for a plain start.
        heartBeat.withIntent(start).startCommand(0, 1);
        return true;
    }

    private void goOut() throws Exception {
        // The login is sent asynchronously; the service start that follows signals that it went
        // through, and isOnline must then be true.
        ClientService.getInstance().sendLogin();
        waitFor(this::heartBeatStarted);
        assertTrue(HeartBeatService.isOnline());
    }

    @Test
    public void goingOutLogsTheClientIn() throws Exception {
        assertFalse(HeartBeatService.isOnline());
        goOut();
        assertEquals(Arrays.asList(coachId), socket.logins());
    }

    @Test
    public void aRefusedLoginIsSentAgainAfterFiveSeconds() throws Exception {
        String token = App.getAppData().getToken();
        // The server refuses a token it never issued, so a second later no login is recorded; once
        // the real token is back, the login sent again about five seconds later succeeds.
        App.getAppData().setToken("not-issued");
        ClientService.getInstance().sendLogin();
        Thread.sleep(1000);
        assertTrue(socket.logins().isEmpty());
        App.getAppData().setToken(token);
        waitFor(this::heartBeatStarted);
        assertEquals(Arrays.asList(coachId), socket.logins());
    }

    @Test
    public void positionsAreReportedWhileOnline() throws Exception {
        goOut();
        // The property gives latitude, longitude, city and direction; the listener keeps the
        // reading that the LocationClient delivers when the main looper idles.
        System.setProperty("baidu.location", "31.2304,121.4737,上海市,90.5");
        final BDLocation[] fix = new BDLocation[1];
        LocationClient locationClient = new LocationClient(App.getInstance());
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                fix[0] = location;
            }
        });
        locationClient.start();
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("baidu.location");

        // The report must carry the reading's longitude and latitude and its direction as the
        // float 90.5.
        ClientService.getInstance().sendLocation(fix[0]);
        waitFor(() -> socket.reports().size() == 1);
        SocketServer.Report report = socket.reports().get(0);
        assertEquals(coachId, report.coachId);
        assertEquals(121.4737, report.longitude, 1e-9);
        assertEquals(31.2304, report.latitude, 1e-9);
        assertEquals(90.5f, report.direction, 1e-6f);
    }

    @Test
    public void pongsKeepTheCoachOnlineAndWithoutThemTheClientLogsInAgain() throws Exception {
        goOut();
        EventBus.getDefault().register(this);
        // Each 30 s of main-looper time sends one ping, and the loop waits for its pong before
        // going on, so after four rounds the last pong came at 120 s.
        for (int i = 1; i <= 4; i++) {
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            final int ping = i;
            waitFor(() -> pongs.get() == ping);
        }
        assertTrue(HeartBeatService.isOnline());

        // the last pong came at 120 s: at 240 s it is more than 90 s old
        socket.setPongs(false);
        // With pongs turned off, the loop stops as soon as the service reports offline, and it
        // stops after four steps in any case, so a missed timeout fails the assertion instead of
        // looping on.
        for (int i = 0; i < 4 && HeartBeatService.isOnline(); i++) {
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        }
        assertFalse(HeartBeatService.isOnline());
        waitFor(this::heartBeatStarted);
        // A second login for the same coach shows the client logged in again on its own after
        // going offline.
        assertEquals(Arrays.asList(coachId, coachId), socket.logins());
        assertTrue(HeartBeatService.isOnline());
    }

    @Test
    public void aDroppedConnectionReconnectsAndLogsInAgain() throws Exception {
        goOut();
        // Closing the connections on the server side makes the client reconnect, which ends in a
        // new service start and a second login.
        socket.dropConnections();
        waitFor(this::heartBeatStarted);
        assertEquals(Arrays.asList(coachId, coachId), socket.logins());
        assertTrue(HeartBeatService.isOnline());
    }
}
