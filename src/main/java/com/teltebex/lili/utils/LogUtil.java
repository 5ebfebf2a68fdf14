package com.teltebex.lili.utils;

import android.util.Log;

import com.teltebex.lili.coach.BuildConfig;

/**
 * App-wide logging. Nothing is written unless isDebug is on. It starts from BuildConfig.DEBUG and
 * the about screen flips it at run time. The one-argument forms use the tag "LogUtil".
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static boolean isDebug = BuildConfig.DEBUG;

    public static void printLogW(String msg) {
        if (isDebug) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void printLogI(String msg) {
        printLogI(TAG, msg);
    }

    public static void printLogI(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void printLogD(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void printLogE(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
