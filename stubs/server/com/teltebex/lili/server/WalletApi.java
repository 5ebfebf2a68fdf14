package com.teltebex.lili.server;

import static com.teltebex.lili.server.ApiServer.required;

import com.teltebex.lili.server.ApiServer.Call;
import com.teltebex.lili.server.ApiServer.Fail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's wallet, per coach: balance and performance in fen, bills, performance
 * records, bank cards, the pay password and withdrawals with their weekly count; and the orders
 * to pay (top-ups, exam-place bookings), which the payment services (stand-ins in the tests) pay
 * through {@link #notifyPaid}. Bookings may also be paid from the balance, right after the pay
 * password was verified.
 */
public class WalletApi {

    static final int WITHDRAWALS_PER_WEEK = 3;
    static final String MSG_PAY_PASSWORD = "支付密码错误";

    /** Bank of a card number, by its first six digits (the issuer's BIN). */
    private static final Map<String, String> BANKS = new HashMap<String, String>();

    static {
        BANKS.put("622202", "中国工商银行");
        BANKS.put("621700", "中国建设银行");
        BANKS.put("622260", "交通银行");
        BANKS.put("622848", "中国农业银行");
        BANKS.put("622690", "中信银行");
        BANKS.put("621799", "中国邮政储蓄银行");
        BANKS.put("622588", "招商银行");
    }

    private static class Wallet {
        long balance;
        long performance;
        final List<Map<String, Object>> bills = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> withdrawals = new ArrayList<Map<String, Object>>();
        /** Bank name by card number, in binding order. */
        final Map<String, String> cards = new LinkedHashMap<String, String>();
        String passwordMd5;
        /** The pay password was just verified: one change of it or one balance payment may follow. */
        boolean passwordVerified;
    }

    private final ApiServer server;
    private final Map<String, Wallet> wallets = new HashMap<String, Wallet>();
    /** Orders not paid yet, by number: what paying them does. */
    private final Map<String, Runnable> orders = new HashMap<String, Runnable>();
    private int nextNumber = 1;

    WalletApi(ApiServer server) {
        this.server = server;
        server.route("GET", "coaches/{0}/wallet", true, call -> {
            Wallet w = wallet(call);
            return ApiServer.obj("money", w.balance, "performance", w.performance);
        });
        server.route("GET", "coaches/{0}/wallet/bills", true, call -> ApiServer.page(wallet(call).bills, call));
        server.route("GET", "coaches/{0}/wallet/records", true, call -> ApiServer.page(wallet(call).records, call));

        server.route("POST", "paypw", true, call -> {
            Wallet w = wallet(call);
            String pw = required(call, "pw");
            // a change needs the old password verified, or an SMS code to the coach's own phone
            if ("0".equals(call.param("reqType")) && w.passwordMd5 == null
                    || "1".equals(call.param("reqType")) && (w.passwordVerified
                    || call.coach.phone.equals(server.verifiedPhones.remove(call.coach.coachId)))) {
                w.passwordMd5 = pw;
                w.passwordVerified = false;
                return null;
            }
            throw new Fail("3", ApiServer.MSG_PARAMS);
        });
        server.route("POST", "paypw/verify", true, call -> {
            checkPassword(call);
            wallet(call).passwordVerified = true;
            return null;
        });

        server.route("GET", "banks", true, call -> {
            List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
            for (Map.Entry<String, String> card : wallet(call).cards.entrySet()) {
                cards.add(ApiServer.obj("bankNo", card.getKey(), "bankName", card.getValue()));
            }
            return cards;
        });
        server.route("GET", "banks/info", true, call -> bankOf(call.param("bankCard")));
        server.route("POST", "banks/lock", true, call -> {
            String mobile = call.param("mobile");
            if (!mobile.equals(server.verifiedPhones.remove(call.coach.coachId))) {
                throw new Fail("11", ApiServer.MSG_CODE);
            }
            String card = call.param("bankCard");
            wallet(call).cards.put(card, bankOf(card));
            return null;
        });
        server.route("POST", "banks/unlock", true, call -> {
            checkPassword(call);
            if (wallet(call).cards.remove(call.param("bankCard")) == null) {
                throw new Fail("3", ApiServer.MSG_PARAMS);
            }
            return null;
        });

        server.route("GET", "withdraw/count", true, call -> String.valueOf(withdrawalsLeft(wallet(call))));
        server.route("POST", "withdraw", true, call -> {
            Wallet w = wallet(call);
            checkPassword(call);
            String bankName = w.cards.get(call.param("bankCard"));
            long money = fen(call, "money");
            if (bankName == null) {
                throw new Fail("3", ApiServer.MSG_PARAMS);
            } else if (money > w.balance) {
                throw new Fail("3", "余额不足");
            } else if (withdrawalsLeft(w) <= 0) {
                throw new Fail("3", "本周提现次数已用完");
            }
            long now = System.currentTimeMillis();
            w.balance -= money;
            bill(w, "提现", -money);
            w.withdrawals.add(0, ApiServer.obj("waterid", "W" + nextNumber++, "bankName", bankName,
                    "money", String.valueOf(money), "applyTime", String.valueOf(now), "checkStatus", "0"));
            return null;
        });
        server.route("GET", "withdraw/records", true, call -> wallet(call).withdrawals);

        // An order to pay: a top-up (payPurpose 1) or exam-place bookings (5); the payment service
        // is handed its number and pays it through notifyPaid.
        server.route("POST", "pay", true, call -> {
            final long money = fen(call, "payValue");
            final String coachId = call.coach.coachId;
            String payWay = call.param("payWay");
            Runnable paid;
            if ("5".equals(call.param("payPurpose"))) {
                paid = server.exams.payment(call, money);
                if (paid == null) {
                    return null;
                }
            } else if ("1".equals(call.param("payPurpose"))) {
                paid = () -> credit(coachId, money, "充值");
            } else {
                throw new Fail("3", ApiServer.MSG_PARAMS);
            }
            if (!payWay.matches("weixin|zhifubao|yinlian|qqwallet")) {
                throw new Fail("3", ApiServer.MSG_PARAMS);
            }
            String number = "P" + nextNumber++;
            orders.put(number, paid);
            return "weixin".equals(payWay) ? ApiServer.obj("prepay_id", number) : number;
        });
    }

    // ---- helpers ----

    private Wallet wallet(String coachId) {
        Wallet w = wallets.get(coachId);
        if (w == null) {
            w = new Wallet();
            wallets.put(coachId, w);
        }
        return w;
    }

    private Wallet wallet(Call call) {
        return wallet(call.coach.coachId);
    }

    /** A positive amount in fen. */
    private static long fen(Call call, String name) throws Fail {
        try {
            long fen = Long.parseLong(call.param(name));
            if (fen > 0) {
                return fen;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Fail("3", ApiServer.MSG_PARAMS);
    }

    private void checkPassword(Call call) throws Fail {
        String md5 = wallet(call).passwordMd5;
        if (md5 == null || !md5.equalsIgnoreCase(call.param("pw"))) {
            throw new Fail("14", MSG_PAY_PASSWORD);
        }
    }

    /** The bank of a card number of 15 to 19 digits. */
    private static String bankOf(String card) throws Fail {
        String bank = card.matches("\\d{15,19}") ? BANKS.get(card.substring(0, 6)) : null;
        if (bank == null) {
            throw new Fail("3", "无法识别该银行卡");
        }
        return bank;
    }

    private static int withdrawalsLeft(Wallet w) {
        Calendar week = Calendar.getInstance();
        week.setFirstDayOfWeek(Calendar.MONDAY);
        week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        week.set(Calendar.HOUR_OF_DAY, 0);
        week.set(Calendar.MINUTE, 0);
        week.set(Calendar.SECOND, 0);
        week.set(Calendar.MILLISECOND, 0);
        int left = WITHDRAWALS_PER_WEEK;
        for (Map<String, Object> withdrawal : w.withdrawals) {
            if (Long.parseLong((String) withdrawal.get("applyTime")) >= week.getTimeInMillis()) {
                left--;
            }
        }
        return left;
    }

    private static void bill(Wallet w, String remark, long fen) {
        w.bills.add(0, ApiServer.obj("remark", remark, "operatetime", System.currentTimeMillis(), "changevalue", fen));
    }

    /** Pays from the balance, right after the pay password was verified; 5052 when it is too low. */
    void debit(String coachId, long fen, String remark) throws Fail {
        Wallet w = wallet(coachId);
        boolean verified = w.passwordVerified;
        w.passwordVerified = false;
        if (!verified) {
            throw new Fail("14", MSG_PAY_PASSWORD);
        } else if (w.balance < fen) {
            throw new Fail("5052", "余额不足");
        }
        w.balance -= fen;
        bill(w, remark, -fen);
    }

    void credit(String coachId, long fen, String remark) {
        Wallet w = wallet(coachId);
        w.balance += fen;
        bill(w, remark, fen);
    }

    /** "1" once the coach has a pay password, else "0". */
    String pwstate(String coachId) {
        return wallet(coachId).passwordMd5 == null ? "0" : "1";
    }

    // ---- public API (tests) ----

    /** Credits an income from a lesson: balance, performance, a bill and a performance record. */
    public void addIncome(String coachId, String course, long fen) {
        synchronized (server) {
            Wallet w = wallet(coachId);
            w.balance += fen;
            w.performance += fen;
            bill(w, course, fen);
            w.records.add(0, ApiServer.obj("course", course, "date", System.currentTimeMillis(), "performance", fen));
        }
    }

    /** What a payment service tells the server once it has paid an order. */
    public void notifyPaid(String orderNumber) {
        synchronized (server) {
            orders.remove(orderNumber).run();
        }
    }
}
