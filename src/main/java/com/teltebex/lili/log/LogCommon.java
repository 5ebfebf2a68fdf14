package com.teltebex.lili.log;

import com.teltebex.lili.coach.BuildConfig;

/**
 * Debug switch read by ShowInfo. It starts from the project's BuildConfig.DEBUG.
 */
public class LogCommon {

    public static boolean isDebug = BuildConfig.DEBUG;
}
