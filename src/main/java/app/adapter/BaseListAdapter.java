/*
 * Keeps the item list behind a RecyclerView adapter and pairs each change to that list with the
 * matching notify call, so subclasses only create and bind views. Every mutator works on the one
 * list held in items, and getItemCount and getCount both report its size.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<T> items;

    public BaseListAdapter() {
        this(null);
    }

    public BaseListAdapter(List<T> items) {
        // A null list becomes a new empty ArrayList. A non-null list is kept as it is, not copied,
        // so later edits the caller makes to it also change what the adapter shows.
        this.items = items == null ? new ArrayList<>() : items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        // Positions at or past the size return null instead of reaching the list.
        return items.size() > position ? items.get(position) : null;
    }

    public void addItem(T item) {
        int position = items.size();
        items.add(item);
        notifyItemInserted(position);
    }

    public void addItems(List<T> datas) {
        int position = items.size();
        items.addAll(datas);
        // If the list was empty before adding, the whole set is refreshed. Otherwise, for example
        // with 3 items plus 5 new ones, inserts are reported at positions 3 to 7.
        if (position == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(position, datas.size());
        }
    }

    public void removeItem(T data) {
        // indexOf and remove(Object) both act on the first equal element. With duplicates, only
        // the first one is removed, and its position is the one reported.
        if (items.contains(data)) {
            int position = items.indexOf(data);
            items.remove(data);
            notifyItemRemoved(position);
        }
    }

    public void removeItemAt(int position) {
        if (items.size() > position) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public boolean containsItem(T data) {
        return items.contains(data);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> datas) {
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

}
