/*
 * Builds a picker from a vertical ScrollView holding one fixed-height TextView per item, with
 * offset blank rows at each end, and forces its height to exactly offset*2+1 rows. Item i reaches
 * the middle row when scrollY is i*itemHeight, so the selection is round(scrollY/itemHeight):
 * onScrollChanged keeps it current and markSelected colours it. Each setter rebuilds every row
 * through refresh, which reapplies the clamped selection, and lifting the finger snaps to the
 * selected row.
 */
package com.teltebex.lili.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling picker: the item in the middle row is the selected one. offset empty rows above and
 * below let the first and last items reach the middle; the tag follows each item's text.
 */
public class WheelView extends ScrollView {

    private final LinearLayout column;
    private final int itemHeight;
    private List<String> items = new ArrayList<String>();
    private int offset = 1;
    private String tag = "";
    private int selectedIndex;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // 40 dp in pixels; at density 2.0 each row is 80 px, and the cast drops any fraction.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        refresh();
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        refresh();
    }

    public void setTags(String tag) {
        this.tag = tag;
        refresh();
    }

    public void setSeletion(int position) {
        // Clamps into 0..size-1: position 7 with five items gives 4, and with no items the bound
        // -1 is lifted to 0.
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        scrollTo(0, selectedIndex * itemHeight);
        markSelected();
    }

    /** The selected item, or null when there is none. */
    public String getSeletedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    private void refresh() {
        column.removeAllViews();
        // Runs from -offset to size+offset-1: offset 1 with items A and B gives four rows, blank,
        // A, B, blank, and the blank rows get no tag.
        for (int i = -offset; i < items.size() + offset; i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setText(i < 0 || i >= items.size() ? "" : items.get(i) + tag);
            column.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Reapplies the old index, so it is clamped to the new item count and the new rows are
        // coloured.
        setSeletion(selectedIndex);
    }

    private void markSelected() {
        for (int i = 0; i < items.size(); i++) {
            // Item views sit after the offset blank rows, hence the shift.
            TextView row = (TextView) column.getChildAt(i + offset);
            row.setTextColor(ResourceUtil.getColor(getContext(), i == selectedIndex ? R.color.org_f4 : R.color.gray_c2));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced, so offset 1 always shows three rows with the
        // selection in the middle one.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // a selection made before the first layout could not scroll yet
        scrollTo(0, selectedIndex * itemHeight);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds to the nearest row: with 80 px rows, scrollY 130 is 1.625 and selects index 2;
        // the clamp keeps overscroll inside the item range.
        int index = Math.max(0, Math.min(Math.round(t / (float) itemHeight), items.size() - 1));
        // Only a real change recolours the rows; with no items nothing is marked.
        if (index != selectedIndex && !items.isEmpty()) {
            selectedIndex = index;
            markSelected();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // settles on the selected row
            smoothScrollTo(0, selectedIndex * itemHeight);
        }
        return handled;
    }
}
