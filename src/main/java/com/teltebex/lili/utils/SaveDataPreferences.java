/*
 * Reads and writes strings, longs and ints in the private SharedPreferences file "save_data". Each
 * call opens it by name from the given context, so all callers share one file. Writes use apply,
 * which updates memory at once and saves to disk in the background.
 */
package com.teltebex.lili.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value settings kept in one SharedPreferences file.
 */
public class SaveDataPreferences {

    private static final String PREFS_NAME = "save_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String load(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** The int saved under the key, or 0. */
    public static int getInt(Context context, String key) {
        // A missing key and a stored 0 both give 0, so callers cannot tell them apart.
        return prefs(context).getInt(key, 0);
    }
}
