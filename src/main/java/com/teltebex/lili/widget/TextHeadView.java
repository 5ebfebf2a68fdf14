/*
 * A vertical, horizontally centred avatar that shows either a student's photo or a text badge made
 * from the student's name; setData chooses between them each time it is called.
 */
package com.teltebex.lili.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.student.StuDetailDialogFragment;
import com.teltebex.lili.utils.glide.GlideImgUtils;

public class TextHeadView extends LinearLayout {

    @BindView(R.id.img)
    ImageView imgView;
    @BindView(R.id.tv_name)
    TextView tvName;

    public TextHeadView(Context context) {
        super(context);

        // Inflates into this layout itself, which must happen before ButterKnife.bind so imgView
        // and tvName are found.
        LayoutInflater.from(context).inflate(R.layout.view_image_stu, this);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ButterKnife.bind(this);
    }

    public void setData(String avatarUrl, String studentName) {
        // With no avatar URL, the text badge is shown and the image is hidden; an empty name
        // clears the text and keeps the current background.
        if (TextUtils.isEmpty(avatarUrl)) {
            if (TextUtils.isEmpty(studentName)) {
                tvName.setText("");
            } else {
                // Names longer than two characters show only their last two, e.g. "ABCD" shows
                // "CD".
                tvName.setText((studentName.length() > 2) ? studentName.substring(studentName.length() - 2, studentName.length()) : studentName);
                tvName.setBackgroundResource(StuDetailDialogFragment.avatarResIdFor(studentName));
            }

            imgView.setVisibility(GONE);
            tvName.setVisibility(VISIBLE);
        } else {
            // With a URL, loads a circular image, passing the portrait_students drawable, and
            // hides the text badge.
            GlideImgUtils.loadCircleImage(getContext(), imgView, avatarUrl, R.drawable.portrait_students);
            tvName.setVisibility(GONE);
            imgView.setVisibility(VISIBLE);
        }
    }
}
