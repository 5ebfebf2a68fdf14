/*
 * Stand-in for the MarqueeLayout library (com.oushangfeng.marqueelayout), which no registry
 * serves: shows the items of its adapter one at a time, each in turn for a few seconds once
 * started.
 */
package com.oushangfeng.marqueelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewFlipper;

public class MarqueeLayout extends ViewFlipper {

    public MarqueeLayout(Context context) {
        this(context, null);
    }

    public MarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    /** Makes one view of each item of the adapter, in its order. */
    public <T> void setAdapter(b_2<T> adapter) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.data.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(adapter.a(), this, false);
            adapter.a(view, i, adapter.data.get(i));
            addView(view);
        }
    }

    /** Shows the items in turn. */
    public void start() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
