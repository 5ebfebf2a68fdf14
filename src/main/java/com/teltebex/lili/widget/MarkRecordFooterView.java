package com.teltebex.lili.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.teltebex.lili.coach.R;

import java.util.List;

/**
 * Footer of a grade record's tag list (GradeRecordListFragment): shows on one line the tags that
 * were only marked, not rated with stars.
 */
public class MarkRecordFooterView extends TextView {

    public MarkRecordFooterView(Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        setTextColor(context.getResources().getColor(R.color.org_f4));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.row_small_text_size));
    }

    public void setTags(List<String> tags) {
        setText(TextUtils.join("  ", tags));
    }
}
