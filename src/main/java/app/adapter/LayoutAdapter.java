/*
 * Builds every row of a RecyclerView from one layout resource given at construction, and gives
 * each row a holder that caches child view lookups by id. onCreateViewHolder goes through
 * inflateViewHolder, which subclasses can override. Item storage and notifications come from
 * BaseListAdapter.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class LayoutAdapter<T> extends BaseListAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    private Context context;
    private int layoutId;

    public LayoutAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public LayoutAdapter(Context context, int layoutId, List<T> items) {
        super(items);
        this.context = context;
        this.layoutId = layoutId;
    }

    public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so all rows share layoutId. Because attachToRoot is false, the
        // RecyclerView attaches the row, and parent only supplies layout params.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private SparseArray<View> views;

        ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.views = new SparseArray<>();
        }

        // Looks the view up once and caches it by id
        public <T extends View> T findView(int viewId) {
            View view = views.get(viewId);
            // For an id missing from the layout, null is stored, but get then still returns null,
            // so that id is searched again on every call.
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            // The cast is unchecked: a wrong target type fails with ClassCastException where the
            // caller assigns the result.
            return (T) view;
        }

    }
}
