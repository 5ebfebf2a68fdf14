package events;

/**
 * Posted when an exam-place order has been paid.
 */
public class OrderPaidEvent {
}
