/*
 * Stand-in for the RongCloud IMLib SDK 2.x, which no registry serves: the base of message bodies,
 * Parcelable so that the app can pass one in an Intent.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
