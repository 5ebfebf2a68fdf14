package event;

/**
 * Posted once the coach's profile has been reloaded from the server and cached.
 */
public class UserInfoUpdatedEvent {
}
