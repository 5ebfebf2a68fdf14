/*
 * Shows status-bar notifications that open TeacherActivity when tapped. notify gives each general
 * message a random id, while notifyChatMessage always reuses one fixed id and attaches the chat
 * Message to the intent. Both build the notification the same way: a small icon chosen by API
 * level, the launcher image as the large icon, auto-cancel, lights, vibration and the default
 * notification sound.
 */
package com.teltebex.lili.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import com.teltebex.lili.activity.TeacherActivity;
import com.teltebex.lili.coach.R;

import io.rong.imlib.model.Message;

public class NotificationUtils {

    /**
     * A fixed id, so each new chat notification replaces the one already shown instead of
     * stacking.
     */
    private static int NOTIFICATION_ID_RONG_CHAT = 3000;

    public static void notify(Context context, String title, String text) {

        Intent intent = new Intent(context, TeacherActivity.class);
        // Both methods use request code 0 for the same activity, so Android treats their
        // PendingIntents as one, and FLAG_UPDATE_CURRENT replaces its extras with those of the
        // latest call.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setTicker(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        // From Lollipop on, the app's own notification drawable is used; older versions fall back
        // to the launcher mipmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_notification);
        } else {
            builder.setSmallIcon(cn.udesk.R.mipmap.ic_launcher);
        }

        builder.setLargeIcon(BitmapFactory.decodeResource(
                context.getResources(),
                cn.udesk.R.mipmap.ic_launcher));

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Math.random() is in [0, 1), so the id falls in 1000 to 1999 and never equals 3000. Two
        // general notices can still draw the same id, and then the second replaces the first.
        int notificationId = (int) (Math.random() * 1000 + 1000);

        // build() exists only from Jelly Bean on; older versions use the deprecated
        // getNotification().
        Notification n = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? builder.build()
                : builder.getNotification();
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.defaults |= Notification.DEFAULT_LIGHTS;
        n.defaults |= Notification.DEFAULT_VIBRATE;
        // The sound is set on the Notification itself, after building, to the system's default
        // notification tone.
        n.sound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        nm.notify(notificationId, n);
    }

    public static void notifyChatMessage(Context context, Message message, String title, String text) {
        Intent intent = new Intent(context, TeacherActivity.class);
        // The Message is attached under this key, so TeacherActivity must read the same key to
        // open the chat.
        intent.putExtra("BUNDLE_KEY_INTENT_RONG_CHAT_MESSAGE", message);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setTicker(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_notification);
        } else {
            builder.setSmallIcon(cn.udesk.R.mipmap.ic_launcher);
        }

        builder.setLargeIcon(BitmapFactory.decodeResource(
                context.getResources(),
                cn.udesk.R.mipmap.ic_launcher));

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification n = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? builder.build()
                : builder.getNotification();
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.defaults |= Notification.DEFAULT_LIGHTS;
        n.defaults |= Notification.DEFAULT_VIBRATE;
        n.sound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        nm.notify(NOTIFICATION_ID_RONG_CHAT, n);
    }
}
