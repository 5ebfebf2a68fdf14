/*
 * Stand-in for the RongCloud IMLib SDK 2.x, which no registry serves: the callback and listener
 * types of the IM client. No chat server can be reached, so nothing here connects.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    /** The stand-in never fails a connection, so it names no error. */
    public enum ErrorCode {
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        /** No connection exists here, so no status is ever reported. */
        enum ConnectionStatus {
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
