/*
 * Drives LoginActivity under Robolectric through several flows: login, automatic login from a
 * saved phone and password, city location, password reset by SMS code, registration and the
 * agreement page. After each step it checks the screen, the stored app data and the next started
 * activity. open() builds the activity and stores it in the activity field, which view(), tips(),
 * next(), dialog() and logIn() all read, so each test calls open() before them. Input goes through
 * type() and click(); click() drains the main looper so posted work has run before the next
 * assertion, and logIn() also calls waitForRequests() so server answers have arrived.
 */
package com.teltebex.lili.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.teltebex.lili.App;
import com.teltebex.lili.AppTestCase;
import com.teltebex.lili.activity.LoginActivity;
import com.teltebex.lili.activity.TeacherActivity;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.config.AppData;
import com.teltebex.lili.utils.SaveDataPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The login host's jobs, from LoginActivity against the replacement server.
 */
public class LoginTest extends AppTestCase {

    /**
     * Phone number for every account these tests create; the reset test also types a ten-digit
     * copy of it to trip the phone-number check.
     */
    private static final String PHONE = "13800000001";

    /**
     * Set only by open(), so it is null until then and every helper reading it needs open() first.
     */
    private LoginActivity activity;

    private LoginActivity open() {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // start-up code has run when this returns.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return activity;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * The cast requires the id to name a TextView or subclass such as EditText; an id absent from
     * root gives a NullPointerException.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs every queued main-looper task, so fragment transactions and handlers posted by the
        // click have run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View dialog(Class<? extends Fragment> type) {
        // Idles first so pending fragment commits are applied, then looks the fragment up by its
        // class name as tag; null means it was never shown or has been removed, which lets tests
        // assert that a dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment == null || !fragment.isAdded() ? null : fragment.getView();
    }

    private String tips() {
        // The tip line is where both local validation messages and the server's error text appear
        // in these tests.
        return ((TextView) view(R.id.tv_tips)).getText().toString();
    }

    private Class<?> next() throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so a later call yields the
        // following start or null, and null here means nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    private void logIn(String phone, String password) throws Exception {
        // Uses the activity's decor view as the root, so only the login screen's own fields are
        // filled before the tap and the wait.
        View root = activity.getWindow().getDecorView();
        type(root, R.id.et_phone_number, phone);
        type(root, R.id.et_password, password);
        click(root, R.id.btn_login);
        waitForRequests();
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        // Empty phone and empty password are each stopped on the device; a wrong password shows
        // the server's message; the right one stores id, token, mobile and a second token, then
        // opens TeacherActivity.
        String coachId = server.addAccount(PHONE, "secret", "王教练");
        open();

        logIn("", "secret");
        assertEquals(activity.getString(R.string.tx_input_phone_no), tips());
        logIn(PHONE, "");
        assertEquals(activity.getString(R.string.tx_input_password), tips());
        // The token is still the empty string after the two rejected attempts, so neither of them
        // logged in.
        assertEquals("", App.getAppData().getToken());

        logIn(PHONE, "wrong");
        assertEquals("密码错误", tips());
        assertNull(next());

        logIn(PHONE, "secret");
        assertEquals(coachId, App.getAppData().getUserId());
        assertFalse(App.getAppData().getToken().isEmpty());
        // AppData.init reads the stored values afresh, so a matching token shows the login was
        // persisted and not only held in App.
        AppData saved = AppData.init(activity);
        assertEquals(App.getAppData().getToken(), saved.getToken());
        assertEquals(PHONE, saved.getMobile());
        // A non-null value under this preference key shows the login also saved this second token.
        assertNotNull(SaveDataPreferences.load(activity, "PREFE_KEY_RONG_CLOUD_TOKEN", null));
        assertEquals(TeacherActivity.class, next());
        // isFinishing shows the login screen finished itself after starting TeacherActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLoginScreenLogsInWithTheSavedAccountWhenThereIsNoToken() throws Exception {
        String coachId = server.addAccount(PHONE, "secret", "王教练");
        // Mobile and password are saved but no token, so opening the screen alone should log in
        // without any typing.
        App.getAppData().setMobile(PHONE);
        App.getAppData().setPassword("secret");

