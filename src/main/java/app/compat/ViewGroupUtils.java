/*
 * Exposes a static setup entry point that takes a ViewGroup. The RestrictTo annotation limits its
 * intended callers to the same library group.
 */
package app.compat;

import android.support.annotation.RestrictTo;
import android.view.ViewGroup;

@RestrictTo(RestrictTo.Scope.GROUP_ID)
public class ViewGroupUtils {

    private static final boolean DEBUG = false;
    private static final int DEFAULT_DURATION = 120;

    public static void setup(ViewGroup viewGroup) {
        // Does nothing.
    }

}
