package com.teltebex.lili.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltebex.lili.fragment.dialog.BaseDialogFragment;

/**
 * A page of the app. viewInject inflates the layout into mView, binds the annotated views, then
 * runs initView and initData.
 */
public abstract class BaseFragment extends Fragment {

    protected View mView;
    private Unbinder unbinder;

    protected View viewInject(LayoutInflater inflater, ViewGroup container, int layoutId) {
        mView = inflater.inflate(layoutId, container, false);
        unbinder = ButterKnife.bind(this, mView);
        initView();
        initData();
        return mView;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    public void showDialogFragment(BaseDialogFragment fragment) {
        fragment.show(getFragmentManager(), fragment.getClass().getName());
    }

    /** Replaces the content of the container with a new fragment of that class; back returns. */
    public void showFragment(FragmentManager fragmentManager, int containerId, Class<? extends Fragment> fragmentClass) {
        try {
            fragmentManager.beginTransaction()
                    .replace(containerId, fragmentClass.newInstance())
                    .addToBackStack(fragmentClass.getName())
                    .commit();
        } catch (Exception e) {
            throw new IllegalArgumentException(fragmentClass.getName(), e);
        }
    }

    public void goBack() {
        getFragmentManager().popBackStack();
    }

    /** The views stay bound until the page goes, for the pages that use them as their view goes. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
