/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: the adapter of the
 * conversation list. Its own rows show each conversation as its type's provider draws it;
 * subclasses make and bind their own rows.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {

    private final Context context;
    private final List<UIConversation> conversations = new ArrayList<UIConversation>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        conversations.clear();
    }

    public void addCollection(Collection<UIConversation> collection) {
        conversations.addAll(collection);
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup parent) {
        return new ProviderContainerView(context);
    }

    protected void bindView(View view, int position, UIConversation data) {
        IContainerItemProvider.ConversationProvider provider = RongContext.getInstance()
                .getConversationTemplate(data.getConversationType().getName());
        provider.bindView(((ProviderContainerView) view).inflate(provider), position, data);
    }

    /** The adapter's own rows show no portrait, so nothing is tapped on them. */
    public void setOnPortraitItemClick(OnPortraitItemClick listener) {
    }

    protected View findViewById(View view, int id) {
        return view.findViewById(id);
    }

    public interface OnPortraitItemClick {
        void onPortraitItemClick(View view, UIConversation data);
    }
}
