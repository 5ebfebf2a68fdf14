/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: one entry beside a chat's
 * text box. A tap calls onClick; the result of the screen it starts through the RongExtension
 * comes back to onActivityResult.
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
