/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: its notification helper.
 */
package io.rong.imkit.utils;

import android.content.Context;
import android.media.AudioManager;

public class NotificationUtil {

    /** The device's ringer mode, one of the AudioManager.RINGER_MODE_* values. */
    public static int getRingerMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode();
    }
}
