/*
 * Feeds a list of CityBean entries into a ListView whose sections come from a
 * PinnedSectionIndexer, showing each city's region and a group title above the first city of every
 * section. The same object is also the list's scroll listener: on each scroll it hands the first
 * visible position to a PinnedHeaderListView, which then calls getPinnedHeaderState and
 * configurePinnedHeader to draw the floating header. The indexer must describe the same list and
 * order as cities, and setCities replaces only the list, not the indexer.
 */
package com.teltebex.lili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltebex.lili.bean.data.CityBean;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.widget.PinnedHeaderListView;
import com.teltebex.lili.widget.PinnedSectionIndexer;

import java.util.List;

import ui.ViewHelper;

public class CityListAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {

	private List<CityBean> cities;
	private LayoutInflater inflater;
	private PinnedSectionIndexer indexer;
	private Context context;

	/**
	 * A value of -1 means no position is recorded; getPinnedHeaderState returns 0 early when asked
	 * about a recorded position.
	 */
	private int pinnedPosition = -1;

	public CityListAdapter(List<CityBean> cities, PinnedSectionIndexer indexer,
			Context context) {
		super();
		this.cities = cities;
		this.indexer = indexer;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return cities == null ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_list, null);
            ViewHelper.adaptView(convertView);
        }
        TextView tv_header = ABViewUtil.obtainView(convertView, R.id.tv_group_title);
        TextView tv_name = ABViewUtil.obtainView(convertView, R.id.tv_name);
        CityBean cityEntity = cities.get(position);
        // Section lookup runs position to section to first position. For example, with sections
        // starting at 0 and 3, position 4 maps to section 1, whose first position is 3, so row 4
        // gets no header.
        int nSection = indexer.getSectionForPosition(position);
        int nFirstPosition = indexer.getPositionForSection(nSection);
        // only the first item of a section shows the group title
        if (nFirstPosition == position) {
            tv_header.setVisibility(View.VISIBLE);
            // The row header takes its text from the city's own pyf field, while the pinned header
            // takes its text from the indexer's section titles.
            tv_header.setText(cityEntity.pyf);
        }
        else {
            // GONE rather than INVISIBLE, so a recycled row that once showed a header does not
            // keep the header's height.
            tv_header.setVisibility(View.GONE);
        }
        tv_name.setText(cityEntity.getRegion());
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// The returned codes are read by PinnedHeaderListView: 0 for a negative position or the
		// recorded one, 2 for the last row before the next section, and 1 otherwise.
		int realPosition = position;
		if (realPosition < 0
				|| (pinnedPosition != -1 && pinnedPosition == realPosition)) {
			return 0;
		}

		pinnedPosition = -1;

		int section = indexer.getSectionForPosition(realPosition);
		int nextSectionPosition = indexer.getPositionForSection(section + 1);
		// Example: with sections starting at 0 and 3, position 2 is in section 0 and the next
		// section starts at 3, so 2 == 3 - 1 and the result is 2. If the indexer returns -1 for
		// the next section, the result is 1.
		if (nextSectionPosition != -1
				&& realPosition == nextSectionPosition - 1) {
			return 2;
		}

		return 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView can move its header. Any other list type just scrolls.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int realPosition = position;
		int section = indexer.getSectionForPosition(realPosition);
		// A negative section skips the update, so the header keeps its previous title.
		if (section >= 0) {
			// The sections array is cast element-wise to String, so the indexer must supply String
			// titles.
			String title = (String) indexer.getSections()[section];
			((TextView) header.findViewById(R.id.tv_group_title)).setText(title);
		}
	}
	
	public CityBean getCity(int position) {
	    // Returns null instead of throwing when the list is null or the position is at or past its
	    // end.
	    return cities != null && position < cities.size() ? cities.get(position) : null;
	}

	public void setCities(List<CityBean> cities) {
		// The indexer is not swapped here, so a caller replacing the cities must keep the indexer
		// in step before this rebind runs.
		this.cities = cities;
		notifyDataSetChanged();
	}
}
