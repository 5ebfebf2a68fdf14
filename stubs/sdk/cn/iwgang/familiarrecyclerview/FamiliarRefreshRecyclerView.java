/*
 * Stand-in for the FamiliarRecyclerView library (cn.iwgang), which no registry serves: a
 * FamiliarRecyclerView inside a pull-to-refresh layout.
 */
package cn.iwgang.familiarrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FamiliarRefreshRecyclerView extends SwipeRefreshLayout {

    private final FamiliarRecyclerView recyclerView;

    public FamiliarRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new FamiliarRecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setOnItemClickListener(FamiliarRecyclerView.OnItemClickListener listener) {
        recyclerView.setOnItemClickListener(listener);
    }

    public void setOnPullRefreshListener(final OnPullRefreshListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onPullRefresh();
            }
        });
    }

    /** Ends the refresh that a pull started. */
    public void pullRefreshComplete() {
        setRefreshing(false);
    }

    public interface OnPullRefreshListener {
        void onPullRefresh();
    }
}
