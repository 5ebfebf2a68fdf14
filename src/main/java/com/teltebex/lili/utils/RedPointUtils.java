package com.teltebex.lili.utils;

import android.content.Context;

/**
 * The red points of the app's entries. Each kind keeps its count of new items under "kind_int"
 * (as EnrollListFragment clears "enroll_int"); the point shows while that count is above zero.
 */
public class RedPointUtils {

    public static boolean showRedPonit(Context context, String kind) {
        return SaveDataPreferences.getInt(context, kind + "_int") > 0;
    }
}
