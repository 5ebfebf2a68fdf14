package com.teltebex.lili.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the app's ListView adapters.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
}
