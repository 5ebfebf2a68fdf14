/*
 * Holds one boolean in a public field that callers may change after construction.
 */
package app.event;

public class BooleanHolder {
    public boolean flag;

    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }
}
