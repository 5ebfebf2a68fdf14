/*
 * Group header row for the expandable list: shows the group title and turns an arrow icon to
 * follow expansion. setExpanded snaps the arrow to a fixed angle, while onExpansionToggled plays a
 * 200 ms rotation that ends at 0 degrees and holds its last frame. Both arrow updates run only on
 * API 11 and up.
 */
package com.teltebex.lili.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.teltebex.lili.coach.R;

import ui.ViewHelper;

public class RecipeGroupViewHolder extends ParentViewHolder {
    /**
     * Angles are in degrees for View.setRotation and RotateAnimation.
     */
    private static final float ARROW_ROTATION_COLLAPSED = 0;
    private static final float ARROW_ROTATION_EXPANDED = 180;

    private TextView titleView;
    private final ImageView arrowView;

    public RecipeGroupViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.recipe_textview);
        arrowView = (ImageView) itemView.findViewById(R.id.arrow_expand_imageview);
        ViewHelper.adaptView(itemView);
    }

    public void bindGroup(@NonNull RecipeGroup group) {
        titleView.setText(group.getTitle());
    }

    @SuppressLint("NewApi")
    @Override
    public void setExpanded(boolean animate) {
        super.setExpanded(animate);
        // View.setRotation exists only from Honeycomb on. The SuppressLint annotation silences the
        // lint check that this guard already covers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (animate) {
                // A true argument turns the arrow to 180 degrees and a false one to 0.
                arrowView.setRotation(ARROW_ROTATION_EXPANDED);
            } else {
                arrowView.setRotation(ARROW_ROTATION_COLLAPSED);
            }
        }
    }

    @Override
    public void onExpansionToggled(boolean animate) {
        super.onExpansionToggled(animate);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            RotateAnimation rotateAnimation;
            if (animate) {
                // A true argument animates from 180 to 0 degrees and a false one from -180 to 0,
                // so the arrow turns opposite ways. The animation applies on top of the rotation
                // that setExpanded set.
                rotateAnimation = new RotateAnimation(ARROW_ROTATION_EXPANDED,
                        ARROW_ROTATION_COLLAPSED,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(-ARROW_ROTATION_EXPANDED,
                        ARROW_ROTATION_COLLAPSED,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }
            rotateAnimation.setDuration(200);
            // Keeps the end frame after the 200 ms run, so the arrow does not jump back to its
            // start angle.
            rotateAnimation.setFillAfter(true);
            arrowView.startAnimation(rotateAnimation);
        }
    }
}
