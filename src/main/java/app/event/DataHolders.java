package app.event;

import com.teltebex.lili.bean.data.BankAccount;
import com.teltebex.lili.bean.data.CarInfo;
import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.bean.response.CheckCoachInfoBean;

/**
 * Groups small holder types as static nested classes, so each can be created without a DataHolders
 * instance.
 */
public class DataHolders {

    public static class IntStringPair {

        public int count;
        public String label;

        public IntStringPair(int count, String label) {
            this.count = count;
            this.label = label;
        }

    }

    /**
     * Same fields as IntStringPair but a separate type, so a check for one class does not match
     * the other.
     */
    public static class IntStringPairAlt {

        public int count;
        public String label;

        public IntStringPairAlt(int count, String label) {
            this.count = count;
            this.label = label;
        }

    }

    /**
     * Arguments go count, position, label; both ints share a type, so swapped values still
     * compile.
     */
    public static class IntStringTriple {

        public int count;
        public int position;
        public String label;

        public IntStringTriple(int count, int position, String label) {
            this.count = count;
            this.position = position;
            this.label = label;
        }

    }

    /**
     * Fields are positional, and nothing enforces which string goes first.
     */
    public static class StringPair {

        public String first;
        public String second;

        public StringPair(String first, String second) {
            this.first = first;
            this.second = second;
        }

    }

    public static class StringHolderNested {
        public String text;

        public StringHolderNested(String text) {
            this.text = text;
        }
    }

    /**
     * Empty types; an instance carries nothing beyond its class.
     */
    public static class StubH {

    }

    public static class StubI {

    }

    public static class StubJ {

    }

    public static class StubK {

    }

    public static class StubL {

    }

    public static class StubR {

    }

    public static class CoachInfoHolder {
        public CheckCoachInfoBean coachInfo;

        public CoachInfoHolder(CheckCoachInfoBean coachInfo) {
            this.coachInfo = coachInfo;
        }
    }

    public static class BankAccountHolder {
        public BankAccount bankAccount = null;

        public BankAccountHolder(BankAccount bankAccount) {
            this.bankAccount = bankAccount;
        }
    }

    /**
     * The car info may be null; the flag, being primitive, never is.
     */
    public static class CarInfoFlagPair {

        public CarInfo carInfo;
        public boolean flag;

        public CarInfoFlagPair(CarInfo carInfo, boolean flag) {
            this.carInfo = carInfo;
            this.flag = flag;
        }

    }

    public static class StubS {
    }

    public static class StubT {
    }

    public static class StubQ {
    }

    /**
     * Neither the text nor the plan class is checked for null.
     */
    public static class StringPlantPair {
        public String text;
        public PlantClass plantClass;

        public StringPlantPair(String text, PlantClass plantClass) {
            this.text = text;
            this.plantClass = plantClass;
        }
    }

    public static class StubM {
    }

    public static class StubN {
    }

    public static class StubO {
    }

    /**
     * Asks for the coach's certification info to be loaded again (answered by CoachInfoHolder).
     */
    public static class CoachInfoRequestEvent {
    }

    public static class CoachInfoEvent {
    }

    /** Posted after the certification was submitted, so screens showing it reload. */
    public static class CoachInfoRefreshEvent {
    }

    /** Posted once the certification form was accepted, so the certification screens close. */
    public static class CoachVerifySubmitEvent {
    }

    /** Posted when the coach's cars or the car in use changed. */
    public static class CarChangedEvent {
    }

    /** Asks the home page to reload the coach's status and current orders. */
    public static class HomeRefresh {
    }

    public static class NoOrdersEvent {
    }

    /** Posted when a top-up has been paid, so the wallet reloads and the top-up dialog closes. */
    public static class RechargeSuccessEvent {
    }

    /** Exam-place orders changed; the exam-place screens reload. */
    public static class RefreshEvent {
    }

    /** Asks the exam-place screens to close after an order was paid. */
    public static class CloseEvent {
    }

    /** Posted when an exam-place order dialog goes away, so the order detail closes too. */
    public static class DialogDismissEvent {
    }

    /** The order being paid was finished or given up. */
    public static class OrderFinished {
    }

    /** Asks the booking dialog to close. */
    public static class CloseOrderEvent {
    }

    public static class PayDialogDismissed {
    }

    public static class OrderDialogDismissedEvent {
    }

    public static class PayClickEvent {
    }

    /** Posted when a payment started, so the booking is kept when its dialog closes. */
    public static class PayStartedEvent {
    }

    /** Posted when a payment failed, so the booking is released when its dialog closes. */
    public static class PayFailedEvent {
    }

    /** The coach confirmed paying from the wallet balance. */
    public static class BalancePayConfirmedEvent {
    }

    /** Posted once the recruit card was saved, so the card intro closes. */
    public static class RecruitCardSavedEvent {
    }

    /** Posted when the recruit card changed on the server, so the card view reloads. */
    public static class RecruitCardRefreshEvent {
    }

    /** Posted when a WeChat class was added, changed or closed, so the class list reloads. */
    public static class WechatClassChanged {
    }

    /** Hides the new-enrolment red point. */
    public static class HideRedPointEvent {
    }

    /** Shows the new-enrolment red point. */
    public static class ShowRedPointEvent {
    }

    /** A new enrolment arrived. */
    public static class EnrollNoticeEvent {
    }

}
