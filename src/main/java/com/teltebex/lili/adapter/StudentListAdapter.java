/*
 * Binds a list of MyStudentsFragment.StudentItem rows for a PinnedHeaderListView, using a
 * PinnedSectionIndexer to map row positions to sections. getView shows a row's group title only
 * where the indexer says its section begins, and fills in the avatar, name and phone. As the
 * scroll listener, onScroll passes the first visible position to the list's configureHeaderView,
 * while getPinnedHeaderState and configurePinnedHeader answer from the same indexer. The indexer
 * has to describe the current student list, because setStudents swaps only the list.
 */
package com.teltebex.lili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.setting.MyStudentsFragment;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.widget.PinnedHeaderListView;
import com.teltebex.lili.widget.PinnedSectionIndexer;

import ui.ViewHelper;

import java.util.List;

public class StudentListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
    private List<MyStudentsFragment.StudentItem> students;
    private PinnedSectionIndexer sectionIndexer;
    private LayoutInflater inflater;

    private Context context;

    public StudentListAdapter(List<MyStudentsFragment.StudentItem> students, PinnedSectionIndexer indexer, Context context) {
        this.students = students;
        this.sectionIndexer = indexer;
        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null list counts as empty, so the list asks getView and getItem for no rows.
        return students == null ? 0 : students.size();
    }

    public Object getItem(int position) {
        return students.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows move after setStudents.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows skip both inflation and ViewHelper.adaptView, so adaptView runs once per
        // newly inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_student_list, null);
            ViewHelper.adaptView(convertView);
        }

        TextView groupTitle = ((TextView) ABViewUtil.obtainView(convertView,
                R.id.tv_group_title));
        TextView name = ((TextView) ABViewUtil.obtainView(convertView,
                R.id.tv_name));

        TextView phoneNo = ((TextView) ABViewUtil.obtainView(convertView,
                R.id.tv_phone_no));

        ImageView headPortrait = (ImageView) ABViewUtil.obtainView(convertView,
                R.id.civ_header);

        MyStudentsFragment.StudentItem item = students.get(position);
        int section = sectionIndexer.getSectionForPosition(position);
        // the group title is shown only on the first item of each section
        if (sectionIndexer.getPositionForSection(section) == position) {
            groupTitle.setVisibility(View.VISIBLE);
            groupTitle.setText(item.initial);
        } else {
            // Needed because a recycled row may still show the title it had at its earlier
            // position.
            groupTitle.setVisibility(View.GONE);
        }

        GlideImgUtils.loadCircleImage(context, headPortrait, item.headIcon, R.drawable.portrait_students);

        name.setText(item.name);
        phoneNo.setText(item.phoneNum);

        return convertView;
    }

    /**
     * -1 means no stored position; getPinnedHeaderState returns 0 when asked about the stored one.
     */
    private int pinnedPosition = -1;

    /**
     * Returns 0 for negative positions, 2 for the last row of a section and 1 otherwise. If the
     * next section starts at 5, position 4 gives 2 and position 3 gives 1. In the final section
     * the indexer gives -1 for the next section, so every row there gives 1.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0 || (pinnedPosition != -1 && pinnedPosition == position)) {
            return 0;
        }

        pinnedPosition = -1;
        int section = sectionIndexer.getSectionForPosition(position);
        int nextSectionPosition = sectionIndexer.getPositionForSection(section + 1);
        // last item of a section: the header is pushed by the next one
        if (nextSectionPosition != -1
                && position == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = sectionIndexer.getSectionForPosition(position);
        // A negative section leaves the header text as it was; otherwise the title comes from
        // getSections() at that index.
        if (section >= 0) {
            String title = (String) sectionIndexer.getSections()[section];
            ((TextView) header.findViewById(R.id.tv_group_title)).setText(title);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    public MyStudentsFragment.StudentItem getStudent(int position) {
        // Returns null when the list is null or the position is past its end.
        return students != null && position < students.size() ? students.get(position) : null;
    }

    public void setStudents(List<MyStudentsFragment.StudentItem> students) {
        this.students = students;
        // Makes the list call getCount and getView again against the new list.
        notifyDataSetChanged();
    }
}
