package event;

/**
 * Posted when the coach's chosen courses change, so the screens showing them re-read the selection.
 */
public class CourseChangedEvent {
}
