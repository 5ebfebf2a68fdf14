/*
 * Thin wrappers that read a colour, a drawable or a string by resource id from the given context.
 */
package com.teltebex.lili.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Reads colours, drawables and strings from the app's resources.
 */
public class ResourceUtil {

    /**
     * ContextCompat picks the call that the running Android version offers, so these work on old
     * and new releases alike.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static String getString(Context context, int stringRes) {
        return context.getString(stringRes);
    }
}
