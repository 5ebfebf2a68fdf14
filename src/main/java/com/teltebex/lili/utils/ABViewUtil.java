package com.teltebex.lili.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View helpers.
 */
public class ABViewUtil {

    public static <T extends View> T obtainView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ResourceUtil.getDrawable(context, drawableRes);
    }

    /**
     * Measures the view with a practically unbounded AT_MOST height, so a ListView or a
     * RecyclerView measures all of its rows, and returns the height it asks for. Callers use it to
     * give a list inside a scrolling page a fixed height that shows every row.
     */
    public static int getViewMeasuredHeight(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
