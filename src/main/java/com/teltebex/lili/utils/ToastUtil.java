/*
 * Shows short toasts, plus a custom toast with an icon above white text on a dark box. Every form
 * skips empty messages. The forms without a Context take App.getInstance(), so they need the
 * application to be set up.
 */
package com.teltebex.lili.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.teltebex.lili.App;

/**
 * Short toasts. The forms without a Context use the application. Empty messages are not shown.
 */
public class ToastUtil {

    public static void show(String msg) {
        show(App.getInstance(), msg);
    }

    public static void show(int stringRes) {
        // The resource is read before the empty check, so an unknown id throws before any toast.
        show(App.getInstance(), App.getInstance().getString(stringRes));
    }

    public static void show(Context context, String msg) {
        if (ABTextUtil.isEmpty(msg)) {
            return;
        }
        // The application context lets the toast outlive the screen that asked for it.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    /**
     * A toast with the icon iconRes above the text, placed by gravity. duration is
     * Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void showToast(Context context, String msg, int iconRes, int duration, int gravity) {
        if (ABTextUtil.isEmpty(msg)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        int padding = ABTextUtil.dip2px(appContext, 16);
        TextView view = new TextView(appContext);
        view.setText(msg);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        // Black at about 80% opacity, since alpha 0xCC is 204 of 255.
        view.setBackgroundColor(0xCC000000);
        // The icon goes in the top slot, so it sits above the text; an iconRes of 0 means no icon.
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        view.setCompoundDrawablePadding(padding / 2);
        Toast toast = new Toast(appContext);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
