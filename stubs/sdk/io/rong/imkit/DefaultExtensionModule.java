/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: the SDK's own extension
 * module, registered by RongIM.init.
 */
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
