/*
 * Gives a command-line entry that runs the whole app against local replacement servers. main
 * starts the API server, registering the account from the system property when it has the
 * phone:password form, then the socket server, and publishes their addresses as system properties
 * before the Run test boots the app. Run walks the screens by taking each activity the current one
 * started and launching it with Robolectric, printing the visible texts of each screen; logging
 * in, the screenshot and the tab walk follow in that order. The process exits 0 only when Run
 * passed.
 */
package com.teltebex.lili;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiEndpoints;

import com.teltebex.lili.activity.TeacherActivity;
import com.teltebex.lili.activity.WelcomeActivity;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.server.ApiServer;
import com.teltebex.lili.server.SocketServer;
import com.teltebex.lili.utils.QiniuUploadUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command: starts the replacement servers (API and socket), boots App under Robolectric, launches
 * WelcomeActivity and follows the app from screen to screen, printing each screen and saving a
 * screenshot of the last one to target/start.png. With an account (-Dlili.account=phone:password),
 * which the server is started with, it logs in on the login screen and prints the main screen and
 * each tab it switches to; the screenshot is then the home tab's.
 */
public class Start {

    /** The setting of the account to log in with, phone:password. */
    static final String ACCOUNT_PROPERTY = "lili.account";

    public static void main(String[] args) {
        ApiServer server = ApiServer.start(0);
        // A limit of 2 keeps any later colons in the password; an unset property splits to one
        // empty part, so no account is added.
        String[] account = System.getProperty(ACCOUNT_PROPERTY, "").split(":", 2);
        if (account.length == 2) {
            server.addAccount(account[0], account[1], "王教练");
        }
        SocketServer socket = SocketServer.start(server, 0);
        // Set before JUnitCore boots the app, so its requests, socket and uploads go to these
        // local servers.
        System.setProperty(ApiEndpoints.SERVER_PROPERTY, server.server());
        System.setProperty(ApiEndpoints.SOCKET_PORT_PROPERTY, String.valueOf(socket.port()));
        System.setProperty(QiniuUploadUtils.UPLOAD_HOST_PROPERTY, server.server() + "/upload");
        System.out.println("API server on " + server.server() + ", socket server on port " + socket.port());
        // Run's failures are printed as stack traces below.
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        socket.stop();
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * A 360×640 dp screen at xhdpi, twice the base density, so the window measures about 720×1280
     * px; native graphics make the screenshot hold real pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {

        @Test
        public void start() throws Exception {
            // setup() takes the activity through create, start and resume until it is visible.
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            print(activity);
            // the splash moves on after 3 s: the guide on a first start
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // Takes the screen the splash started after its delay, if it started one.
            activity = follow(activity);
            View enter = activity.findViewById(R.id.btn_enter);
            // Only a screen that has an enter button, such as the guide, gets this click; the
            // screen it starts is then taken in turn.
            if (enter != null) {
                enter.performClick();
                activity = follow(activity);
            }
            String[] account = System.getProperty(ACCOUNT_PROPERTY, "").split(":", 2);
            // Same parsing as main, so a login is tried only when main added the account.
            if (account.length == 2) {
                activity = logIn(activity, account[0], account[1]);
            }
            // Lets one second of delayed main-looper work run before the screenshot.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            screenshot(activity, new File("target/start.png"));
            // The tabs are walked only when the login reached the main screen.
            if (activity instanceof TeacherActivity) {
                switchTabs((TeacherActivity) activity);
            }
        }

        /** Logs in on the login screen and follows the app to the main screen. */
        private static Activity logIn(Activity login, String phone, String password) throws Exception {
            View root = login.getWindow().getDecorView();
            ((TextView) root.findViewById(R.id.et_phone_number)).setText(phone);
            ((TextView) root.findViewById(R.id.et_password)).setText(password);
            root.findViewById(R.id.btn_login).performClick();
            // The login reply is what starts the next screen, so it must be handled before follow
            // looks for that screen.
            AppTestCase.waitForRequests();
            Activity main = follow(login);
            // Lets the requests the main screen sent on opening finish, so the tabs and screenshot
            // show their data.
            AppTestCase.waitForRequests();
            return main;
        }

        /** Switches to each tab of the main screen in turn, printing its page, and back home. */
        private static void switchTabs(TeacherActivity main) throws Exception {
            ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bottom_menu);
            // Runs i from 1 to count and clicks child i % count, so home is clicked last: with
            // four tabs the order is 1, 2, 3, 0.
            for (int i = 1; i <= tabs.getChildCount(); i++) {
                TextView tab = (TextView) tabs.getChildAt(i % tabs.getChildCount());
                tab.performClick();
                AppTestCase.waitForRequests();
                StringBuilder texts = new StringBuilder();
                collectTexts(main.findViewById(R.id.main_content), texts);
                System.out.println("Tab: " + tab.getText() + " |" + texts);
            }
        }

        private static Activity follow(Activity from) {
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // launched once; when nothing was started the current screen stays.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                return from;
            }
            // The intent is handed on so the new screen sees its extras.
            Activity activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            // Runs the work the new screen posted while starting before its texts are printed.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            print(activity);
            return activity;
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> classOf(Intent intent) {
            try {
                // Loads the class named by the intent's component; an unknown name becomes an
                // IllegalStateException that fails the run.
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void print(Activity activity) {
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("Screen: " + activity.getClass().getSimpleName() + " |" + texts);
        }

        private static void collectTexts(View view, StringBuilder texts) {
            // Invisible and gone views are skipped together with all their children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                CharSequence hint = ((TextView) view).getHint();
                // Text wins over hint: an empty field whose hint is Phone adds " (Phone) |".
                if (text != null && text.length() > 0) {
                    texts.append(' ').append(text).append(" |");
                } else if (hint != null && hint.length() > 0) {
                    texts.append(" (").append(hint).append(") |");
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), texts);
                }
            }
        }

        private static void screenshot(Activity activity, File file) throws Exception {
            View root = activity.getWindow().getDecorView();
            // Uses the decor view's laid-out size, so the screen must have been laid out before
            // this call.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Creates the target folder when it is missing.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getPath());
        }
    }
}
