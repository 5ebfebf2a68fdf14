package com.teltebex.lili.utils.rongchat;

import io.rong.imkit.DefaultExtensionModule;

/**
 * The app's chat input extension module. RongChatContext registers it in place of IMKit's
 * DefaultExtensionModule; it adds nothing of its own.
 */
public class MyExtensionModule extends DefaultExtensionModule {
}
