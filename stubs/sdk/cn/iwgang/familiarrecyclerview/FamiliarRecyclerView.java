/*
 * Stand-in for the FamiliarRecyclerView library (cn.iwgang), which no registry serves: a
 * RecyclerView with a vertical LinearLayoutManager unless the layout sets one, item click and long
 * click listeners (positions count the adapter's items only), and header and footer views shown
 * before and after the adapter's items.
 */
package cn.iwgang.familiarrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FamiliarRecyclerView extends RecyclerView {

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<View> mFooterViews = new ArrayList<View>();
    private Adapter mAdapter;

    public FamiliarRecyclerView(Context context) {
        this(context, null);
    }

    public FamiliarRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only RecyclerView reads attrs here; the library's own frv_ layout attributes (its layout
     * manager, divider and empty view) are ignored, so a layout that sets them gets a plain
     * vertical list.
     */
    public FamiliarRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                bindItemClick(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        super.setAdapter(adapter == null || mFooterViews.isEmpty() && mHeaderViews.isEmpty() ? adapter : new FooterAdapter(adapter));
    }

    /** Shows the view before the items. */
    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        setAdapter(mAdapter);
    }

    /** Shows the view after the items. */
    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        setAdapter(mAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            bindItemClick(getChildAt(i));
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            bindItemClick(getChildAt(i));
        }
    }

    private void bindItemClick(View itemView) {
        if (mHeaderViews.contains(itemView) || mFooterViews.contains(itemView)) {
            return;
        }
        if (mOnItemLongClickListener != null) {
            itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getChildAdapterPosition(v) - (getAdapter() == mAdapter ? 0 : mHeaderViews.size());
                    return position >= 0 && mOnItemLongClickListener.onItemLongClick(FamiliarRecyclerView.this, v, position);
                }
            });
        }
        if (mOnItemClickListener == null) {
            return;
        }
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getChildAdapterPosition(v) - (getAdapter() == mAdapter ? 0 : mHeaderViews.size());
                if (mOnItemClickListener != null && position >= 0) {
                    mOnItemClickListener.onItemClick(FamiliarRecyclerView.this, v, position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(FamiliarRecyclerView familiarRecyclerView, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(FamiliarRecyclerView familiarRecyclerView, View view, int position);
    }

    /** One row per header view, the adapter's items, then one row per footer view (view types below 0). */
    private class FooterAdapter extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        FooterAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + mHeaderViews.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + mHeaderViews.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + mHeaderViews.size(), count);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            int headers = mHeaderViews.size();
            int items = inner.getItemCount();
            if (position < headers) {
                return -1 - position;
            }
            return position - headers < items ? inner.getItemViewType(position - headers) : -1 - (position - items);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType < 0) {
                int index = -1 - viewType;
                View view = index < mHeaderViews.size() ? mHeaderViews.get(index) : mFooterViews.get(index - mHeaderViews.size());
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(view) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int item = position - mHeaderViews.size();
            if (item >= 0 && item < inner.getItemCount()) {
                inner.onBindViewHolder(holder, item);
            }
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + inner.getItemCount() + mFooterViews.size();
        }
    }
}
