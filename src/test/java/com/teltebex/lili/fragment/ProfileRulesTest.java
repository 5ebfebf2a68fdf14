/*
 * Checks the profile and certification rules through the real screens: whether the name and plate
 * editors accept or refuse a typed value, the identity form's first failing check shown as a
 * toast, and CoachDialogFactory's order gate. Depending on the certification state, the gate
 * either runs the action at once or shows a dialog. accepts and gate turn each case into a value
 * an assertion can compare, and the server's review of the coach's certification sets the gate's
 * later states.
 */
package com.teltebex.lili.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.teltebex.lili.App;
import com.teltebex.lili.adapter.UploadItemsGridAdapter.UploadItem;
import com.teltebex.lili.bean.response.CheckCoachInfoBean;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CoachDialogFactory;
import com.teltebex.lili.fragment.login.IdentityFragment;
import com.teltebex.lili.fragment.login.ModifyCarInfoDlgFragment;
import com.teltebex.lili.fragment.login.ModifyNameDlgFragment;
import com.teltebex.lili.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The rules the profile and certification jobs rest on: the name and plate checks, the identity
 * form's checks, and the certification state gate of orders.
 */
public class ProfileRulesTest extends ProfileTestCase {

    /** Whether the editor took the text (it closes) or refused it (it stays open). */
    private boolean accepts(BaseDialogFragment editor, String text) throws Exception {
        // Both editors type into the et_phone_number field; right_but submits, and waitForRequests
        // lets any save request finish before the test checks whether the dialog was removed.
        View view = show(editor);
        type(view, R.id.et_phone_number, text);
        click(view, R.id.right_but);
        waitForRequests();
        return !editor.isAdded();
    }

    private static BaseDialogFragment name() {
        return ModifyNameDlgFragment.newInstance("姓名", "王教练", "", ModifyNameDlgFragment.TYPE_NAME);
    }

    private static BaseDialogFragment plate() {
        return ModifyCarInfoDlgFragment.newInstance("车牌号码", "", "", 9);
    }

    @Test
    public void namesAreTwoToFifteenAndPlatesTwoToTwentyChineseLettersOrDigits() throws Exception {
        // One character is too short, a hyphen is refused and sixteen characters are more than
        // fifteen; four characters of Latin, Chinese and digits pass and are saved into the user
        // info.
        assertFalse(accepts(name(), "李"));
        assertFalse(accepts(name(), "李-四"));
        assertFalse(accepts(name(), "李四王五赵六孙七周八吴九郑十冯陈"));
        assertTrue(accepts(name(), "Li四2"));
        assertEquals("Li四2", App.getAppData().getUserInfo().name);

        // A hyphen fails; 粤B plus 19 digits is 21 characters, over twenty; 粤B plus 16 digits is 18
        // characters and passes.
        assertFalse(accepts(plate(), "粤B-12345"));
        assertFalse(accepts(plate(), "粤B1234567890123456789"));
        assertTrue(accepts(plate(), "粤B1234567890123456"));
    }

    @Test
    public void theIdentityFormWantsBothPhotosANameOfTwoAndAnIdOfEighteen() throws Exception {
        View identity = show(new IdentityFragment());
        type(identity, R.id.et_real_name, "张三");
        type(identity, R.id.et_idcard, "44030119900101123X");
        // With a valid name and ID but no photos, the first check to fail is the front photo.
        click(identity, R.id.btn_next);
        assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());
        // The pictures go into slots 0 and 1 of the grid.
        upload(identity, 0);
        upload(identity, 1);
        // the 640x480 picture comes scaled to the size the form asks for
        Bitmap front = ((UploadItem) ((GridView) identity.findViewById(R.id.gridview)).getAdapter().getItem(0)).bitmap;
        assertEquals(324, front.getWidth());
        assertEquals(218, front.getHeight());
        // With the photos in place, each field check is reached in turn: a one-character name,
        // then an empty ID, then an ID of nineteen characters.
        type(identity, R.id.et_real_name, "张");
        click(identity, R.id.btn_next);
        assertEquals("姓名长度不符合要求，应为2-10个字", ShadowToast.getTextOfLatestToast());
        type(identity, R.id.et_real_name, "张三");
        type(identity, R.id.et_idcard, "");
        click(identity, R.id.btn_next);
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        type(identity, R.id.et_idcard, "44030119900101123XX");
        click(identity, R.id.btn_next);
        assertEquals("身份证号码长度不正确", ShadowToast.getTextOfLatestToast());
        // Every refusal leaves the form on screen.
        assertNotNull(screen(IdentityFragment.class));
    }

    /** The text of the orders gate's dialog for the state, or null when it ran the action at once; confirms it. */
    private String gate(CheckCoachInfoBean state, AtomicInteger actions) {
        // Resetting the dialog shadow makes a null latest dialog mean the gate showed nothing on
        // this call.
        ShadowDialog.reset();
        CoachDialogFactory.checkCoachStateForOrders(teacher, state, actions::incrementAndGet);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) {
            return null;
        }
        String text = ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString();
        // Tapping the left button also runs the action, which the counter records.
        dialog.findViewById(R.id.btn_dialog_left).performClick();
        return text;
    }

    @Test
    public void ordersWaitForAPassedCertification() throws Exception {
        AtomicInteger actions = new AtomicInteger();
        // The state loaded at login is not certified yet, and checkDrState 1 gives the
        // under-review text; each dialog's left button ran the action once, so the count is 2.
        assertEquals("您还未通过认证，请先进行认证，认证成功后您就可以接单赚取收入啦", gate(App.getAppData().getCheckCoachInfo(), actions));
        assertEquals("您提交的认证信息正在审核中，请等待审核通过，再开始接单吧。",
                gate(GsonUtil.parseDirectly("{\"checkDrState\":1}", CheckCoachInfoBean.class), actions));
        assertEquals(2, actions.get());

        // After a rejected review and a reload of the main screen, the gate shows the
        // not-certified text again, this time ending with a full stop.
        server.profiles().review(coachId, "certification", "资料不全");
        openMainScreen();
        assertEquals("您还未通过认证，请先进行认证，认证成功后您就可以接单赚取收入啦。", gate(App.getAppData().getCheckCoachInfo(), actions));
        assertEquals(3, actions.get());

        // A review with no reason passes the certification, so the gate runs the action at once
        // and shows no dialog.
        server.profiles().review(coachId, "certification", null);
        openMainScreen();
        assertNull(gate(App.getAppData().getCheckCoachInfo(), actions));
        assertEquals(4, actions.get());
    }
}
