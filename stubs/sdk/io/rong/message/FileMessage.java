/*
 * Stand-in for the RongCloud IMLib SDK 2.x, which no registry serves: a file message body, only told
 * apart by its type here.
 */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

public class FileMessage extends MessageContent {

    private FileMessage() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel source) {
            return new FileMessage();
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
