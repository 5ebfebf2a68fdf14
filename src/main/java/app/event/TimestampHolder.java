/*
 * Wraps a single long time in milliseconds, set in the constructor and replaceable through the
 * setter.
 */
package app.event;

public class TimestampHolder {

    private long timeMillis;

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public TimestampHolder(long timeMillis) {
        this.timeMillis = timeMillis;
    }

}
