/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: the IMKit context, a wrapper
 * of the application context made by RongIM.init, holding the app's listeners, the conversation
 * providers by type name and the conversations on screen.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imkit.model.ConversationInfo;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.model.Conversation;

import java.util.concurrent.ConcurrentLinkedQueue;

public class RongContext extends ContextWrapper {

    private static RongContext sInstance;

    /** The conversations on screen: a chat screen adds its own while it shows. */
    private final ConcurrentLinkedQueue<ConversationInfo> currentConversationList = new ConcurrentLinkedQueue<ConversationInfo>();
    private final IContainerItemProvider.ConversationProvider privateConversationProvider = new PrivateConversationProvider();
    private RongIM.ConversationBehaviorListener conversationBehaviorListener;
    private RongIM.ConversationListBehaviorListener conversationListBehaviorListener;

    private RongContext(Context base) {
        super(base);
    }

    /** Each start of the kit begins with no listeners and no conversation on screen. */
    static void init(Context context) {
        sInstance = new RongContext(context);
    }

    public static RongContext getInstance() {
        return sInstance;
    }

    public ConcurrentLinkedQueue<ConversationInfo> getCurrentConversationList() {
        return currentConversationList;
    }

    /** The provider that draws a conversation of the type in the list; only private ones here. */
    public IContainerItemProvider.ConversationProvider getConversationTemplate(String typeName) {
        return Conversation.ConversationType.PRIVATE.getName().equals(typeName) ? privateConversationProvider : null;
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    void setConversationBehaviorListener(RongIM.ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    void setConversationListBehaviorListener(RongIM.ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }
}
