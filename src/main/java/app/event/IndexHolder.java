/*
 * Holds an int index; the no-argument constructor leaves it at zero.
 */
package app.event;

public class IndexHolder {

    public int index;

    public IndexHolder() {

    }

    public IndexHolder(int index) {
        this.index = index;
    }

}
