package com.teltebex.lili.fragment.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.teltebex.lili.AppTestCase;
import com.teltebex.lili.activity.TeacherActivity;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.HttpPostUtil;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Logs a coach in through the login screen, loads the profile as the main screen does and opens
 * the wallet over TeacherActivity, as PersonalFragment's wallet row does.
 */
public abstract class WalletTestCase extends AppTestCase {

    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";
    static final String CARD = "6222020000000000018";
    static final String BANK_PHONE = "13900000002";

    protected String coachId;
    protected ActivityController<TeacherActivity> host;

    @Before
    public void logIn() throws Exception {
        coachId = logInAs(PHONE);
        host = Robolectric.buildActivity(TeacherActivity.class).setup();
        HttpPostUtil.getPersonalInfo(host.get(), null, null);
        waitForRequests();
    }

    @After
    public void closeHost() {
        PayTask.setPayer(null);
        UPPayAssistEx.setPayer(null);
        host.destroy();
    }

    /** Opens the wallet and waits for its balance. */
    protected View openWallet() throws Exception {
        new CoachesAccountFragment().show(host.get().getSupportFragmentManager(), CoachesAccountFragment.class.getName());
        waitForRequests();
        return screen(CoachesAccountFragment.class);
    }

    /** The view of the newest shown screen of the type, or null when none is shown. */
    protected View screen(Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = host.get().getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment == null || !fragment.isAdded() ? null : fragment.getView();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void clickRow(View root, int listId, int position) {
        ListView list = (ListView) root.findViewById(listId);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast, plain or with an icon. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Sets the first pay password in the dialog the wallet opens for a coach without one. */
    protected void setPayPassword() throws Exception {
        View dialog = screen(InputNewPayPwdDialogFragment.class);
        type(dialog, R.id.et_input_pwd_one, PASSWORD);
        type(dialog, R.id.et_input_pwd_two, PASSWORD);
        click(dialog, R.id.btn_sure);
        waitForRequests();
        assertNull(screen(InputNewPayPwdDialogFragment.class));
    }

    /** Opens the wallet and sets the pay password it asks for. */
    protected View openWalletWithPassword() throws Exception {
        View wallet = openWallet();
        setPayPassword();
        return wallet;
    }

    /** Opens the wallet, sets the pay password and binds CARD from the bank list. */
    protected View openWalletWithCard() throws Exception {
        View wallet = openWalletWithPassword();
        click(wallet, R.id.btn_bank_card);
        waitForRequests();
        addCard();
        return wallet;
    }

    /** Opens the withdrawal from the wallet and waits for its cards. */
    protected View openDeposit(View wallet) throws Exception {
        click(wallet, R.id.ll_deposit);
        waitForRequests();
        return screen(DepositDialogFragment.class);
    }

    /** Withdraws the amount to the first card, up to the detail screen's complete button. */
    protected void withdraw(View wallet, String amount) throws Exception {
        View deposit = openDeposit(wallet);
        next(deposit, R.id.et_money, amount);
        View password = screen(InputPayPwdDialogFragment.class);
        assertEquals("￥ " + amount, text(password, R.id.tv_money));
        type(password, R.id.gpv_pwd, PASSWORD);
        waitForRequests();
        View detail = screen(DepositDetailDialogFragment.class);
        assertEquals("中国工商银行", text(detail, R.id.tv_account_name));
        assertEquals("￥" + amount, text(detail, R.id.tv_money));
        click(detail, R.id.btn_complete);
        waitForRequests();
        assertNull(screen(DepositDialogFragment.class));
    }

    /** Opens the top-up from the wallet and goes on to its pay ways with the amount. */
    protected View openOrderPay(View wallet, String amount) throws Exception {
        click(wallet, R.id.lay_charge);
        View charge = screen(ChargeDialogFragment.class);
        type(charge, R.id.et_money, amount);
        click(charge, R.id.btn_next);
        return screen(OrderPayDialogFragment.class);
    }

    /** Types into the field and presses the screen's next button. */
    protected static void next(View screen, int field, String text) throws Exception {
        type(screen, field, text);
        click(screen, R.id.btn_next);
        waitForRequests();
    }

    /** Adds CARD from the bank list: number, bank, reserved mobile, SMS code. */
    protected void addCard() throws Exception {
        clickRow(screen(BankDialogFragment.class), R.id.lv_bank, 0);
        View add = screen(BankAddDialogFragment.class);
        next(add, R.id.bcet_bankno, CARD);
        View info = screen(BankInfoAddDialogFragment.class);
        assertEquals("中国工商银行", text(info, R.id.tv_bank_name));
        assertEquals("王教练", text(info, R.id.tv_name));
        type(info, R.id.et_phone, BANK_PHONE);
        click(info, R.id.btn_next);
        View auth = screen(BankInfoAddAuthDialogFragment.class);
        click(auth, R.id.get_auth_code);
        waitForRequests();
        type(auth, R.id.et_auth_code, server.lastAuthCode(BANK_PHONE));
        click(auth, R.id.btn_complete);
        waitForRequests();
    }
}
