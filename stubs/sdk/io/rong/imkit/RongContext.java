/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: the IMKit context, a wrapper
 * of the application context made by RongIM.init.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imkit.model.ConversationInfo;

import java.util.concurrent.ConcurrentLinkedQueue;

public class RongContext extends ContextWrapper {

    private static RongContext sInstance;

    /** The conversations on screen. No IMKit chat screen exists here, so it stays empty. */
    private final ConcurrentLinkedQueue<ConversationInfo> currentConversationList = new ConcurrentLinkedQueue<ConversationInfo>();

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        if (sInstance == null) {
            sInstance = new RongContext(context);
        }
    }

    public static RongContext getInstance() {
        return sInstance;
    }

    public ConcurrentLinkedQueue<ConversationInfo> getCurrentConversationList() {
        return currentConversationList;
    }
}
