package com.teltebex.lili.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row that a leftward swipe slides open: its last child is the row's content, drawn on top;
 * the children before it (a delete button) lie under the right end and show once the content
 * slides. A swipe past half their width leaves the row open, a shorter one closes it again; a tap
 * that does not swipe is a click on the row.
 */
public class SwipeLayout extends FrameLayout {

    private final int touchSlop;
    private float downX;
    private float downOffset;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            width = Math.max(width, getChildAt(i).getWidth());
        }
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean swiped = track(ev);
        return swiped || super.onTouchEvent(ev) || ev.getAction() == MotionEvent.ACTION_DOWN;
    }

    /** Follows the gesture; true once it is a swipe. */
    private boolean track(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downOffset = content().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    content().setTranslationX(Math.max(-menuWidth(), Math.min(0, downOffset + dx)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    content().setTranslationX(content().getTranslationX() < -menuWidth() / 2f ? -menuWidth() : 0);
                    dragging = false;
                    return true;
                }
                break;
        }
        return dragging;
    }
}
