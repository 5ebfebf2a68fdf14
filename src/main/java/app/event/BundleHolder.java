/*
 * Holds one Android Bundle; the constructor stores the reference it is given.
 */
package app.event;

import android.os.Bundle;

public class BundleHolder {
    public Bundle bundle;

    public BundleHolder(Bundle bundle) {
        this.bundle = bundle;
    }
}
