/*
 * Holds one string in a public field set by the constructor.
 */
package app.event;

public class StringHolder {
    public String text;

    public StringHolder(String text) {
        this.text = text;
    }
}
