/*
 * Registers the fragment with the default EventBus once its view exists and unregisters it when
 * the view is destroyed, in both cases only when needsEventBus returns true.
 */
package com.teltebex.lili.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBusFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (needsEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // needsEventBus must answer the same here as in onViewCreated, or register and unregister
        // fall out of step.
        if (needsEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 是否注册EventBus
     */
    public abstract boolean needsEventBus();
}
