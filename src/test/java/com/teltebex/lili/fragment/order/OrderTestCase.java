package com.teltebex.lili.fragment.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.teltebex.lili.bean.CarStatusBean;
import com.teltebex.lili.bean.CoursesStatusBean;
import com.teltebex.lili.bean.response.OrderDetailResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.plan.PlanTestCase;
import com.teltebex.lili.imageselect.ClipImageActivity;
import com.teltebex.lili.imageselect.ImageSelectActivity;
import com.teltebex.lili.server.OrderApi;
import com.teltebex.lili.utils.HttpClientUtil;

import app.api.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;

/**
 * The logged-in coach of PlanTestCase, who goes out with the school's order car; the coach is
 * where the fix of the location stand-in puts him, and students Li (with both licence photos) and
 * Zhang (front photo only) order from him. Screens are shown over TeacherActivity as the home, the
 * personal menu and the order square open them.
 */
public abstract class OrderTestCase extends PlanTestCase {

    protected static final Gson GSON = new Gson();
    protected OrderApi orders;

    @Before
    public void studentsAndOrderCar() throws Exception {
        orders = server.orders;
        System.setProperty("baidu.location", "22.54,113.95,深圳市");
        String files = "http://" + server.server() + "/files/";
        orders.addStudent("s1", "李同学", "13900000011", 1, files + "front.png", files + "back.png");
        orders.addStudent("s2", "张同学", "13900000012", 2, files + "front2.png", "");
    }

    @After
    public void clearLocation() {
        System.clearProperty("baidu.location");
    }

    /** Shows the screen over the main screen and returns its view once it has loaded. */
    protected View show(BaseDialogFragment screen) throws Exception {
        screen.show(activity.getSupportFragmentManager(), screen.getClass().getName());
        settle();
        return screen(screen.getClass());
    }

    /** The coach goes out to listen for orders with the car and the course, as the car-out screens send it. */
    protected void goOut(String courses) throws Exception {
        CarStatusBean bean = new CarStatusBean();
        bean.carId = orderCarId;
        bean.courses = courses;
        bean.status = 1;
        send(ApiEndpoints.COACH_STATUS_PATH, bean);
    }

    /** Starts (2) or ends (6) the lesson of the order, as the lesson screens send it. */
    protected void lesson(String orderId, String studentId, int status) throws Exception {
        CoursesStatusBean bean = new CoursesStatusBean();
        bean.orderId = orderId;
        bean.studentId = studentId;
        bean.status = (byte) status;
        bean.learnAddr = "南山区学府路";
        send(ApiEndpoints.COURSE_STATUS_PATH, bean);
    }

    protected void send(String path, Object bean) throws Exception {
        HttpClientUtil.post(activity, null, MessageFormat.format(path, coachId), HttpClientUtil.toPostRequest(bean),
                response -> {
                }, error -> {
                });
        waitForRequests();
    }

    /** Taps the home's status, which loads the order in hand and opens its page as the coach sees it. */
    protected View openOrderInHand(Class<? extends android.support.v4.app.Fragment> page) throws Exception {
        activity.getSupportFragmentManager().findFragmentByTag("tab" + R.id.rb_home).getView().findViewById(R.id.lay_info).performClick();
        settle();
        return screen(page);
    }

    /** The order as the server keeps it. */
    protected OrderDetailResponse order(String orderId) {
        return GSON.fromJson(orders.order(orderId), OrderDetailResponse.class);
    }

    /** The server's value of a field of the order. */
    protected String orderField(String orderId, String field) {
        return com.google.gson.JsonParser.parseString(orders.order(orderId)).getAsJsonObject().get(field).getAsString();
    }

    /**
     * Lets the map screen's location client run 10 minutes: the screen acts on the first fix it
     * gets while shown, which under Robolectric comes after the first fix of the client (taken
     * before the window shows), at the 600th, when LocationBaseDialogFragment reports again.
     */
    protected static void waitForTheMapsFix() throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10));
        settle();
    }

    /**
     * Picks a picture of the device in the picker the main screen was asked to start, confirms it in
     * the clip screen, and waits until it is uploaded.
     */
    protected void pickPicture(java.util.concurrent.Callable<Boolean> uploaded) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(pictures, "card.png")));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gv_images);
        grid.getAdapter().getView(0, null, grid).performClick();
        Activity clip = Robolectric.buildActivity(ClipImageActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        clip.findViewById(R.id.right_but).performClick();
        waitFor(uploaded);
        settle();
    }
}
