package com.teltebex.lili.fragment.plan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teltebex.lili.AppTestCase;
import com.teltebex.lili.activity.TeacherActivity;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.server.PlanApi;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A logged-in coach with two cars, the school's order car (粤B10001, C1) and the coach's own
 * (粤B20002, C2), on TeacherActivity, which loaded them and the course list; the schedule is
 * opened as PlanFragment opens it once its city and certification gates are passed.
 */
public abstract class PlanTestCase extends AppTestCase {

    protected String coachId;
    protected String orderCarId;
    protected String ownCarId;
    protected PlanApi plan;
    protected TeacherActivity activity;
    protected ActivityController<TeacherActivity> controller;

    @Before
    public void logIn() throws Exception {
        coachId = logInAs("13800000001");
        plan = PlanApi.of(server);
        orderCarId = server.profiles().addCar(coachId, "粤B10001", "大众捷达", 1, true);
        ownCarId = server.profiles().addCar(coachId, "粤B20002", "丰田卡罗拉", 2, false);
        startMainScreen();
    }

    @After
    public void closeScreens() {
        controller.pause().stop().destroy();
    }

    /** Starts the main screen, which loads what the server holds for the coach logged in. */
    protected void startMainScreen() throws Exception {
        controller = Robolectric.buildActivity(TeacherActivity.class).setup();
        activity = controller.get();
        waitForRequests();
    }

    /** The coach starts the app again: a new main screen loads what the server holds now. */
    protected void restartMainScreen() throws Exception {
        controller.pause().stop().destroy();
        startMainScreen();
    }

    /** Opens the timed schedule, which loads today's classes a moment after it shows. */
    protected View openSchedule() throws Exception {
        new CoachesPlanFragment().show(activity.getSupportFragmentManager(), CoachesPlanFragment.class.getName());
        settle();
        return screen(CoachesPlanFragment.class);
    }

    /** Runs the screens' posted work and the requests they start until all is answered. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            waitForRequests();
        }
    }

    /** The view of the screen of that class, or null when it is not showing. */
    protected View screen(Class<? extends Fragment> type) {
        return screen(type.getName());
    }

    /** The view of the screen shown with that tag, or null. */
    protected View screen(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null || !fragment.isAdded() || fragment.isRemoving() ? null : fragment.getView();
    }

    protected static void click(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        settle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows a list shows now. */
    protected static List<View> rows(View root, int id) {
        return rows(root.findViewById(id));
    }

    protected static List<View> rows(View list) {
        if (!(list instanceof RecyclerView) && !(list instanceof AdapterView)) {
            list = ((ViewGroup) list).getChildAt(0);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            rows.add(((ViewGroup) list).getChildAt(i));
        }
        return rows;
    }

    /** The texts of the rows a list shows now. */
    protected static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<String>();
        for (View row : rows(root, id)) {
            texts.add(allText(row).trim());
        }
        return texts;
    }

    /** Taps the row of a list whose text contains the words. */
    protected static void tapRow(View root, int listId, String words) throws Exception {
        tapRow(root.findViewById(listId), words);
    }

    protected static void tapRow(View list, String words) throws Exception {
        View row = row(list, words);
        if (list instanceof AdapterView && !row.hasOnClickListeners()) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            int position = adapterView.getPositionForView(row);
            adapterView.performItemClick(row, position, position);
        } else {
            row.performClick();
        }
        settle();
    }

    /** The row of a list whose text contains the words. */
    protected static View row(View list, String words) {
        for (View row : rows(list)) {
            if (allText(row).contains(words)) {
                return row;
            }
        }
        throw new AssertionError("no row with " + words + " in " + allText(list));
    }

    /** Spins the picker until the item at the index is in its middle row. */
    protected static void scrollWheel(ViewGroup wheel, int index) {
        ViewGroup column = (ViewGroup) wheel.getChildAt(0);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        wheel.layout(0, 0, 240, wheel.getMeasuredHeight());
        wheel.scrollTo(0, index * column.getChildAt(0).getHeight());
    }

    /** Drags the row from right to left. */
    protected static void swipeLeft(View row) {
        long time = System.currentTimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, row.getWidth() / 2f, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 10, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** The texts of the view and all views in it, joined. */
    protected static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(allText(((ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return text.toString();
    }
}
