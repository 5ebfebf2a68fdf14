/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: a portrait view. The
 * stand-in fetches no pictures: it shows the default portrait it is given.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String url, int defaultResId) {
        setImageResource(defaultResId);
    }
}
