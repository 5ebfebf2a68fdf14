package com.teltebex.lili.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.teltebex.lili.coach.R;

import java.util.List;

/**
 * Opens the dialer or the SMS app. Nothing is sent or dialled without the user.
 */
public class ContactUtils {

    /**
     * Opens the dialer with phone filled in.
     */
    public static void callMobile(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone)));
        start(context, intent);
    }

    /**
     * Opens the dialer with the customer-service number (R.string.service_phone).
     */
    public static void callService(Context context) {
        callMobile(context, context.getString(R.string.service_phone));
    }

    /**
     * Opens an SMS to all phones (joined with ';', as the contacts import does) with message as
     * its text.
     */
    public static void sendMsg(Context context, List<String> phones, String message) {
        StringBuilder target = new StringBuilder();
        if (phones != null) {
            for (String phone : phones) {
                target.append(phone).append(';');
            }
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + target));
        intent.putExtra("sms_body", message);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
