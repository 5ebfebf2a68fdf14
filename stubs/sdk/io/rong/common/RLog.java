/*
 * Stand-in for the RongCloud IMLib SDK 2.x, which no registry serves: its log, written to logcat.
 */
package io.rong.common;

import android.util.Log;

public class RLog {

    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
