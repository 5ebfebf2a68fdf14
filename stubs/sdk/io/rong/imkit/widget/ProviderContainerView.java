/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: the part of a list row that
 * a provider draws into. It keeps the view of the provider it last inflated.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.widget.provider.IContainerItemProvider;

public class ProviderContainerView extends FrameLayout {

    private IContainerItemProvider provider;
    private View view;

    public ProviderContainerView(Context context) {
        super(context);
    }

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The provider's view in this container, made the first time the provider is given. */
    public View inflate(IContainerItemProvider provider) {
        if (provider != this.provider) {
            removeAllViews();
            view = provider.newView(getContext(), this);
            addView(view);
            this.provider = provider;
        }
        return view;
    }
}
