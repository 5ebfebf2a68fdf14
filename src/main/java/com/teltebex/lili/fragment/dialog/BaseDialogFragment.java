/*
 * Base for the app's dialog-fragment screens. The full-screen flag chooses the dialog style in
 * onCreate and the window size in onStart. It is saved with the instance state, so a recreated
 * screen keeps it. The flag has to be set before the fragment is shown, which the
 * showDialogFragment overloads do. Butter Knife bindings last from viewInject to onDestroyView,
 * and the extra dismiss listeners run after the framework's own dismiss handling.
 */
package com.teltebex.lili.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltebex.lili.coach.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's screens are dialog fragments shown over each other: full screen unless
 * setFullScreen(false) asks for a floating dialog. viewInject inflates the layout into mView,
 * binds the annotated views and runs initView; initData is left to the subclass.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * States for setViewState. SUCCESS hides both the refresh indicator and the empty text.
     */
    public enum ViewState {
        LOADING, SUCCESS, EMPTY
    }

    protected View mView;
    private Unbinder unbinder;
    private boolean fullScreen = true;
    /**
     * Held only in memory, so a fragment recreated by the system starts with no extra dismiss
     * listeners.
     */
    private final List<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<DialogInterface.OnDismissListener>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state, when present, overrides the field, so a restored floating dialog is not
        // rebuilt full screen.
        if (savedInstanceState != null) {
            fullScreen = savedInstanceState.getBoolean("fullScreen", fullScreen);
        }
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, fullScreen ? R.style.FullScreenDialog : R.style.FloatingDialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fullScreen", fullScreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        // The window exists only once the dialog has been created, so the stretch happens here. A
        // fragment used without a dialog has no window and is skipped.
        if (fullScreen && window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Subclasses call this from onCreateView. It sets mView, which setViewState needs.
     */
    protected View viewInject(LayoutInflater inflater, ViewGroup container, int layoutId) {
        mView = inflater.inflate(layoutId, container, false);
        unbinder = ButterKnife.bind(this, mView);
        initView();
        return mView;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void showDialogFragment(BaseDialogFragment fragment) {
        showDialogFragment(fragment, true);
    }

    public void showDialogFragment(BaseDialogFragment fragment, boolean fullScreen) {
        fragment.setFullScreen(fullScreen);
        // The class name is used as the tag, so all screens of one class share a tag.
        fragment.show(getFragmentManager(), fragment.getClass().getName());
    }

    public void showDialogFragment(Class<? extends BaseDialogFragment> fragmentClass) {
        showDialogFragment(fragmentClass, null, true);
    }

    public void showDialogFragment(Class<? extends BaseDialogFragment> fragmentClass, boolean fullScreen) {
        showDialogFragment(fragmentClass, null, fullScreen);
    }

    public void showDialogFragment(Class<? extends BaseDialogFragment> fragmentClass, Bundle arguments) {
        showDialogFragment(fragmentClass, arguments, true);
    }

    public void showDialogFragment(Class<? extends BaseDialogFragment> fragmentClass, Bundle arguments, boolean fullScreen) {
        BaseDialogFragment fragment;
        try {
            // newInstance needs a public no-argument constructor. Any failure becomes an
            // IllegalArgumentException naming the class.
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(fragmentClass.getName(), e);
        }
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        showDialogFragment(fragment, fullScreen);
    }

    /** Loading shows the refresh indicator of the list layout, empty shows its empty text. */
    public void setViewState(ViewState state) {
        // Views missing from the layout are skipped, so layouts without a list or an empty text
        // can still call this.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.mSwipeRefreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(state == ViewState.LOADING);
        }
        View emptyView = mView.findViewById(R.id.tv_empty);
        if (emptyView != null) {
            emptyView.setVisibility(state == ViewState.EMPTY ? View.VISIBLE : View.GONE);
        }
    }

    public void addOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        for (DialogInterface.OnDismissListener listener : dismissListeners) {
            listener.onDismiss(dialog);
        }
    }

    public void dismissCurFm() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
