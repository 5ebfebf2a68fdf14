package com.teltebex.lili.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.teltebex.lili.AppTestCase;
import com.teltebex.lili.adapter.UploadItemsGridAdapter.UploadItem;
import com.teltebex.lili.activity.TeacherActivity;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.imageselect.ClipImageActivity;
import com.teltebex.lili.imageselect.ImageSelectActivity;
import com.teltebex.lili.utils.HttpPostUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * A coach logged in through LoginActivity, on TeacherActivity with the profile loaded as the
 * main screen loads it; the screens of the profile, certification and car jobs are shown there as
 * the personal menu shows them. Two pictures lie in the device's Pictures folder.
 */
public abstract class ProfileTestCase extends AppTestCase {

    protected static final String PHONE = "13800000001";

    protected String coachId;
    protected TeacherActivity teacher;

    @Before
    public void logInAndOpenTheMainScreen() throws Exception {
        coachId = logInAs(PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, name.equals("a.png") ? Color.RED.getRGB() : Color.BLUE.getRGB());
            ImageIO.write(image, "png", new File(pictures, name));
        }
        openMainScreen();
    }

    protected void openMainScreen() throws Exception {
        teacher = Robolectric.buildActivity(TeacherActivity.class).setup().get();
        HttpPostUtil.getPersonalInfo(teacher, null, null);
        waitForRequests();
    }

    /** Shows a screen over the main screen, as the personal menu does, and returns its view. */
    protected View show(BaseDialogFragment screen) {
        screen.show(teacher.getSupportFragmentManager(), screen.getClass().getName());
        return screen(screen.getClass());
    }

    /** The view of the screen of that class now shown, or null. */
    protected View screen(Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = teacher.getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment == null || !fragment.isAdded() ? null : fragment.getView();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks the picture in the picker the main screen was asked to start, confirms it in the
     * clip screen, and waits until the asking screen has uploaded it.
     */
    protected void pick(int picture, Callable<Boolean> uploaded) throws Exception {
        Intent intent = shadowOf(teacher).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gv_images);
        grid.getAdapter().getView(picture, null, grid).performClick();
        Activity clip = Robolectric.buildActivity(ClipImageActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        click(clip.getWindow().getDecorView(), R.id.right_but);
        waitFor(uploaded);
        waitForRequests();
    }

    /** Uploads a picture into a cell of a photo grid. */
    protected void upload(View screen, int cell) throws Exception {
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
        final UploadItem item = (UploadItem) grid.getAdapter().getItem(cell);
        pick(cell % 2, () -> item.selected);
    }

    /** A row of the list (mRecyclerView) of a screen, laid out as it shows. */
    protected static View row(View screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.mRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.getChildAt(position);
    }

    protected static void clickRow(View screen, int position) {
        row(screen, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
