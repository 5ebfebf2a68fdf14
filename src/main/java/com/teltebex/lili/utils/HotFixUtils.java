package com.teltebex.lili.utils;

import android.content.Context;

/**
 * Start-up hook for hot fixes. No hot-fix SDK can be had from any registry and the app needs none
 * to run, so init only records in the log which version started. App.onCreate calls it before
 * App.getInstance() is set, so it uses nothing that needs the instance.
 */
public class HotFixUtils {

    public static void init(Context context, String versionName) {
        LogUtil.printLogI("HotFixUtils", "no hot fix applied, version " + versionName);
    }
}