        open();
        // Needed because this login starts during open() rather than from a click, so logIn() is
        // never called.
        waitForRequests();
        assertEquals(coachId, App.getAppData().getUserId());
        assertFalse(App.getAppData().getToken().isEmpty());
        assertEquals(TeacherActivity.class, next());
    }

    @Test
    public void theCityIsLocatedAndStored() throws Exception {
        // Set before open() so it is in place when the activity starts; the finally block clears
        // it so it cannot reach other tests in the same JVM.
        System.setProperty("baidu.location", "31.2304,121.4737,上海市");
        try {
            open();
            shadowOf(Looper.getMainLooper()).idle();
            // The property ends in 上海市 but the stored city is 上海, so the trailing 市 is dropped
            // before storing.
            assertEquals("上海", App.getAppData().getCity());
        } finally {
            System.clearProperty("baidu.location");
        }
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        server.addAccount(PHONE, "old-secret", "王教练");
        open();
        click(activity.getWindow().getDecorView(), R.id.tv_forget_pwd);
        // view() finds the phone field in the activity, and its root view then gives the tree
        // holding the form's other fields.
        View find = view(R.id.phone_no).getRootView();

        // Ten digits, one short: the toast rejects it, and lastAuthCode returning null shows no
        // code request reached the server.
        type(find, R.id.phone_no, "1380000000");
        click(find, R.id.get_auth_code);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastAuthCode("1380000000"));

        type(find, R.id.phone_no, PHONE);
        click(find, R.id.get_auth_code);
        waitForRequests();
        // The code the server recorded for the phone is typed back, as a user copying the SMS
        // would.
        type(find, R.id.auth_code_edit, server.lastAuthCode(PHONE));
        click(find, R.id.next);

        View reset = dialog(SetNewPassFragment.class);
        type(reset, R.id.et_password, "new-secret");
        type(reset, R.id.et_password_again, "new-secret");
        click(reset, R.id.btn_confirm);
        waitForRequests();
        // SetNewPassFragment being gone after confirming is the sign the reset succeeded.
        assertNull(dialog(SetNewPassFragment.class));

        // The old password now fails and the new one logs in, so the server kept the change.
        logIn(PHONE, "old-secret");
        assertEquals("密码错误", tips());
        logIn(PHONE, "new-secret");
        assertEquals(TeacherActivity.class, next());
    }

    @Test
    public void aNewAccountIsRegisteredAndLogsIn() throws Exception {
        open();
        click(activity.getWindow().getDecorView(), R.id.btn_register);
        // The registration form is a fragment tagged with its class name; all its fields are read
        // from its own view, not the activity.
        View register = dialog(RegisterFragment.class);

        type(register, R.id.et_phone_number, PHONE);
        click(register, R.id.get_auth_code);
        waitForRequests();
        type(register, R.id.auth_code_edit, server.lastAuthCode(PHONE));
        type(register, R.id.et_password, "secret");
        type(register, R.id.et_name, "王教练");
        click(register, R.id.btn_register);
        waitForRequests();
        // The registration dialog closing marks success; the new account then logs in like any
        // other.
        assertNull(dialog(RegisterFragment.class));

        logIn(PHONE, "secret");
        assertEquals(TeacherActivity.class, next());
    }

    @Test
    public void theAgreementOpensFromRegistration() throws Exception {
        open();
        click(activity.getWindow().getDecorView(), R.id.btn_register);
        // The agreement link sits inside the registration dialog's view, so the click is made on
        // that view.
        click(dialog(RegisterFragment.class), R.id.tv_regist_agreement);

        View agreement = dialog(AgreementFragment.class);
        WebView page = (WebView) agreement.findViewById(R.id.webView1);
        // The WebView shadow records the URL passed to loadUrl, so the agreement address is
        // checked without loading anything.
        assertEquals(AgreementFragment.COACH_AGREEMENT_URL, shadowOf(page).getLastLoadedUrl());
        click(agreement, R.id.back);
        // The back button removes AgreementFragment, so dialog() finds nothing under its tag.
        assertNull(dialog(AgreementFragment.class));
    }
}
