/*
 * Holds the app's own permission name for JPush messages.
 */
package com.teltebex.lili.coach;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.teltebex.lili.coach.permission.JPUSH_MESSAGE";
    }
}
