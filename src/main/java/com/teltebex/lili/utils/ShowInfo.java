/*
 * Writes warning-level log messages only while LogCommon.isDebug is true; the one-argument form
 * uses the fixed tag "JFLog".
 */
package com.teltebex.lili.utils;

import android.util.Log;

import com.teltebex.lili.log.LogCommon;

public class ShowInfo {

	public static void printLogW(String aPrintLogStr) {
		if (LogCommon.isDebug) {
			printLogW("JFLog",aPrintLogStr);	
		}

	}

	public static void printLogW(String aTag, String aPrintLogStr) {
		if (LogCommon.isDebug) {
			Log.w(aTag, aPrintLogStr);
		}
	}
}
