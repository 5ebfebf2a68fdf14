/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: what draws one item of a
 * list.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    void bindView(View view, int position, T data);

    /** Draws a conversation of the list. */
    interface ConversationProvider<T> extends IContainerItemProvider<T> {
    }
}
