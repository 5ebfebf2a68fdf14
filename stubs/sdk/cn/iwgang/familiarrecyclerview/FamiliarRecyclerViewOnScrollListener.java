/*
 * Stand-in for the FamiliarRecyclerView library (cn.iwgang), which no registry serves: a scroll
 * listener that says when a scroll came to rest at the top or at the bottom of the list.
 */
package cn.iwgang.familiarrecyclerview;

import android.support.v7.widget.RecyclerView;

public abstract class FamiliarRecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

    private final RecyclerView.LayoutManager mLayoutManager;
    /** Sign of the last scroll step: above 0 toward the end of the list, below 0 toward its start. */
    private int mLastDirection;

    public FamiliarRecyclerViewOnScrollListener(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int step = dy != 0 ? dy : dx;
        if (step != 0) {
            mLastDirection = step;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || mLayoutManager.getChildCount() == 0) {
            return;
        }
        int first = Integer.MAX_VALUE;
        int last = -1;
        for (int i = 0; i < mLayoutManager.getChildCount(); i++) {
            int position = mLayoutManager.getPosition(mLayoutManager.getChildAt(i));
            first = Math.min(first, position);
            last = Math.max(last, position);
        }
        if (mLastDirection > 0 && last == mLayoutManager.getItemCount() - 1) {
            onScrolledToBottom();
        } else if (mLastDirection < 0 && first == 0) {
            onScrolledToTop();
        }
    }

    public abstract void onScrolledToTop();

    public abstract void onScrolledToBottom();
}
