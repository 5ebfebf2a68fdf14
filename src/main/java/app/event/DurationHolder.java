/*
 * Wraps one long duration in milliseconds, set by the constructor and replaceable through the
 * setter.
 */
package app.event;

public class DurationHolder {

    private long durationMillis;

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public DurationHolder(long durationMillis) {
        this.durationMillis = durationMillis;
    }
}
