package com.teltebex.lili.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main thread for posting UI work.
 */
public class UIHandler {

    private static Handler handler;

    public static synchronized Handler get() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
