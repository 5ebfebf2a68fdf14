/*
 * Tests the limits the wallet screens enforce and the error each screen shows. These cover
 * card-number length, pay-password length and match, the smallest amount, the balance, a pay way's
 * ceiling, and three withdrawals a week. They also cover the answer each pay way gives when
 * nothing is paid. Each test starts from WalletTestCase helpers that open the wallet, set the pay
 * password and, where needed, bind a card, so each check meets a known balance and card list.
 */
package com.teltebex.lili.fragment.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.teltebex.lili.App;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.coach.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules the wallet's jobs rest on: card numbers, amounts, pay passwords, the weekly count of
 * withdrawals and the answer of each pay way when nothing is paid.
 */
public class WalletRulesTest extends WalletTestCase {

    /**
     * Expected messages held as string resources are read through the app, so the check follows
     * the resource text.
     */
    private static String string(int id) {
        return App.getInstance().getString(id);
    }

    @Test
    public void cardNumbersNeed15To19Digits() throws Exception {
        View wallet = openWalletWithPassword();
        click(wallet, R.id.btn_bank_card);
        waitForRequests();
        // With no card bound, row 0 of the bank list is the add entry, which opens the card-number
        // screen.
        clickRow(screen(BankDialogFragment.class), R.id.lv_bank, 0);
        View add = screen(BankAddDialogFragment.class);
        // A 14-digit and a 20-digit number are each refused with the same toast, and the info
        // screen never opens. The 15-digit number after them passes.
        for (String number : new String[]{"62220200000000", "62220200000000000018"}) {
            type(add, R.id.bcet_bankno, number);
            click(add, R.id.btn_next);
            assertEquals("银行卡号输入错误", toast());
            assertNull(screen(BankInfoAddDialogFragment.class));
        }
        type(add, R.id.bcet_bankno, "622202000000001");
        click(add, R.id.btn_next);
        waitForRequests();
        assertNotNull(screen(BankInfoAddDialogFragment.class));
    }

    @Test
    public void payPasswordsAreSixDigitsTypedTwiceAlike() throws Exception {
        View wallet = openWallet();
        View dialog = screen(InputNewPayPwdDialogFragment.class);
        // Five digits typed the same in both fields are still refused.
        type(dialog, R.id.et_input_pwd_one, "12345");
        type(dialog, R.id.et_input_pwd_two, "12345");
        click(dialog, R.id.btn_sure);
        assertEquals(string(R.string.tx_input_pay_password_wrong), toast());
        setPayPassword();

        click(wallet, R.id.btn_pay_mange);
        click(screen(PayManagerDialogFragment.class), R.id.btn_modify_password);
        View modify = screen(ModifyPayPasswordDialogFragment.class);
        // The old password must pass first, which shows the confirmation field that the mismatch
        // check then reads.
        next(modify, R.id.et_pwd, PASSWORD);
        type(modify, R.id.et_pwd, "654321");
        type(modify, R.id.et_pwd_re, "654322");
        click(modify, R.id.btn_next);
        assertEquals("密码输入不一致", toast());
        assertNotNull(screen(ModifyPayPasswordDialogFragment.class));
    }

    @Test
    public void amountsAreAtLeastOneFenWithinTheBalanceAndEachPayWaysLimit() throws Exception {
        // Income is counted in fen: 10000 fen gives a balance of 100.00.
        server.wallet.addIncome(coachId, "科目三", 10000);
        View wallet = openWalletWithCard();

        View deposit = openDeposit(wallet);
        // "0.001" is under the one-fen minimum, and "100.01" is one fen over the 100.00 balance,
        // so no password dialog opens.
        type(deposit, R.id.et_money, "0.001");
        click(deposit, R.id.btn_next);
        assertEquals(string(R.string.tx_deposit_min_prompt), toast());
        type(deposit, R.id.et_money, "100.01");
        click(deposit, R.id.btn_next);
        assertEquals("余额不足", toast());
        assertNull(screen(InputPayPwdDialogFragment.class));

        click(wallet, R.id.lay_charge);
        View charge = screen(ChargeDialogFragment.class);
        type(charge, R.id.et_money, "0.001");
        click(charge, R.id.btn_next);
        // The charge screen reports a too-small amount in a dialog rather than a toast.
        assertEquals("充值金额不能小于0.01元", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_content));
        // The charge screen itself accepts 2000.01, and only the pay way at row 0 refuses it with
        // its limit toast.
        type(charge, R.id.et_money, "2000.01");
        click(charge, R.id.btn_next);
        View pay = screen(OrderPayDialogFragment.class);
        clickRow(pay, R.id.lv_payway, 0);
        assertEquals(string(R.string.tx_weixin_pay_limit_error), toast());
    }

    @Test
    public void threeWithdrawalsAWeek() throws Exception {
        server.wallet.addIncome(coachId, "科目三", 10000);
        View wallet = openWalletWithCard();
        // Each withdrawal of 1 succeeds. The fourth is stopped before the password dialog, and the
        // balance shows 100 − 3 = 97.00.
        for (int i = 0; i < 3; i++) {
            withdraw(wallet, "1");
        }
        View deposit = openDeposit(wallet);
        next(deposit, R.id.et_money, "1");
        assertNull(screen(InputPayPwdDialogFragment.class));
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("亲爱的教练,本周提现次数已用完\n请等下周再提现", text(alert, R.id.tv_dialog_content));
        assertEquals("97.00", text(wallet, R.id.tv_account));
    }

    /** Nothing is paid: each pay way's answer shows, the order screen stays and so does the balance. */
    @Test
    public void eachPayWayAnswersUnpaidUnlessPaid() throws Exception {
        View wallet = openWalletWithPassword();
        View pay = openOrderPay(wallet, "5");

        // Rows 2 and 3 each answer with their own cancel toast. Row 0's answer arrives through
        // WXPayEntryActivity, so the test delivers a PayResp with errCode -2 to it directly.
        clickRow(pay, R.id.lv_payway, 2);
        waitForRequests();
        assertEquals("用户取消了支付", toast());
        clickRow(pay, R.id.lv_payway, 3);
        waitForRequests();
        assertEquals("支付已取消", toast());
        clickRow(pay, R.id.lv_payway, 0);
        waitForRequests();
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(cancelled);
        assertEquals("交易取消", toast());
        // After all three cancels the pay screen is still shown and the balance is unchanged at
        // 0.00.
        assertNotNull(screen(OrderPayDialogFragment.class));
        assertEquals("0.00", text(wallet, R.id.tv_account));

        // Once the UnionPay payer reports payment to the server, row 2 pays. Requests are waited
        // for twice, so requests started by the first round's answers also finish before the pay
        // screen closes and the balance reads 5.00.
        UPPayAssistEx.setPayer(server.wallet::notifyPaid);
        clickRow(pay, R.id.lv_payway, 2);
        waitForRequests();
        waitForRequests();
        assertNull(screen(OrderPayDialogFragment.class));
        assertEquals("5.00", text(wallet, R.id.tv_account));
    }
}
