package com.teltebex.lili.fragment.setting;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.order.OrderTestCase;
import com.teltebex.lili.server.NoticeApi;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * The logged-in coach of OrderTestCase, whose settings, messages and students are opened over
 * TeacherActivity as the personal menu and the message tab will open them.
 */
public abstract class SettingTestCase extends OrderTestCase {

    protected NoticeApi notices;

    @Before
    public void reachTheNotices() {
        notices = NoticeApi.of(server);
    }

    /** The text of the dialog shown last. */
    protected static String dialogText() {
        shadowOf(Looper.getMainLooper()).idle();
        return allText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Whether the row shows its red point. */
    protected static boolean redPoint(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Types the text into a search field, as a keystroke would. */
    protected static void type(View root, int id, String text) throws Exception {
        ((TextView) root.findViewById(id)).setText(text);
        settle();
    }

    /** The names the list of the students shows now, top first. */
    protected static String names(View students) {
        StringBuilder names = new StringBuilder();
        for (View row : rows(students, R.id.mListView)) {
            names.append(allText(row).trim().replaceAll("\\s+", " ")).append('|');
        }
        return names.toString();
    }

    /** The server's reply to a GET of the path with the token, as a client other than the app. */
    protected String get(String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + server.server() + "/" + path).openConnection();
        connection.setRequestProperty("token", token);
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
