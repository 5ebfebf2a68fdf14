/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: a conversation that is on
 * screen.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class ConversationInfo {

    private Conversation.ConversationType conversationType;
    private String targetId;

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }
}
