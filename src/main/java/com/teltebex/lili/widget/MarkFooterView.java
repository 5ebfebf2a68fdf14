package com.teltebex.lili.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.teltebex.lili.bean.data.TagsData;
import com.teltebex.lili.coach.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Foot of the lesson rating: the tags that are only marked, not rated with stars (a marked one
 * scores 100, the others 0), and the remark.
 */
public class MarkFooterView extends LinearLayout {

    private final LinearLayout tagsLayout;
    private final EditText remarkView;
    private List<TagsData> tags = new ArrayList<TagsData>();

    public MarkFooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.row_padding);
        setPadding(padding, padding, padding, padding);
        tagsLayout = new LinearLayout(context);
        addView(tagsLayout);
        remarkView = new EditText(context);
        remarkView.setId(R.id.et_remark);
        remarkView.setHint(R.string.less_mark_remark);
        addView(remarkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTags(List<TagsData> tags) {
        this.tags = tags;
        tagsLayout.removeAllViews();
        for (final TagsData tag : tags) {
            CheckBox box = new CheckBox(getContext());
            box.setText(tag.tag);
            box.setChecked(tag.isChecked);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    tag.isChecked = isChecked;
                }
            });
            tagsLayout.addView(box);
        }
    }

    /** The ids of the marked-only tags, joined with commas. */
    public String getTags() {
        List<String> ids = new ArrayList<String>();
        for (TagsData tag : tags) {
            ids.add(tag.ctid);
        }
        return TextUtils.join(",", ids);
    }

    /** Their scores in the same order: 100 for a marked tag, 0 for the others. */
    public String getScores() {
        List<String> scores = new ArrayList<String>();
        for (TagsData tag : tags) {
            scores.add(tag.isChecked ? "100" : "0");
        }
        return TextUtils.join(",", scores);
    }

    public String getReason() {
        return remarkView.getText().toString();
    }

    /** Sets the remark. */
    public void setText(String text) {
        remarkView.setText(text);
    }
}
