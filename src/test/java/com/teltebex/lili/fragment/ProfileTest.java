/*
 * Robolectric tests that drive two profile screens over TeacherActivity against the replacement
 * server, using ProfileTestCase helpers that idle the main looper after each click and wait for
 * server round trips. The registered-coach test changes the avatar, name, school, city and phone
 * in that order, each step waiting for its request before the next reads the screen. It then
 * reloads the profile through openMainScreen, so the final checks read what the server stored
 * rather than local state. The imported-coach test marks the coach imported on the server before
 * that reload, because the screen shows the profile the reload fetched.
 */
package com.teltebex.lili.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.teltebex.lili.App;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.PersonalInfoModifyDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.login.CoachInfoFragment;
import com.teltebex.lili.fragment.login.IdentityFragment;
import com.teltebex.lili.fragment.login.ModifyNameDlgFragment;
import com.teltebex.lili.fragment.setting.CitysListFragment;
import com.teltebex.lili.fragment.setting.MidifyPhoneFragment;

import org.junit.Test;

/**
 * The profile jobs: a coach who registered (PersonalInfoRegisterFragment) and one a driving
 * school imported (PersonalInformationFragment).
 */
public class ProfileTest extends ProfileTestCase {

    @Test
    public void aRegisteredCoachChangesAvatarNameSchoolCityAndPhone() throws Exception {
        View profile = show(new PersonalInfoRegisterFragment());
        assertEquals("王教练", text(profile, R.id.tv_name));

        click(profile, R.id.layout_head);
        // The first picture in the picker's grid is chosen; the upload counts as done once
        // headIcon holds an http URL, and String.valueOf keeps a still-null headIcon from throwing
        // while waiting.
        pick(0, () -> String.valueOf(App.getAppData().getUserInfo().headIcon).startsWith("http://"));
        String picture = App.getAppData().getUserInfo().headIcon;
        // The server must hold a file under the URL's last path segment, so the picture really
        // reached it.
        assertNotNull(server.profiles().file(picture.substring(picture.lastIndexOf('/') + 1)));

        click(profile, R.id.layout_name);
        View name = screen(ModifyNameDlgFragment.class);
        type(name, R.id.et_phone_number, "李");
        // A one-character name is below the 2-15 rule, so the confirm button stays hidden;
        // clicking it anyway must only show the tip.
        assertEquals(View.GONE, name.findViewById(R.id.right_but).getVisibility());
        click(name, R.id.right_but);
        assertEquals("请输入2-15位的中英文、数字组合", text(name, R.id.tv_tips));
        type(name, R.id.et_phone_number, "李四");
        click(name, R.id.right_but);
        // The profile's name changes only after the server answers, so the test waits before
        // reading it.
        waitForRequests();
        assertEquals("李四", text(profile, R.id.tv_name));

        click(profile, R.id.layout_school);
        type(screen(ModifyNameDlgFragment.class), R.id.et_phone_number, "阳光驾校");
        click(screen(ModifyNameDlgFragment.class), R.id.right_but);
        waitForRequests();

        click(profile, R.id.layout_city);
        waitForRequests();
        View cities = screen(CitysListFragment.class);
        // After right_but, typing 广 into the search leaves exactly one city row, which the profile
        // then shows as 广州市.
        click(cities, R.id.right_but);
        type(cities, R.id.icet_search, "广");
        ListView list = (ListView) cities.findViewById(R.id.mListView);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        waitForRequests();
        assertEquals("广州市", text(profile, R.id.tv_city));

        click(profile, R.id.layout_phone);
        View phone = screen(MidifyPhoneFragment.class);
        // Changing the phone first proves the current number with a code sent to it, read back
        // from the server.
        click(phone, R.id.actv_auth_code);
        waitForRequests();
        type(phone, R.id.et_auth_code, server.lastAuthCode(PHONE));
        click(phone, R.id.btn_next);
        waitForRequests();
        type(phone, R.id.et_phone_number, "13900000002");
        click(phone, R.id.actv_auth_code);
        waitForRequests();
        // A code sure to be wrong: if the server sent 000000, 111111 is typed, otherwise 000000.
        type(phone, R.id.et_auth_code, "000000".equals(server.lastAuthCode("13900000002")) ? "111111" : "000000");
        click(phone, R.id.btn_next);
        click(screen(WarnDialogFragment.class), R.id.btn_sure);
        waitForRequests();
        assertEquals("验证码错误", text(phone, R.id.tv_tips));
        // A rejected code leaves the stored mobile at the old number.
        assertEquals(PHONE, App.getAppData().getMobile());
        type(phone, R.id.et_auth_code, server.lastAuthCode("13900000002"));
        click(phone, R.id.btn_next);
        click(screen(WarnDialogFragment.class), R.id.btn_sure);
        waitForRequests();
        // With the right code the phone screen closes and the profile shows the new number.
        assertNull(screen(MidifyPhoneFragment.class));
        assertEquals("13900000002", text(profile, R.id.phone_number));

        // the server kept each change: the main screen loads them again
        openMainScreen();
        assertEquals("李四", App.getAppData().getUserInfo().name);
        assertEquals("阳光驾校", App.getAppData().getUserInfo().schoolName);
        assertEquals("广州市", App.getAppData().getUserInfo().cityName);
        assertEquals("13900000002", App.getAppData().getUserInfo().phoneNum);
        assertEquals(picture, App.getAppData().getUserInfo().headIcon);
    }

    @Test
    public void anImportedCoachSeesTheServersProfileAndChangesIt() throws Exception {
        // The import must come before the reload so the fetched profile carries the school.
        server.profiles().importCoach(coachId, "阳光驾校");
        openMainScreen();
        View profile = show(new PersonalInformationFragment());
        assertEquals("王教练", text(profile, R.id.tv_name));
        assertEquals("阳光驾校", text(profile, R.id.drive_school));
        assertEquals(PHONE, text(profile, R.id.phone_number));
        assertEquals("未认证", text(profile, R.id.tv_id_verification_status));

        click(profile, R.id.right_but);
        View modify = screen(PersonalInfoModifyDialogFragment.class);
        type(modify, R.id.et_name, "张三");
        // Choosing male must make the male icon visible once the change is saved.
        click(modify, R.id.rb_male);
        click(modify, R.id.right_but);
        waitForRequests();
        assertEquals("张三", text(profile, R.id.tv_name));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.imgv_male).getVisibility());

        // an imported coach's avatar is the school's
        click(profile, R.id.imgv_photo);
        // Setup cleared earlier started activities, so a null here means the avatar tap started no
        // picker.
        assertNull(shadowOf(teacher).getNextStartedActivity());

        click(profile, R.id.layout_id_check);
        assertNotNull(screen(IdentityFragment.class));
        // The identity screen is closed before the coach-check row is tapped.
        click(screen(IdentityFragment.class), R.id.back);
        click(profile, R.id.layout_coach_check);
        assertNotNull(screen(CoachInfoFragment.class));
    }
}
