/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: draws a private
 * conversation of the list as two plain lines, the other party's name and the newest message.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.UIConversation;

public class PrivateConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(new TextView(context));
        view.addView(new TextView(context));
        return view;
    }

    @Override
    public void bindView(View view, int position, UIConversation data) {
        ((TextView) ((ViewGroup) view).getChildAt(0)).setText(data.getUIConversationTitle());
        ((TextView) ((ViewGroup) view).getChildAt(1)).setText(data.getConversationContent());
    }
}
