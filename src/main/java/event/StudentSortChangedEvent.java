package event;

/**
 * Posted when the student list sort order changes, so every category list reloads.
 */
public class StudentSortChangedEvent {
}
