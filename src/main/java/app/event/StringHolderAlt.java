/*
 * Holds one string in a public field, the same shape as StringHolder.
 */
package app.event;

public class StringHolderAlt {
    public String text;

    public StringHolderAlt(String text) {
        this.text = text;
    }
}
