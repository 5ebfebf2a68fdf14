/*
 * Lays out name, mobile and note as three equal-width text columns in a padded horizontal row.
 */
package com.teltebex.lili.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltebex.lili.coach.R;

/**
 * One person in a row: name, mobile number and a note, side by side.
 */
public class ItemPersonInfoView extends LinearLayout {

    public ItemPersonInfoView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.row_padding);
        setPadding(padding, padding, padding, padding);
    }

    public void setPersonInfo(String name, String mobile, String note) {
        // Removing the old columns first lets one view be refilled, as in a recycled list row,
        // without stacking texts; width 0 with weight 1 splits the row into thirds.
        removeAllViews();
        for (String text : new String[]{name, mobile, note}) {
            TextView view = new TextView(getContext());
            view.setText(text);
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
