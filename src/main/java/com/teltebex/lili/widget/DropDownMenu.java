/*
 * Builds a vertical layout of a tab bar and a frame that stacks the content view, a dimming mask
 * and the drop-down views. They are added in that order, so each draws over the one before.
 * setDropDownMenu creates all of this and must run before any tab is tapped or closeMenu is called
 * with a tab open. currentTabPosition records the open tab as its child index in the bar, and
 * dividing that index by two gives the matching drop-down view.
 */
package com.teltebex.lili.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ResourceUtil;

import java.util.List;

/**
 * A bar of filter tabs over a content view. Tapping a tab opens its drop-down view over the
 * content, tapping it again (or closeMenu) closes it. In the bar the tabs sit at the even child
 * indexes with a divider between each two, so setTabText(2, ...) names the second tab.
 */
public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /** The child index of the open tab in the bar, or -1. */
    private int currentTabPosition = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setBackgroundColor(ResourceUtil.getColor(context, R.color.white));
        // The bar's height is the row_min_height dimension; the container below takes the rest.
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.row_min_height)));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Clearing both views lets the menu be rebuilt with new tabs and new content.
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            // A 1-pixel divider goes before every tab but the first, so tab i ends up at child
            // index 2*i: with three tabs the children are tab, divider, tab, divider, tab.
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(ResourceUtil.getColor(getContext(), R.color.view_line));
                tabMenuView.addView(divider, new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            final TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabTexts.get(i));
            tab.setTextColor(ResourceUtil.getColor(getContext(), R.color.black_42));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(tab);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        containerView.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new View(getContext());
        maskView.setBackgroundColor(ResourceUtil.getColor(getContext(), R.color.share_window_dim));
        // Tapping the dimmed area outside the open drop-down closes it.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        popupMenuViews = new FrameLayout(getContext());
        // Drop-down views must come in the same order as the tab texts, since the view at index i
        // belongs to tab i.
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void switchMenu(View tab) {
        // The child index counts dividers: the third tab is at 4, and 4/2 = 2 selects the third
        // drop-down.
        int position = tabMenuView.indexOfChild(tab);
        if (position == currentTabPosition) {
            closeMenu();
            return;
        }
        // Showing only the matching view also hides the view of any tab that was open before, so
        // switching tabs needs no closeMenu first.
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            popupMenuViews.getChildAt(i).setVisibility(i == position / 2 ? VISIBLE : GONE);
        }
        maskView.setVisibility(VISIBLE);
        currentTabPosition = position;
    }

    /** Names the open tab. */
    public void setTabText(String text) {
        if (currentTabPosition != -1) {
            setTabText(currentTabPosition, text);
        }
    }

    /**
     * index is the bar's child index, so the n-th tab is at 2*(n-1).
     */
    public void setTabText(int index, String text) {
        ((TextView) tabMenuView.getChildAt(index)).setText(text);
    }

    public void closeMenu() {
        if (currentTabPosition != -1) {
            popupMenuViews.getChildAt(currentTabPosition / 2).setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }

    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    /** Shows or hides the tab bar (the search box takes its place). */
    public void setMenuVisibility(int visibility) {
        tabMenuView.setVisibility(visibility);
    }
}
