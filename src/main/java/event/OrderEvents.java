package event;

/**
 * Events of the lesson screens.
 */
public class OrderEvents {

    /** Asks the lesson screen to close. */
    public static class CloseLessonEvent {
    }
}
