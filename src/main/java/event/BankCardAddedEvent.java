package event;

/**
 * Posted once a bank card has been bound.
 */
public class BankCardAddedEvent {
}
