package event;

/**
 * Posted when the bound bank cards change.
 */
public class BankCardChangedEvent {
}
