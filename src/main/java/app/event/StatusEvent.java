package app.event;

/**
 * The application's life state: 1 when it starts, 2 when it terminates.
 */
public class StatusEvent {
    public int status;

    public StatusEvent(int status) {
        this.status = status;
    }
}
