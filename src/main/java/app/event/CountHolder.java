/*
 * Holds one int count in a public field set by the constructor.
 */
package app.event;

public class CountHolder {
    public int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
