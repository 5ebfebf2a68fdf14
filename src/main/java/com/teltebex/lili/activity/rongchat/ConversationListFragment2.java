package com.teltebex.lili.activity.rongchat;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat conversation list, newest first. The URI set by setUri names the conversation types
 * shown as query parameters (rong://<package>/conversationlist?private=false), each with whether
 * its conversations are gathered into one row; without one every type shows. Subclasses give the
 * row adapter (createAdapter) and a header above the rows (createHeaderView). A tap on a row or on
 * its portrait goes to RongIM's list listener first and, when that leaves it, opens the chat.
 */
public class ConversationListFragment2 extends Fragment {

    private Uri uri;
    private ConversationListAdapter adapter;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            List<UIConversation> rows = new ArrayList<UIConversation>();
            for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
                String typeName = conversation.getConversationType().getName();
                if (uri == null || uri.getQueryParameter(typeName) != null) {
                    rows.add(UIConversation.obtain(conversation, uri != null && "true".equals(uri.getQueryParameter(typeName))));
                }
            }
            adapter.clear();
            adapter.addCollection(rows);
            adapter.notifyDataSetChanged();
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public ConversationListAdapter createAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    /** The view above the conversations, or null for none. */
    public View createHeaderView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        View header = createHeaderView();
        if (header != null) {
            list.addHeaderView(header, null, false);
        }
        adapter = createAdapter(getContext());
        adapter.setOnPortraitItemClick(new ConversationListAdapter.OnPortraitItemClick() {
            @Override
            public void onPortraitItemClick(View view, UIConversation data) {
                RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
                if (listener == null || !listener.onConversationPortraitClick(getContext(), data.getConversationType(), data.getConversationTargetId())) {
                    openChat(data);
                }
            }
        });
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation data = (UIConversation) parent.getItemAtPosition(position);
                RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
                if (listener == null || !listener.onConversationClick(getContext(), view, data)) {
                    openChat(data);
                }
            }
        });
        return list;
    }

    private void openChat(UIConversation data) {
        RongIM.getInstance().startConversation(getContext(), data.getConversationType(), data.getConversationTargetId(), data.getUIConversationTitle());
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addObserver(refresh);
        refresh.run();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeObserver(refresh);
        super.onPause();
    }
}
