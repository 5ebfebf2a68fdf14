/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: a row of the conversation
 * list, only named by the app's list listener.
 */
package io.rong.imkit.model;

public class UIConversation {
}
