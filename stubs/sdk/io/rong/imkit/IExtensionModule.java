/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: an input-panel extension
 * module. There is no input panel here, so a module has nothing to provide.
 */
package io.rong.imkit;

public interface IExtensionModule {
}
