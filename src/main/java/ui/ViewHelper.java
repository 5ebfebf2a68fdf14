package ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Per-view adaptation run on each freshly inflated row and on compound views from their
 * constructors. The app scaled such views to the screen (an AutoLayout-like pass over sizes
 * written for a design width). This project's layouts are written in dp, which Android already
 * scales, so no size needs changing. What is left is the part a row inflated without a parent
 * lacks: it has no LayoutParams, and a RecyclerView would then size it to wrap its content. Such
 * a view gets the full width and its own height, as a row inflated into its list would have.
 * Views that already have LayoutParams are left as they are.
 */
public class ViewHelper {

    public static void adaptView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
