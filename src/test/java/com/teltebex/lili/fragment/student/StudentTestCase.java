package com.teltebex.lili.fragment.student;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teltebex.lili.bean.enums.StudentCategory;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.StudentTabFragment;
import com.teltebex.lili.fragment.plan.PlanTestCase;
import com.teltebex.lili.server.StudentApi;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The logged-in coach of PlanTestCase, whose students tab is shown on TeacherActivity as the main
 * screen will show it; the students' screens open from there.
 */
public abstract class StudentTestCase extends PlanTestCase {

    protected StudentApi students;
    protected StudentTabFragment tab;

    @Before
    public void reachTheStudents() {
        students = StudentApi.of(server);
    }

    /** Shows the students tab, which loads its counts and the first category's list. */
    protected View openTab() throws Exception {
        tab = new StudentTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_content, tab).commitNow();
        settle();
        return tab.getView();
    }

    /** The list page of the category, after its tab is tapped. */
    protected View page(StudentCategory category) throws Exception {
        ((ViewGroup) tab.getView().findViewById(R.id.ll_tabs)).getChildAt(category.ordinal()).performClick();
        settle();
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getSerializable("BUNDLE_KEY_STUDENT_CATEGORY") == category) {
                return page.getView();
            }
        }
        throw new AssertionError("no page of " + category);
    }

    /** The text of the category's tab: its name and count. */
    protected String tabText(StudentCategory category) {
        return allText(((ViewGroup) tab.getView().findViewById(R.id.ll_tabs)).getChildAt(category.ordinal())).trim();
    }

    /** The screen shown with that tag, over the activity or over one of its pages. */
    @Override
    protected View screen(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = find(activity.getSupportFragmentManager(), tag);
        return fragment == null ? null : fragment.getView();
    }

    private static Fragment find(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
            return fragment;
        }
        for (Fragment shown : manager.getFragments()) {
            fragment = shown.isAdded() ? find(shown.getChildFragmentManager(), tag) : null;
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    /** Types the text into the field, as a keystroke would. */
    protected static void type(View root, int id, String text) throws Exception {
        ((TextView) root.findViewById(id)).setText(text);
        settle();
    }

    protected static void touch(View view) throws Exception {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** Scrolls the list to its end, as a finger does, so that it asks for its next page. */
    protected static void scrollToEnd(View root) throws Exception {
        scrollToEnd((RecyclerView) root.findViewById(R.id.recyclerview));
    }

    protected static void scrollToEnd(RecyclerView list) throws Exception {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        list.scrollBy(0, 100000);
        list.smoothScrollBy(0, 10);
        settle();
    }

    /** Pulls the list down to refresh it. */
    protected static void pullToRefresh(View root) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(R.id.mSwipeRefreshLayout))).onRefresh();
        settle();
    }

    /** Taps the row of the list whose text contains the words, on the view of that id in it. */
    protected static void tapIn(View root, int listId, String words, int id) throws Exception {
        row(root.findViewById(listId), words).findViewById(id).performClick();
        settle();
    }

    /** Picks the operation of that text in the students' operations dialog. */
    protected void pick(String words) throws Exception {
        tapRow((View) screen(StuOperationsDialogFragment.class).getParent(), words);
    }

    /** Opens the contacts import from the tab and waits until it lists the contacts. */
    protected View openContacts() throws Exception {
        click(openTab(), R.id.click_view_add_stu);
        click(screen(WaysOfAddStudentsDialogFragment.class), R.id.view_import_from_contacts);
        final ListView list = (ListView) screen(ImportContactsDialogFragment.class).findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        return screen(ImportContactsDialogFragment.class);
    }

    /** Touches the letter on the side bar of the contacts (A to Z, 10 px each). */
    protected static void touchLetter(View contacts, char letter) {
        View bar = contacts.findViewById(R.id.fastscroll_sidebar);
        bar.layout(0, 0, 24, 260);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, (letter - 'A') * 10 + 5, 0));
    }

    /** The names the list shows now, top first. */
    protected static List<String> names(View root) {
        List<String> names = new ArrayList<String>();
        for (View row : rows(root, R.id.recyclerview)) {
            names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** The rows of the contacts list, each as one line of its texts. */
    protected static List<String> lines(View contacts) {
        List<String> lines = new ArrayList<String>();
        for (View row : rows(contacts, R.id.listview)) {
            lines.add(allText(row).trim().replaceAll("\\s+", " "));
        }
        return lines;
    }

    /** The view of the popup window shown last. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps a button of the question shown last. */
    protected static void answer(int button) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        settle();
    }

    /** The phone's contacts: name and number of each, as the contacts provider gives them. */
    protected static void contacts(final String... namesAndNumbers) {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (int i = 0; i < namesAndNumbers.length; i += 2) {
                    cursor.newRow().add(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, namesAndNumbers[i])
                            .add(ContactsContract.CommonDataKinds.Phone.NUMBER, namesAndNumbers[i + 1]);
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
