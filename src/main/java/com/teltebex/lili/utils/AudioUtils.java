package com.teltebex.lili.utils;

import com.teltebex.lili.App;

/**
 * The voice prompt setting. The switch on the settings screen is stored here (on by default).
 * Nothing in the app starts a sound through this class, so stop() has nothing to stop.
 */
public class AudioUtils {

    private static final String KEY_AUDIO_ENABLE = "audio_enable";

    private static AudioUtils instance;

    public static synchronized AudioUtils getInstance() {
        if (instance == null) {
            instance = new AudioUtils();
        }
        return instance;
    }

    public boolean getAudioEnable() {
        return SaveDataPreferences.loadInt(App.getInstance(), KEY_AUDIO_ENABLE, 1) == 1;
    }

    public void setAudioEnable(boolean enable) {
        SaveDataPreferences.saveInt(App.getInstance(), KEY_AUDIO_ENABLE, enable ? 1 : 0);
    }

    public void stop() {
    }
}
