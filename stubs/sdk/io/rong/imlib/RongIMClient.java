/*
 * Stand-in for the RongCloud IMLib SDK 2.x, which no registry serves. No chat server can be
 * reached: connect() answers from the token alone, and the conversations and their messages are
 * kept in memory, on the main thread. A student's message comes in through receive(), which a test
 * calls as the service would push it.
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    private static RongIMClient sInstance = new RongIMClient();
    private static OnReceiveMessageListener sOnReceiveMessageListener;

    /** Every message sent or received, oldest first. */
    private final List<Message> messages = new ArrayList<Message>();
    /** Unread messages per conversation key. */
    private final Map<String, Integer> unread = new HashMap<String, Integer>();
    private final List<Runnable> observers = new ArrayList<Runnable>();
    private String currentUserId;

    /** Each start of the kit (RongIM.init) begins with no message, listener or user. */
    public static void init(Context context) {
        sInstance = new RongIMClient();
        sOnReceiveMessageListener = null;
    }

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /**
     * A token stands for the user id before its first ':' (the whole token when it has none). A
     * non-empty token is accepted and that id reported back, an empty one is refused. The result
     * comes on the main thread.
     */
    public static void connect(final String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                sInstance.currentUserId = token.split(":", 2)[0];
                if (callback != null) {
                    callback.onSuccess(sInstance.currentUserId);
                }
            }
        });
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sOnReceiveMessageListener = listener;
    }

    /** The conversations, the one with the newest message first. */
    public List<Conversation> getConversationList() {
        List<Conversation> conversations = new ArrayList<Conversation>();
        List<String> seen = new ArrayList<String>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            String key = key(message.getConversationType(), message.getTargetId());
            if (!seen.contains(key)) {
                seen.add(key);
                Integer count = unread.get(key);
                conversations.add(new Conversation(message.getConversationType(), message.getTargetId(), message,
                        count == null ? 0 : count));
            }
        }
        return conversations;
    }

    /** The messages of the conversation, oldest first. */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> history = new ArrayList<Message>();
        for (Message message : messages) {
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                history.add(message);
            }
        }
        return history;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        if (unread.remove(key(type, targetId)) != null) {
            notifyChange();
        }
    }

    /** Sends the message as the connected user. */
    public Message sendMessage(Message message) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        messages.add(message);
        notifyChange();
        return message;
    }

    /**
     * A private message from the user arrives: it is kept unread in its conversation, the screens
     * showing conversations are told, then the app's OnReceiveMessageListener gets it.
     */
    public void receive(String senderUserId, MessageContent content) {
        Message message = Message.obtain(senderUserId, Conversation.ConversationType.PRIVATE, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderUserId);
        messages.add(message);
        String key = key(message.getConversationType(), senderUserId);
        Integer count = unread.get(key);
        unread.put(key, count == null ? 1 : count + 1);
        notifyChange();
        if (sOnReceiveMessageListener != null) {
            sOnReceiveMessageListener.onReceived(message, 0);
        }
    }

    /** The observer runs after each change of the conversations or of the users shown in them. */
    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    public void notifyChange() {
        for (Runnable observer : new ArrayList<Runnable>(observers)) {
            observer.run();
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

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
