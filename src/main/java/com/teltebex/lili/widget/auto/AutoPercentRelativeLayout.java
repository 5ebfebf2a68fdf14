package com.teltebex.lili.widget.auto;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;

/**
 * The percent layout of the price rows. The app's sizes were scaled to the screen in this layout;
 * this project's layouts are written in dp, which Android already scales (see ui.ViewHelper).
 */
public class AutoPercentRelativeLayout extends PercentRelativeLayout {

    public AutoPercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
