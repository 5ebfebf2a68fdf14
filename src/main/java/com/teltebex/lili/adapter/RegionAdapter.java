/*
 * Shows region names from the list held by SimpleListAdapter; setSelectedPosition marks one row
 * and redraws the list.
 */
package com.teltebex.lili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltebex.lili.bean.data.RegionBean;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ABViewUtil;

import java.util.List;

/**
 * Cities or districts of a drop-down menu; the selected one is drawn disabled.
 */
public class RegionAdapter extends SimpleListAdapter<RegionBean> {

    /**
     * Starts at 0, so the first row is drawn disabled until a selection is set; a value outside
     * the list disables no row.
     */
    private int selectedPosition;

    public RegionAdapter(Context context, List<RegionBean> regions) {
        super(context, regions);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subject_list_single, parent, false);
        }
        // Recycled rows keep their old text and state, so both are set again on every call.
        TextView name = ABViewUtil.obtainView(convertView, R.id.cb_subject);
        name.setText(items.get(position).region);
        // With selectedPosition 2, rows 0, 1 and 3 stay enabled and only row 2 is disabled.
        name.setEnabled(position != selectedPosition);
        return convertView;
    }
}
