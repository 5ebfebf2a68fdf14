/*
 * Tests the wallet's main paths end to end through the screens opened over TeacherActivity. It
 * covers the balance shown from income, the first pay password, and paging of the bill and
 * performance lists. It also covers a top-up through the Alipay row, binding and unlinking a card,
 * and a withdrawal with its record. The last test changes the pay password with the old one and
 * resets it by SMS code. Each test builds its state through the server's wallet store and the
 * WalletTestCase helpers, then checks what the screens show and what the server accepted.
 */
package com.teltebex.lili.fragment.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.BankAccount;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.AccountDetailFragment;
import com.teltebex.lili.fragment.WalletRecordsDialogFragment;
import com.teltebex.lili.widget.DialogSubmit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The wallet's jobs, from the wallet screen over TeacherActivity against the replacement server.
 */
public class WalletTest extends WalletTestCase {

    @Test
    public void theWalletShowsBalanceAndPerformanceAndAsksForAPayPasswordFirst() throws Exception {
        // 12345 fen shows as 123.45 in the balance and as ￥123.45 in performance.
        server.wallet.addIncome(coachId, "科目二", 12345);
        View wallet = openWallet();
        assertEquals("123.45", text(wallet, R.id.tv_account));
        assertEquals("￥123.45", text(wallet, R.id.tv_performance));

        // A coach without a pay password gets the new-password dialog when the wallet opens. Two
        // differing entries toast the resource text and keep the dialog.
        View dialog = screen(InputNewPayPwdDialogFragment.class);
        type(dialog, R.id.et_input_pwd_one, PASSWORD);
        type(dialog, R.id.et_input_pwd_two, "654321");
        click(dialog, R.id.btn_sure);
        assertEquals(App.getInstance().getString(R.string.tx_input_password_wrong), toast());
        assertNotNull(screen(InputNewPayPwdDialogFragment.class));

        setPayPassword();
        // Once the password is set, the profile's pwstate is "1" and the pay manager button opens
        // its screen.
        assertEquals("1", App.getAppData().getUserInfo().pwstate);
        click(wallet, R.id.btn_pay_mange);
        assertNotNull(screen(PayManagerDialogFragment.class));
    }

