package event;

/**
 * Asks the cancel-reason dialog to close.
 */
public class CloseDialogEvent {
}
