/*
 * Stand-in for the Baidu map SDK, which no registry serves. The map here draws nothing and needs
 * no key, so there is nothing to set up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
