package event;

/**
 * Asks the order map screen to close.
 */
public class CloseMapEvent {
}
