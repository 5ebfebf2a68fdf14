package com.teltebex.lili.utils.rongchat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.teltebex.lili.activity.rongchat.BaiduLocationActivity;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

import java.util.List;

/**
 * The app's chat input extension module. RongChatContext registers it in place of IMKit's
 * DefaultExtensionModule; beside the default entries it offers the location entry, which picks a
 * place on BaiduLocationActivity and sends it.
 */
public class MyExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = super.getPluginModules(conversationType);
        plugins.add(new LocationPlugin());
        return plugins;
    }

    /** Opens the place picker; the place it returns with result code 100 goes out as a LocationMessage. */
    static class LocationPlugin implements IPluginModule {

        private RongExtension extension;

        @Override
        public String obtainTitle(Context context) {
            return "位置";
        }

        @Override
        public void onClick(Fragment currentFragment, RongExtension extension) {
            this.extension = extension;
            extension.startActivityForPluginResult(new Intent(currentFragment.getActivity(), BaiduLocationActivity.class), 1, this);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode == 100 && data != null) {
                LocationMessage location = LocationMessage.obtain(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0),
                        data.getStringExtra("address"), Uri.parse(data.getStringExtra("locuri")));
                RongIM.getInstance().sendMessage(Message.obtain(extension.getTargetId(), extension.getConversationType(), location));
            }
        }
    }
}
