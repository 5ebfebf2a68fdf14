package com.teltebex.lili.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.teltebex.lili.fragment.dialog.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * A screen that receives EventBus events while it exists, when useEventBus() says so.
 */
public class BaseBusDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && shouldInterceptBack();
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Off unless a subclass that subscribes to events turns it on. */
    public boolean useEventBus() {
        return false;
    }

    /** True keeps the back key from closing the screen. */
    public boolean shouldInterceptBack() {
        return false;
    }
}
