/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: the chat part of a
 * conversation screen, for the rong://<package>/conversation/<type>?targetId=.. URI of its
 * activity. A plain list of the messages, oldest first, each beside its sender's portrait; below
 * it the entries of the extension modules, a text box and a send button. While it shows, its
 * conversation is the one on screen (RongContext) and its messages count as read. Taps on a message
 * or a portrait go to the app's ConversationBehaviorListener.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ConversationInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the conversation from the activity's URI and builds the screen in code. While resumed, it
 * reloads the whole history and marks it read each time RongIMClient reports a change. The SDK
 * draws its chat from its own layouts instead.
 */
public class ConversationFragment extends Fragment {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private ConversationInfo onScreen;
    private RongExtension extension;
    private List<Message> messages = new ArrayList<Message>();
    private final MessageAdapter adapter = new MessageAdapter();

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
            messages = RongIMClient.getInstance().getHistoryMessages(conversationType, targetId);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        targetId = uri.getQueryParameter("targetId");
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equals(uri.getLastPathSegment())) {
                conversationType = type;
            }
        }
        extension = new RongExtension(this, conversationType, targetId);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                if (listener != null) {
                    listener.onMessageClick(view.getContext(), view, messages.get(position));
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout input = new LinearLayout(context);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (final IPluginModule plugin : module.getPluginModules(conversationType)) {
                TextView entry = button(context, plugin.obtainTitle(context));
                entry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plugin.onClick(ConversationFragment.this, extension);
                    }
                });
                input.addView(entry);
            }
        }
        final EditText text = new EditText(context);
        input.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView send = button(context, "发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = text.getText().toString().trim();
                if (!content.isEmpty()) {
                    RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(content)));
                    text.setText("");
                }
            }
        });
        input.addView(send);
        root.addView(input);
        return root;
    }

    private static TextView button(Context context, String title) {
        TextView button = new TextView(context);
        button.setText(title);
        button.setPadding(24, 24, 24, 24);
        return button;
    }

    @Override
    public void onResume() {
        super.onResume();
        onScreen = ConversationInfo.obtain(conversationType, targetId);
        RongContext.getInstance().getCurrentConversationList().add(onScreen);
        RongIMClient.getInstance().addObserver(refresh);
        refresh.run();
    }

    @Override
    public void onPause() {
        RongContext.getInstance().getCurrentConversationList().remove(onScreen);
        RongIMClient.getInstance().removeObserver(refresh);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    /** A message row: the sender's portrait (left for the other party, right for oneself) and the text. */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Message message = messages.get(position);
            boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setGravity(sent ? Gravity.END : Gravity.START);
            ImageView portrait = new ImageView(context);
            // In this stub the portrait is a plain colour square, blue for one's own messages and
            // green for others, unlike the SDK, which shows the sender's portrait picture.
            portrait.setImageDrawable(new ColorDrawable(sent ? Color.rgb(0x33, 0x99, 0xFF) : Color.rgb(0x33, 0xCC, 0x66)));
            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                    if (listener != null) {
                        listener.onUserPortraitClick(v.getContext(), conversationType,
                                RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId()));
                    }
                }
            });
            TextView text = new TextView(context);
            // Each message shows only its summary text here, whereas the SDK draws every message
            // type through its own item provider.
            text.setText(UIConversation.summary(message.getContent()));
            row.addView(sent ? text : portrait);
            row.addView(sent ? portrait : text);
            portrait.getLayoutParams().width = 80;
            portrait.getLayoutParams().height = 80;
            return row;
        }
    }
}
