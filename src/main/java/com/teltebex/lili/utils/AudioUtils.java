package com.teltebex.lili.utils;

/**
 * The app's voice prompt of a new order. The prompt comes with the order push, which this build
 * does not receive, so nothing is ever playing when a screen asks to stop it.
 */
public class AudioUtils {

    private static final AudioUtils INSTANCE = new AudioUtils();

    public static AudioUtils getInstance() {
        return INSTANCE;
    }

    /** Silences the prompt playing, of which there is none here. */
    public void stop() {
    }
}
