package com.teltebex.lili.coach;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
