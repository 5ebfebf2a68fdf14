package com.teltebex.lili.widget;

import android.widget.SectionIndexer;

/**
 * Sections of a sorted list, given their titles and the number of rows in each, in list order.
 */
public class PinnedSectionIndexer implements SectionIndexer {

    private final String[] sections;
    private final int[] counts;
    /** The first row of each section; an empty section starts where the next one does. */
    private final int[] starts;

    public PinnedSectionIndexer(String[] sections, int[] counts) {
        this.sections = sections;
        this.counts = counts;
        starts = new int[counts.length];
        int row = 0;
        for (int i = 0; i < counts.length; i++) {
            starts[i] = row;
            row += counts[i];
        }
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /** -1 for a section that does not exist. */
    @Override
    public int getPositionForSection(int section) {
        return section < 0 || section >= starts.length ? -1 : starts[section];
    }

    /** -1 for a row in no section. */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < starts.length; i++) {
            if (position >= starts[i] && position < starts[i] + counts[i]) {
                return i;
            }
        }
        return -1;
    }
}
