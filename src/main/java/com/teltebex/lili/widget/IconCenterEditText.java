package com.teltebex.lili.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * A search field (its search icon set as the left drawable) that tells its listener when it gains
 * or loses the focus, as the screens leave or enter their search.
 */
public class IconCenterEditText extends EditText {

    public interface OnFocuChangeListener {
        void onFocuChange(View view, boolean hasFocu);
    }

    private OnFocuChangeListener onFocuChangeListener;

    public IconCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFocuChangeListener(OnFocuChangeListener listener) {
        onFocuChangeListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (onFocuChangeListener != null) {
            onFocuChangeListener.onFocuChange(this, focused);
        }
    }
}
