/*
 * Checks the splash screen's three ways on: stored poster and base data, auto-login with a stored
 * token, and the timed move to the guide or to login. Each test builds fresh WelcomeActivity
 * instances with Robolectric and reads which activity each one started.
 */
package com.teltebex.lili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltebex.lili.App;
import com.teltebex.lili.AppTestCase;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.SaveDataPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class WelcomeActivityTest extends AppTestCase {

    /**
     * getNextStartedActivity takes the intent off the queue, so each call sees a later start, and
     * null means no further start.
     */
    private static Class<?> next(WelcomeActivity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void splashStoresBaseDataAndPosterAndShowsThePosterOnTheNextStart() throws Exception {
        final String pic = "http://" + server.server() + "/files/poster.png";
        final String link = "http://" + server.server() + "/files/link.png";
        server.setPoster(pic, link);

        // On the first start nothing is stored yet, so no poster shows and the skip button is
        // there; once requests finish, the base data and poster URL are saved.
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_jump).getVisibility());
        assertNull(((ImageView) first.findViewById(R.id.img_poster)).getDrawable());
        waitForRequests();
        assertNotNull(App.getAppData().getBaseData("coach.onwork.notice"));
        assertEquals(pic, SaveDataPreferences.load(first, "poster_img", ""));

        // The second start finds the stored URL and loads the image asynchronously, hence the
        // wait; tapping the image views the link.
        WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final ImageView poster = (ImageView) second.findViewById(R.id.img_poster);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return poster.getDrawable() != null;
            }
        });
        poster.performClick();
        Intent open = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());
    }

    @Test
    public void autoLoginKeepsAValidSessionAndARefusedOneLogsOut() throws Exception {
        // A real login on the fake server yields a token, which is stored the way the app stores
        // it after logging in.
        String coachId = server.addAccount("13800000001", "secret", "王教练");
        JsonObject reply = JsonParser.parseString(post("login", "mobile=13800000001&password=secret")).getAsJsonObject();
        App.getAppData().setUserId(coachId);
        App.getAppData().setToken(reply.getAsJsonObject("data").get("token").getAsString());
        App.getAppData().setPassword("secret");

        WelcomeActivity valid = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitForRequests();
        // Two taps start only one activity, since the second call of next finds nothing.
        valid.findViewById(R.id.btn_jump).performClick();
        valid.findViewById(R.id.btn_jump).performClick();
        assertEquals(TeacherActivity.class, next(valid));
        assertNull(next(valid));

        // A stale token is refused, and the splash sends the coach to login.
        App.getAppData().setToken("stale");
        WelcomeActivity refused = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitForRequests();
        refused.findViewById(R.id.btn_jump).performClick();
        assertEquals(LoginActivity.class, next(refused));
    }

    @Test
    public void splashMovesOnToTheGuideFirstAndToLoginWhenTheVersionIsUnchanged() throws Exception {
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The splash waits 3 seconds: at 2900 ms nothing has started, and after another 100 ms the
        // guide has.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(next(first));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(GuideActivity.class, next(first));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_enter).performClick();
        assertEquals(LoginActivity.class, Class.forName(shadowOf(guide).getNextStartedActivity().getComponent().getClassName()));

        // A later start, after the guide has been passed, goes straight to login.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        again.findViewById(R.id.btn_jump).performClick();
        assertEquals(LoginActivity.class, next(again));
    }
}
