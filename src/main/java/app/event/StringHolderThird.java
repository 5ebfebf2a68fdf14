/*
 * Holds one string; the parameter's trailing underscore lets the constructor assign without this.
 */
package app.event;

public class StringHolderThird {
    public String text;

    public StringHolderThird(String text_) {
        text = text_;
    }
}
