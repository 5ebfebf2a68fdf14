/*
 * Stand-in for the RongCloud IMLib SDK 2.x, which no registry serves: the conversation model.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }
}
