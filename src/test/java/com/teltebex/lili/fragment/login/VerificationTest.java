/*
 * Runs the coach verification flows under Robolectric: the real-name check, the coach licence
 * check, and the certification with its list of cars. Each is submitted through its screens, then
 * reviewed with server.profiles().review and reopened, so the state shown comes from the server's
 * decision rather than from what a screen last held. coachId and the screen(), show(), upload(),
 * pick() and clickRow() helpers come from ProfileTestCase. screen() is asserted null once a
 * fragment has closed, which is how the tests see a form being accepted.
 */
package com.teltebex.lili.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.PersonalInfoRegisterFragment;
import com.teltebex.lili.fragment.PersonalInformationFragment;
import com.teltebex.lili.fragment.ProfileTestCase;
import com.teltebex.lili.fragment.dialog.CarTypeOptDialogFragment;
import com.teltebex.lili.fragment.setting.CitysListFragment;
import com.teltebex.lili.fragment.setting.InfoCheckCoachLicenseFragment;
import com.teltebex.lili.fragment.setting.InfoCheckIDCardFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The verification jobs: real name (IdentityFragment), coach licence (CoachInfoFragment) and the
 * certification with its cars (AuthCoachFragment, AuthCarFragment, AppendAuthCarFragment,
 * AuthInfoFragment), each reviewed on the server as a reviewer would.
 */
public class VerificationTest extends ProfileTestCase {

    /**
     * Opens the main screen first so the profile fragment has a host, then shows a fresh profile;
     * the tests call it again after each review to reload.
     */
    private View openImportedProfile() throws Exception {
        openMainScreen();
        return show(new PersonalInformationFragment());
    }

