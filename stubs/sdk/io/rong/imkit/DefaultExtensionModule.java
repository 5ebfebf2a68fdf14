/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: the SDK's own extension
 * module, registered by RongIM.init. The SDK's own entries need its picture picker and map, which
 * the stand-in has not, so it gives none.
 */
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return new ArrayList<IPluginModule>();
    }
}