    /**
     * The adapter's item count measures what is loaded, whatever the view has laid out.
     */
    private static int rows(View list) throws Exception {
        return ((RecyclerView) list.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount();
    }

    /**
     * Opens the list from the wallet row: 15 rows, then 20 once a fling to its end comes to rest
     * and the list loads its next page.
     */
    private void assertPagesOf(View wallet, int row, Class<? extends Fragment> type) throws Exception {
        // The list loads 15 rows first. A fling to the end, idled for five seconds so the scroll
        // can come to rest, makes it request the next page, which brings the total to 20.
        click(wallet, row);
        waitForRequests();
        View list = screen(type);
        assertEquals(15, rows(list));
        ((RecyclerView) list.findViewById(R.id.mRecyclerView)).fling(0, 20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitForRequests();
        assertEquals(20, rows(list));
    }

    @Test
    public void billsAndPerformanceRecordsLoadFifteenAPage() throws Exception {
        // Twenty records of 100·i fen give the lists one full page of 15 and a second page of 5.
        for (int i = 1; i <= 20; i++) {
            server.wallet.addIncome(coachId, "科目二 第" + i + "课", 100 * i);
        }
        View wallet = openWalletWithPassword();
        assertPagesOf(wallet, R.id.ll_account, AccountDetailFragment.class);
        assertPagesOf(wallet, R.id.layout_detail, WalletRecordsDialogFragment.class);
    }

    /** Charge → OrderPay with Alipay: unpaid, then paid once the test makes the stand-in pay. */
    @Test
    public void aTopUpPaysTheAmountWithAPayWay() throws Exception {
        View wallet = openWalletWithPassword();
        // The need-cost label drops the trailing zero, so 10.50 shows as ￥10.5.
        View pay = openOrderPay(wallet, "10.50");
        assertEquals("￥10.5", text(pay, R.id.tv_need_cost));

        // The Alipay row's answer comes back asynchronously, so its toast is polled for. Without a
        // payer the pay is cancelled, the pay screen stays and the balance stays 0.00.
        clickRow(pay, R.id.lv_payway, 1);
        waitForRequests();
        waitFor(() -> "用户中途取消".equals(toast()));
        assertNotNull(screen(OrderPayDialogFragment.class));
        assertEquals("0.00", text(wallet, R.id.tv_account));

        // With the payer reporting payment to the server, the same row succeeds. The pay and
        // charge screens both close and the balance becomes 10.50.
        PayTask.setPayer(server.wallet::notifyPaid);
        clickRow(pay, R.id.lv_payway, 1);
        waitForRequests();
        waitFor(() -> "支付成功".equals(toast()));
        waitForRequests();
        assertNull(screen(OrderPayDialogFragment.class));
        assertNull(screen(ChargeDialogFragment.class));
        assertEquals("10.50", text(wallet, R.id.tv_account));
    }

    @Test
    public void bankCardsAreAddedListedAndUnlinkedWithThePayPassword() throws Exception {
        // After binding, the add screens are closed and the bank list holds the bound card first
        // and the add entry last.
        View wallet = openWalletWithCard();
        assertNull(screen(BankAddDialogFragment.class));
        assertNull(screen(BankInfoAddDialogFragment.class));
        ListView cards = (ListView) screen(BankDialogFragment.class).findViewById(R.id.lv_bank);
        assertEquals(2, cards.getAdapter().getCount());
        assertEquals("中国工商银行", ((BankAccount) cards.getAdapter().getItem(0)).bankName);
        assertEquals("添加银行卡", ((BankAccount) cards.getAdapter().getItem(1)).bankName);

        clickRow(screen(BankDialogFragment.class), R.id.lv_bank, 0);
        click(screen(BankUnlockDialogFragment.class), R.id.btn_unlock);
        // The pay-password field submits without a button once six digits are in. A wrong password
        // toasts an error and keeps the unlock screen.
        type(screen(InputPayPwdUnlockBankDialogFragment.class), R.id.gpv_pwd, "000000");
        waitForRequests();
        assertEquals("支付密码错误", toast());
        assertNotNull(screen(BankUnlockDialogFragment.class));

        type(screen(InputPayPwdUnlockBankDialogFragment.class), R.id.gpv_pwd, PASSWORD);
        waitForRequests();
        // The right password closes both dialogs, and the list is left with only the add entry.
        assertNull(screen(InputPayPwdUnlockBankDialogFragment.class));
        assertNull(screen(BankUnlockDialogFragment.class));
        cards = (ListView) screen(BankDialogFragment.class).findViewById(R.id.lv_bank);
        assertEquals(1, cards.getAdapter().getCount());
    }

    @Test
    public void aWithdrawalGoesToABoundCardAndIsRecorded() throws Exception {
        server.wallet.addIncome(coachId, "科目三", 10000);
        View wallet = openWalletWithPassword();

        // With no card bound, the withdrawal offers a dialog titled with the no-card message. Its
        // left button closes the withdrawal and leads to the bank list that addCard starts from.
        openDeposit(wallet);
        DialogSubmit offer = (DialogSubmit) ShadowDialog.getLatestDialog();
        assertEquals("未绑定银行卡", text(offer.getWindow().getDecorView(), R.id.tv_dialog_title));
        click(offer.getWindow().getDecorView(), R.id.btn_dialog_left);
        assertNull(screen(DepositDialogFragment.class));
        waitForRequests();
        addCard();

        withdraw(wallet, "20.53");
        // 100.00 − 20.53 leaves 79.47.
        assertEquals("79.47", text(wallet, R.id.tv_account));

        // The withdrawal screen's right button opens its records, where the one withdrawal shows
        // its amount and the under-review state.
        click(openDeposit(wallet), R.id.right_but);
        waitForRequests();
        View records = screen(DepositRecordDialogFragment.class);
        assertEquals(1, rows(records));
        RecyclerView list = (RecyclerView) records.findViewById(R.id.mRecyclerView);
        list.getChildAt(0).performClick();
        View detail = screen(DepositRecordDetailDialogFragment.class);
        assertEquals("￥20.53", text(detail, R.id.tv_money));
        assertEquals("审核中", text(detail, R.id.tv_check_state));
    }

    @Test
    public void thePayPasswordIsChangedWithTheOldOneOrResetBySmsCode() throws Exception {
        View wallet = openWalletWithPassword();
        click(wallet, R.id.btn_pay_mange);

        click(screen(PayManagerDialogFragment.class), R.id.btn_modify_password);
        View modify = screen(ModifyPayPasswordDialogFragment.class);
        // A wrong old password keeps the confirmation field hidden, and the right one shows it.
        next(modify, R.id.et_pwd, "000000");
        assertEquals(View.GONE, modify.findViewById(R.id.et_pwd_re).getVisibility());
        next(modify, R.id.et_pwd, PASSWORD);
        assertEquals(View.VISIBLE, modify.findViewById(R.id.et_pwd_re).getVisibility());
        type(modify, R.id.et_pwd, "654321");
        // The new password typed twice alike toasts success and closes the change screen.
        next(modify, R.id.et_pwd_re, "654321");
        assertEquals("修改成功", toast());
        assertNull(screen(ModifyPayPasswordDialogFragment.class));

        click(screen(PayManagerDialogFragment.class), R.id.btn_find_password);
        View find = screen(FindPayPasswordDialogFragment.class);
        click(find, R.id.actv_auth_code);
        waitForRequests();
        // The SMS code is read from the server's last code for the phone, and accepting it hides
        // the code section so the new password can be typed.
        next(find, R.id.et_auth_code, server.lastAuthCode(PHONE));
        assertEquals(View.GONE, find.findViewById(R.id.layout_code).getVisibility());
        type(find, R.id.et_pwd, "111111");
        next(find, R.id.et_pwd_re, "111111");
        assertNull(screen(FindPayPasswordDialogFragment.class));

        // the reset password is the one the server now checks
        click(screen(PayManagerDialogFragment.class), R.id.btn_modify_password);
        modify = screen(ModifyPayPasswordDialogFragment.class);
        // The password set by the reset now passes the old-password step, which shows the
        // confirmation field.
        next(modify, R.id.et_pwd, "111111");
        assertEquals(View.VISIBLE, modify.findViewById(R.id.et_pwd_re).getVisibility());
    }
}
