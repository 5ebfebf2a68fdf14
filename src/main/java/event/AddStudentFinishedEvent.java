package event;

/**
 * Posted when adding students (one by form or many from the contacts) is done, so the dialog offering the ways of adding closes.
 */
public class AddStudentFinishedEvent {
}
