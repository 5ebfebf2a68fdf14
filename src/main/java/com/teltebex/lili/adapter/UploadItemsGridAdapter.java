/*
 * Adapts a list of upload items to grid cells, reusing recycled cells through a holder kept as the
 * view tag. Each getView rebinds the holder to the current item, so code that reads the tag of a
 * tapped cell gets that cell's item. A cell shows the item's bitmap only when the item is selected
 * and the bitmap is set; otherwise it shows the empty placeholder.
 */
package com.teltebex.lili.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltebex.lili.coach.R;

import java.util.List;

/**
 * The photo cells of an upload form: each shows its title until its picture is uploaded, then
 * the picture. A cell's view carries its UploadItemGridViewHolder as tag.
 */
public class UploadItemsGridAdapter extends BaseAdapter {

    public static class UploadItem {
        public final int id;
        public final String title;
        /** The local file the picture is written to before the upload. */
        public final String name;
        /**
         * Needs selected as well to be shown; either one alone keeps the placeholder.
         */
        public Bitmap bitmap;
        public boolean selected;

        public UploadItem(int id, String title, String name) {
            this.id = id;
            this.title = title;
            this.name = name;
        }
    }

    public static class UploadItemGridViewHolder {
        /**
         * Rebound on every getView, since recycled cells move between items.
         */
        public UploadItem item;
        ImageView image;
        TextView title;
    }

    private final Context context;
    private final List<UploadItem> items;

    public UploadItemsGridAdapter(Context context, List<UploadItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item's own id, not its position in the list.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadItemGridViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_grid, parent, false);
            holder = new UploadItemGridViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            // A recycled cell already holds its views; only the binding below changes.
            holder = (UploadItemGridViewHolder) convertView.getTag();
        }
        UploadItem item = items.get(position);
        holder.item = item;
        // An item marked selected whose bitmap is still null falls back to the placeholder, and so
        // does a bitmap on an unselected item.
        if (item.selected && item.bitmap != null) {
            holder.image.setImageBitmap(item.bitmap);
        } else {
            holder.image.setImageResource(R.drawable.upload_item_empty);
        }
        holder.title.setText(item.title);
        return convertView;
    }
}
