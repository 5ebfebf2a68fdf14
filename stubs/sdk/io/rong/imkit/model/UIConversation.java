/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: a row of the conversation
 * list, made from a conversation and what the user info cache knows of its other party.
 */
package io.rong.imkit.model;

import android.net.Uri;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class UIConversation {

    public enum UnreadRemindType {
        REMIND_WITH_COUNTING
    }

    private final Conversation conversation;
    private final boolean gathered;
    private final String title;
    private final Uri iconUrl;

    private UIConversation(Conversation conversation, boolean gathered) {
        this.conversation = conversation;
        this.gathered = gathered;
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        title = user == null || user.getName() == null ? conversation.getTargetId() : user.getName();
        iconUrl = user == null ? null : user.getPortraitUri();
    }

    public static UIConversation obtain(Conversation conversation, boolean gathered) {
        return new UIConversation(conversation, gathered);
    }

    /** The text that stands for a message in the list and in the chat. */
    public static String summary(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof LocationMessage) {
            return "[位置] " + ((LocationMessage) content).getPoi();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof FileMessage) {
            return "[文件]";
        }
        return "";
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    /** The other party's name, or the id while the name is not known. */
    public String getUIConversationTitle() {
        return title;
    }

    public String getConversationContent() {
        return summary(conversation.getLatestMessage().getContent());
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    /** Nothing is pinned to the top here. */
    public boolean isTop() {
        return false;
    }

    public boolean getConversationGatherState() {
        return gathered;
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public UnreadRemindType getUnReadType() {
        return UnreadRemindType.REMIND_WITH_COUNTING;
    }
}
