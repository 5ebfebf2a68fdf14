/*
 * Stand-in for the handmark PullToRefresh library, which no registry serves. Only the refresh end
 * is named by the app, and no pull-to-refresh view exists in it, so this is the bare type.
 */
package com.handmark.pulltorefresh.library;

public abstract class PullToRefreshBase<T> {

    /** Ends the refresh animation of the view. */
    public abstract void onRefreshComplete();
}
