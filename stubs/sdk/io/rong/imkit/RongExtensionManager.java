/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: the list of input-panel
 * extension modules.
 */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {

    private static RongExtensionManager sInstance = new RongExtensionManager();

    private final List<IExtensionModule> extensionModules = new ArrayList<IExtensionModule>();

    /** Each start of the kit begins with no module. */
    static void init() {
        sInstance = new RongExtensionManager();
    }

    public static RongExtensionManager getInstance() {
        return sInstance;
    }

    /** A copy, so callers may unregister while walking it. */
    public List<IExtensionModule> getExtensionModules() {
        return new ArrayList<IExtensionModule>(extensionModules);
    }

    public void registerExtensionModule(IExtensionModule extensionModule) {
        if (extensionModule != null && !extensionModules.contains(extensionModule)) {
            extensionModules.add(extensionModule);
        }
    }

    public void unregisterExtensionModule(IExtensionModule extensionModule) {
        extensionModules.remove(extensionModule);
    }
}
