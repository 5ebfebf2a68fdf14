package com.teltebex.lili.utils;

/**
 * The global progress dialog that the error handlers close. Nothing in the app opens a progress
 * dialog through this class (loading dialogs are DialogLoadingFM fragments closed by their
 * owners), so there is never one to dismiss and dissMissProgressDialog has no work to do.
 */
public class ProgressDialogUtil {

    public static void dissMissProgressDialog() {
    }
}
