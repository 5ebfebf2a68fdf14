package com.teltebex.lili;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.api.ApiEndpoints;

import com.teltebex.lili.activity.LoginActivity;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.server.ApiServer;
import com.teltebex.lili.server.SocketServer;
import com.teltebex.lili.utils.QiniuUploadUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Runs the real App under Robolectric against fresh replacement servers (API and socket) on
 * loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;
    protected SocketServer socket;

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        socket = SocketServer.start(server, 0);
        System.setProperty(ApiEndpoints.SERVER_PROPERTY, server.server());
        System.setProperty(ApiEndpoints.SOCKET_PORT_PROPERTY, String.valueOf(socket.port()));
        System.setProperty(QiniuUploadUtils.UPLOAD_HOST_PROPERTY, server.server() + "/upload");
    }

    @After
    public void stopServer() {
        socket.stop();
        server.stop();
    }

    /**
     * Gives the phone an account (password "secret", name 王教练) and logs in with it through the
     * login screen, as a coach does; returns the coachId.
     */
    protected String logInAs(String phone) throws Exception {
        String coachId = server.addAccount(phone, "secret", "王教练");
        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        View login = loginScreen.get().getWindow().getDecorView();
        ((TextView) login.findViewById(R.id.et_phone_number)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        waitForRequests();
        // the login screen finished itself; Android destroys it
        loginScreen.pause().stop().destroy();
        return coachId;
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until no request of the app is running and their replies are handled. */
    public static void waitForRequests() throws Exception {
        Field field = OkHttpManager.class.getDeclaredField("client");
        field.setAccessible(true);
        final Dispatcher dispatcher = ((OkHttpClient) field.get(OkHttpManager.getInstance())).dispatcher();
        Callable<Boolean> done = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0;
            }
        };
        // A call counts as done once its reply is posted to the main looper; handling the reply
        // may start the next call of a chain, which is waited for in turn.
        do {
            waitFor(done);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.call());
    }

    /** Posts a form to the server as a client other than the app would, and returns the reply. */
    protected String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + server.server() + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
