package event;

/**
 * Posted when classes were added to the schedule (one by one or from a template), so the schedule reloads.
 */
public class PlanRefreshEvent {
}
