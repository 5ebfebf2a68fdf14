/*
 * Stand-in for the MarqueeLayout library (com.oushangfeng.marqueelayout), which no registry
 * serves: the adapter of a MarqueeLayout under its obfuscated name, with the items to show, the
 * layout of one item (a()) and the binding of an item's view (a(view, position, item)).
 */
package com.oushangfeng.marqueelayout;

import android.view.View;

import java.util.List;

public abstract class b_2<T> {

    final List<T> data;

    public b_2(List<T> data) {
        this.data = data;
    }

    /** The layout of one item. */
    public abstract int a();

    /** Binds the view of the item at the position. */
    public abstract void a(View view, int position, T item);
}
