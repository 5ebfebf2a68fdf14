package event;

/**
 * Posted when students were added, edited, imported or moved to another category, so the per-category counts are reloaded.
 */
public class StudentListChangedEvent {
}
