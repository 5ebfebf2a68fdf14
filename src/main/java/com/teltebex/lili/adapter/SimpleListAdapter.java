/*
 * Holds the context and item list that subclasses read directly, and answers count, item and id
 * from that list.
 */
package com.teltebex.lili.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; subclasses build the rows in getView.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;

    /** For adapters that hold their own list. */
    public SimpleListAdapter() {
        // Leaves context null, so a subclass using this constructor must not inflate rows from it.
        this(null, new ArrayList<T>());
    }

    public SimpleListAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public SimpleListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // Swaps the list reference without notifyDataSetChanged; the caller must notify for the
        // rows to change.
        this.items = items;
    }

    public Context getContext2() {
        return context;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when the list changes.
        return position;
    }
}
