package com.teltebex.lili.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that keeps the title of the section in view pinned at its top; the next section's title
 * pushes it up. The adapter says, row by row, whether and how the pinned title shows.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        /** 0: no pinned title; 1: pinned at the top; 2: pushed up by the next section. */
        int getPinnedHeaderState(int position);

        /** Fills the pinned title for the row at the top. */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    private PinnedHeaderAdapter adapter;
    private View headerView;
    private boolean headerVisible;
    private boolean needHeaderView = true;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        requestLayout();
    }

    /** Whether the pinned title shows at all (a search hides it). */
    public void setNeedHeaderView(boolean need) {
        needHeaderView = need;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerView != null) {
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Places the pinned title for the row now at the top. */
    public void configureHeaderView(int position) {
        if (headerView == null || adapter == null) {
            return;
        }
        int height = headerView.getMeasuredHeight();
        switch (adapter.getPinnedHeaderState(position)) {
            case 1:
                adapter.configurePinnedHeader(headerView, position, 255);
                headerView.layout(0, 0, headerView.getMeasuredWidth(), height);
                headerVisible = true;
                break;
            case 2:
                View first = getChildAt(0);
                int y = first != null && first.getBottom() < height ? first.getBottom() - height : 0;
                adapter.configurePinnedHeader(headerView, position, 255);
                headerView.layout(0, y, headerView.getMeasuredWidth(), height + y);
                headerVisible = true;
                break;
            default:
                headerVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && needHeaderView) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
