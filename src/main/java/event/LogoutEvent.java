package event;

/**
 * Posted when the coach logs out.
 */
public class LogoutEvent {
}
