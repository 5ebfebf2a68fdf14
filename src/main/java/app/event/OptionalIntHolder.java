/*
 * Holds an int; the no-argument constructor leaves the value at zero.
 */
package app.event;

public class OptionalIntHolder {
    public int value;

    public OptionalIntHolder() {
    }

    public OptionalIntHolder(int value) {
        this.value = value;
    }
}
