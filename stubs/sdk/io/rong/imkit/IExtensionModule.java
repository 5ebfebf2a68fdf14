/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: an input-panel extension
 * module, which gives the entries (plugins) shown beside a chat's text box.
 */
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
