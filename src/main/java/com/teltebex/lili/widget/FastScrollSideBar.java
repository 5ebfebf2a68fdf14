/*
 * Wraps the listener given to setOnTouchingLetterChangedListener in BladeView's item listener.
 * Each letter change first shows that letter in the preview TextView and then reaches the caller.
 * On release or cancel the preview is hidden before BladeView resets its touch state.
 */
package com.teltebex.lili.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The letter bar of BladeView that also shows the touched letter in a preview TextView while the
 * finger is down.
 */
public class FastScrollSideBar extends BladeView {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private TextView textView;

    public FastScrollSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(final OnTouchingLetterChangedListener listener) {
        // This replaces any OnItemClickListener set earlier on the bar; listener is called without
        // a null check, so one must be given.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(String letter) {
                if (textView != null) {
                    textView.setText(letter);
                    textView.setVisibility(VISIBLE);
                }
                listener.onTouchingLetterChanged(letter);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (textView != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // INVISIBLE rather than GONE keeps the preview's space in its layout.
            textView.setVisibility(INVISIBLE);
        }
        return super.onTouchEvent(event);
    }
}
