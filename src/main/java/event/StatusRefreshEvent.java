package event;

/**
 * Posted after a car status request, so the home page reloads from the server.
 */
public class StatusRefreshEvent {
}
