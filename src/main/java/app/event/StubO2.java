/*
 * Fieldless class whose explicit constructor only calls super, like the default one.
 */
package app.event;

public class StubO2 {
    public StubO2() {
        super();
    }
}