    @Test
    public void theRealNameIsCheckedWithTwoIdPhotosAndAnIdNumber() throws Exception {
        // Both the ID and licence tests call importCoach with a school name before opening the
        // profile, while the certification test goes through PersonalInfoRegisterFragment without
        // it.
        server.profiles().importCoach(coachId, "阳光驾校");
        click(openImportedProfile(), R.id.layout_id_check);
        View identity = screen(IdentityFragment.class);
        // Cells 0 and 1 take the two ID photos, one each.
        upload(identity, 0);
        upload(identity, 1);
        type(identity, R.id.et_real_name, "张三");
        // Seventeen characters, one short of an 18-character ID number, so the length toast
        // appears and the screen stays.
        type(identity, R.id.et_idcard, "44030119900101123");
        click(identity, R.id.btn_next);
        assertEquals("身份证号码长度不正确", ShadowToast.getTextOfLatestToast());
        // 18 characters ending in a lowercase x; the check screen later shows 44030119900101123X,
        // so the letter is upper-cased before it is stored or shown.
        type(identity, R.id.et_idcard, "44030119900101123x");
        click(identity, R.id.btn_next);
        waitForRequests();
        // Idles the main looper 300 ms further, so a screen change posted with a delay after the
        // answer has run before the screens are checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNull(screen(IdentityFragment.class));
        View check = screen(InfoCheckIDCardFragment.class);
        assertEquals(View.VISIBLE, check.findViewById(R.id.view_state_verifying).getVisibility());
        assertEquals("张三", text(check, R.id.tv_name));
        assertEquals("44030119900101123X", text(check, R.id.tv_id));

        // Rejects the idcard item with a reason; the profile is reopened so it loads that result.
        server.profiles().review(coachId, "idcard", "照片不清晰");
        View profile = openImportedProfile();
        // the ID number gives age and sex
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1990) + "岁", text(profile, R.id.tv_age));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.imgv_male).getVisibility());
        click(profile, R.id.layout_id_check);
        check = screen(InfoCheckIDCardFragment.class);
        assertEquals(View.VISIBLE, check.findViewById(R.id.view_state_verify_fail).getVisibility());
        // After a failed review, upload again reopens IdentityFragment for a new submission.
        click(check, R.id.btn_upload_again);
        assertNotNull(screen(IdentityFragment.class));
    }

    @Test
    public void theCoachLicenceIsCheckedWithItsCarTypeThreePhotosAndNumber() throws Exception {
        server.profiles().importCoach(coachId, "阳光驾校");
        click(openImportedProfile(), R.id.layout_coach_check);
        View licence = screen(CoachInfoFragment.class);
        click(licence, R.id.et_coach_car_type);
        // Row 1 of the car-type dialog is C2, which the licence field then shows.
        clickRow(screen(CarTypeOptDialogFragment.class), 1);
        assertEquals("C2", text(licence, R.id.et_coach_car_type));
        // The licence form has three photo cells, 0 to 2, each filled in turn.
        for (int cell = 0; cell < 3; cell++) {
            upload(licence, cell);
        }
        type(licence, R.id.et_coach_license_number, "JL2016001");
        click(licence, R.id.btn_finish);
        waitForRequests();
        View check = screen(InfoCheckCoachLicenseFragment.class);
        assertEquals(View.VISIBLE, check.findViewById(R.id.view_state_verifying).getVisibility());
        assertEquals("C2", text(check, R.id.tv_license_car_type));
        assertEquals("JL2016001", text(check, R.id.tv_coach_card_number));

        // A null reason approves the licence: the profile reads 已认证, the check screen shows the
        // verified state and hides upload again.
        server.profiles().review(coachId, "license", null);
        View profile = openImportedProfile();
        assertEquals("已认证", text(profile, R.id.tv_coach_license_verification_status));
        click(profile, R.id.layout_coach_check);
        check = screen(InfoCheckCoachLicenseFragment.class);
        assertEquals(View.VISIBLE, check.findViewById(R.id.view_state_verified).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.btn_upload_again).getVisibility());
    }

    /** Uploads a picture into a photo of a certification form; its progress dialog shows until done. */
    private void uploadPhoto(View screen, int photo) throws Exception {
        // pick gets picture 0 for the img_dr photo and 1 for every other, with a condition that is
        // true once the latest dialog, the upload's progress dialog, has closed.
        click(screen, photo);
        pick(photo == R.id.img_dr ? 0 : 1, () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Fills plate, type and vehicle licence photos of a car form. */
    private void fillCar(View form, String plate, int type) throws Exception {
        // The plate is edited in ModifyCarInfoDlgFragment, whose text field reuses the
        // et_phone_number id; right_but writes it back to the form.
        click(form, R.id.tv_car_no);
        View plateEditor = screen(ModifyCarInfoDlgFragment.class);
        type(plateEditor, R.id.et_phone_number, plate);
        click(plateEditor, R.id.right_but);
        click(form, R.id.tv_drive_type);
        // type is a row index in the car-type dialog, not a code.
        clickRow(screen(CarTypeOptDialogFragment.class), type);
        uploadPhoto(form, R.id.img_dr);
        uploadPhoto(form, R.id.img_dr_re);
    }

    /**
     * Shows a fresh PersonalInfoRegisterFragment so AuthInfoFragment loads the latest server
     * state; used after the submission and after each review.
     */
    private View certification() throws Exception {
        openMainScreen();
        click(show(new PersonalInfoRegisterFragment()), R.id.layout_coach_check);
        return screen(AuthInfoFragment.class);
    }

    @Test
    public void theCertificationWithItsCarsIsSubmittedReviewedAndEdited() throws Exception {
        // profile stays referenced so its status line can be checked after the forms close.
        View profile = show(new PersonalInfoRegisterFragment());
        click(profile, R.id.layout_coach_check);
        View coach = screen(AuthCoachFragment.class);
        // Next with no photos, city or agreement does not move on, so AuthCarFragment is never
        // shown.
        click(coach, R.id.btn_next);
        assertNull(screen(AuthCarFragment.class));
        uploadPhoto(coach, R.id.img_dr);
        uploadPhoto(coach, R.id.img_dr_re);
        click(coach, R.id.ll_select_city);
        waitForRequests();
        ((ListView) screen(CitysListFragment.class).findViewById(R.id.mListView)).performItemClick(null, 1, 1);
        assertEquals("北京市", text(coach, R.id.tv_city));
        // Photos and city alone still leave the form in place; only the ticked checkbox below lets
        // Next through.
        click(coach, R.id.btn_next);
        assertNull(screen(AuthCarFragment.class));
        ((CheckBox) coach.findViewById(R.id.cb_check)).setChecked(true);
        click(coach, R.id.btn_next);

        View cars = screen(AuthCarFragment.class);
        // The main car on AuthCarFragment uses type row 0; the three extras below use row 1
        // through AppendAuthCarFragment.
        fillCar(cars, "粤B12345", 0);
        for (String plate : new String[]{"粤B22222", "粤B33333", "粤B44444"}) {
            click(cars, R.id.btn_add);
            View append = screen(AppendAuthCarFragment.class);
            fillCar(append, plate, 1);
            click(append, R.id.btn_next);
        }
        // the first two extra cars are edited, then the first deleted
        ViewGroup rows = (ViewGroup) cars.findViewById(R.id.lay_content);
        for (int row = 0; row < 2; row++) {
            click(rows.getChildAt(row), R.id.btn_modify);
            View append = screen(AppendAuthCarFragment.class);
            click(append, R.id.tv_car_no);
            type(screen(ModifyCarInfoDlgFragment.class), R.id.et_phone_number, row == 0 ? "粤B22223" : "粤B33334");
            // The plate dialog is looked up again for the save, as the type call above fetched it
            // separately.
            click(screen(ModifyCarInfoDlgFragment.class), R.id.right_but);
            click(append, R.id.btn_next);
        }
        click(rows.getChildAt(0), R.id.btn_del);
        assertEquals(2, rows.getChildCount());
        assertEquals("粤B33334", text(rows.getChildAt(0), R.id.tv_car_no));
        // Submitting closes both forms and the profile status becomes 认证中 while the review is
        // pending.
        click(cars, R.id.btn_next);
        waitForRequests();
        assertNull(screen(AuthCarFragment.class));
        assertNull(screen(AuthCoachFragment.class));
        assertEquals("认证中", text(profile, R.id.tv_coach_license_verification_status));

        View info = certification();
        // right_but is hidden while the review is pending; the info screen lists all three cars,
        // main car first, then the two kept extras.
        assertEquals(View.GONE, info.findViewById(R.id.right_but).getVisibility());
        ViewGroup checked = (ViewGroup) info.findViewById(R.id.lay_content);
        assertEquals("粤B12345", text(checked.getChildAt(0), R.id.tv_car_no));
        assertEquals("粤B33334", text(checked.getChildAt(1), R.id.tv_car_no));
        assertEquals("粤B44444", text(checked.getChildAt(2), R.id.tv_car_no));
        assertEquals(3, checked.getChildCount());

        // A rejection with a reason shows the reason in tv_info, and right_but then reopens the
        // certification form.
        server.profiles().review(coachId, "certification", "行驶证照片不清晰");
        info = certification();
        assertTrue(text(info, R.id.tv_info).contains("行驶证照片不清晰"));
        click(info, R.id.right_but);
        assertNull(screen(AuthInfoFragment.class));
        coach = screen(AuthCoachFragment.class);
        ((CheckBox) coach.findViewById(R.id.cb_check)).setChecked(true);
        click(coach, R.id.btn_next);
        cars = screen(AuthCarFragment.class);
        // The reopened forms keep the submitted data: main plate 粤B12345 and the two remaining
        // extra cars.
        assertEquals("粤B12345", text(cars, R.id.tv_car_no));
        assertEquals(2, ((ViewGroup) cars.findViewById(R.id.lay_content)).getChildCount());
        click(cars, R.id.btn_next);
        waitForRequests();

        // A null reason approves the certification, and the info screen then shows the approval
        // message.
        server.profiles().review(coachId, "certification", null);
        assertEquals("您提交的认证信息已经审核通过", text(certification(), R.id.tv_info));
    }
}
