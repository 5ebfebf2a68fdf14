/*
 * Holds any object untyped, so readers must cast the value themselves.
 */
package app.event;

public class ObjectHolder {
    public Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }
}
