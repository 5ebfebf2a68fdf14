/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: the input panel of a chat,
 * as its entries see it: the conversation, and a way to start a screen whose result comes back
 * to the entry.
 */
package io.rong.imkit;

import android.content.Intent;
import android.support.v4.app.Fragment;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class RongExtension {

    private final Fragment fragment;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private IPluginModule waitingPlugin;

    public RongExtension(Fragment fragment, Conversation.ConversationType conversationType, String targetId) {
        this.fragment = fragment;
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        waitingPlugin = plugin;
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Called by the chat screen with the result of the screen an entry started. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = waitingPlugin;
        waitingPlugin = null;
        if (plugin != null) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
