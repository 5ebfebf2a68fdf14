package event;

/**
 * Events of the exam-place booking and payment screens.
 */
public class PayEvents {

    /** Posted when exam-place orders changed; the order lists reload and open order dialogs close. */
    public static class OrderRefreshEvent {
    }

    /** Asks the open booking and payment dialogs to close. */
    public static class CloseOrderEvent {
    }

    /**
     * A day picked in the booking calendar: page is the week shown, position the day in that
     * week. weekIndex and dayInWeek carry the same two values.
     */
    public static class DateSelectedEvent {
        public int page;
        public int position;
        public int weekIndex;
        public int dayInWeek;

        public DateSelectedEvent(int page, int position) {
            this.page = page;
            this.position = position;
            this.weekIndex = page;
            this.dayInWeek = position;
        }
    }

    /** The car chosen for a booking. */
    public static class CarSelectedEvent {
        public String carNo;

        public CarSelectedEvent(String carNo) {
            this.carNo = carNo;
        }
    }

    /** Posted when the coach confirmed paying from the wallet balance. */
    public static class BalancePayEvent {
    }
}
