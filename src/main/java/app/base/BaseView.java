/*
 * Minimal view contract: it supplies the Android Context that presenters pass on to their loading
 * and network calls.
 */
package app.base;

import android.content.Context;

public interface BaseView {

    Context getContext();

}
