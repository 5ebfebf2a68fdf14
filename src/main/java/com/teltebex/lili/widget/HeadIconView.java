/*
 * Builds the portrait, paid mark and name in code. A FrameLayout holds a square portrait of
 * row_portrait_size with the mark pinned to its top end corner, and the name sits below it,
 * centred. addIconWithText sets the default image and text and stores that image for setHeadIcon.
 * setHeadIcon then loads the url through GlideImgUtils with the stored image as the placeholder.
 */
package com.teltebex.lili.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.glide.GlideImgUtils;

/**
 * One seat of a class: a portrait with a paid mark in its corner, and a name under it.
 */
public class HeadIconView extends LinearLayout {

    private final ImageView icon;
    private final ImageView payIcon;
    private final TextView name;
    private int placeholder;

    public HeadIconView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = getResources().getDimensionPixelSize(R.dimen.row_portrait_size);
        FrameLayout frame = new FrameLayout(context);
        icon = new ImageView(context);
        frame.addView(icon, new FrameLayout.LayoutParams(size, size));
        payIcon = new ImageView(context);
        payIcon.setImageResource(R.drawable.order_pay_mark);
        // The mark is added after the portrait so it draws on top of it; it shows until
        // setPayIconVisibility hides it.
        frame.addView(payIcon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        addView(frame);
        name = new TextView(context);
        name.setTextColor(ResourceUtil.getColor(context, R.color.black_75));
        addView(name);
    }

    /** Shows the icon and the text under it; the icon is also the placeholder of setHeadIcon. */
    public void addIconWithText(int iconRes, String text) {
        placeholder = iconRes;
        icon.setImageResource(iconRes);
        name.setText(text);
    }

    /**
     * Call addIconWithText first; until then the stored placeholder is 0.
     */
    public void setHeadIcon(String url) {
        GlideImgUtils.loadCircleImage(getContext(), icon, url, placeholder);
    }

    public void setPayIconVisibility(int visibility) {
        payIcon.setVisibility(visibility);
    }
}
