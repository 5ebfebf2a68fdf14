package event;

/**
 * Posted when the coach confirms a finished withdrawal, so the withdrawal form closes and the wallet reloads.
 */
public class DepositCompleteEvent {
}
