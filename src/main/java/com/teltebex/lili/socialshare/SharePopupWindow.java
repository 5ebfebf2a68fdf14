/*
 * Full-screen popup that shows a grid of share targets and passes the tapped one, with the current
 * ShareData, to ShareUtils.doShare. The constructor inflates the layout, makes both the
 * transparent backdrop and the cancel view dismiss the window, and binds the platform list through
 * PlatformGridAdapter. Each grid cell keeps a ViewHolder in its tag that records which
 * SharePlatform it currently shows, so the click handler reads the target from the tapped view
 * rather than from the position. setShareData swaps the data used by later taps, which lets one
 * window instance be reused.
 */
package com.teltebex.lili.socialshare;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltebex.lili.coach.R;

import java.util.List;

public class SharePopupWindow extends PopupWindow {

    Activity mActivity;
    private ShareData mShareData;

    public SharePopupWindow(Activity activity, ShareData shareData, List<SharePlatform> platformList) {
        super(activity);
        mActivity = activity;
        mShareData = shareData;
        // Inflated with a null parent, so the root's XML layout params are dropped and the
        // MATCH_PARENT width and height set below decide the window's size.
        setContentView(LayoutInflater.from(activity).inflate(R.layout.social_share_window, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View cancelView = getContentView().findViewById(R.id.view_cancel);

        getContentView().findViewById(R.id.transparent_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        GridView gridView = (GridView) getContentView().findViewById(R.id.gridview);
        gridView.setAdapter(new PlatformGridAdapter(mActivity, platformList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getView sets this tag and refreshes holder.data on every bind, so a recycled
                // cell still reports the platform it currently shows.
                PlatformGridAdapter.ViewHolder holder = (PlatformGridAdapter.ViewHolder) view.getTag();
                if (holder != null && holder.data != null) {
                    // The window is dismissed through this callback only when doShare copies the
                    // link or launches a share; a missing app, an unmapped target or an absent URL
                    // leaves it open.
                    ShareUtils.doShare(mActivity, mShareData, holder.data, new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces the data that the next tap passes to doShare; the grid itself is not rebuilt.
     */
    public void setShareData(ShareData shareData) {
        mShareData = shareData;
    }

    /**
     * Adapter over the platform list; a null list gives an empty grid because getCount returns 0.
     */
    class PlatformGridAdapter extends BaseAdapter {

        List<SharePlatform> data;

        LayoutInflater inflater;

        public PlatformGridAdapter(Context context, List<SharePlatform> platformList) {
            this.data = platformList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public SharePlatform getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            // Inflates a new cell only when the grid offers no recycled view; a recycled view
            // already carries its ViewHolder in the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.item_platform, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            SharePlatform platform = getItem(i);
            // Overwritten on each bind so the click listener sees the platform at this position,
            // not the one the recycled view showed before.
            viewHolder.data = platform;

            viewHolder.imgv.setImageResource(platform.iconResId);
            viewHolder.txtv.setText(platform.platformName);
            return view;
        }

        /**
         * Holds the icon and label views, looked up once per inflated cell, plus the platform
         * currently bound to that cell.
         */
        class ViewHolder {

            SharePlatform data;

            ImageView imgv;
            TextView txtv;

            public ViewHolder(View convertView) {
                imgv = (ImageView) convertView.findViewById(R.id.imgv);
                txtv = (TextView) convertView.findViewById(R.id.txtv);
            }
        }
    }
}
