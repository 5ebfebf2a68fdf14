package com.teltebex.lili.utils;

import com.teltebex.lili.App;

/**
 * The app's voice prompt of a new order. The prompt comes with the order push, which this build
 * does not receive, so nothing is ever playing when a screen asks to stop it. Whether the prompt
 * is wanted is the coach's setting, kept in the app's settings (on until switched off).
 */
public class AudioUtils {

    private static final AudioUtils INSTANCE = new AudioUtils();
    private static final String KEY_AUDIO_ENABLE = "audio_enable";

    public static AudioUtils getInstance() {
        return INSTANCE;
    }

    /** Silences the prompt playing, of which there is none here. */
    public void stop() {
    }

    public boolean getAudioEnable() {
        return !"0".equals(SaveDataPreferences.load(App.getInstance(), KEY_AUDIO_ENABLE, "1"));
    }

    public void setAudioEnable(boolean enable) {
        SaveDataPreferences.save(App.getInstance(), KEY_AUDIO_ENABLE, enable ? "1" : "0");
    }
}
