/*
 * Holds one int value in a public field set by the constructor.
 */
package app.event;

public class IntValueHolder {
    public int value;

    public IntValueHolder(int value) {
        this.value = value;
    }
}
