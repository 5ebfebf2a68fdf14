package event;

/**
 * Posted once a bank card has been unbound, so the card screen closes and the card list reloads.
 */
public class BankCardUnlockEvent {
}
