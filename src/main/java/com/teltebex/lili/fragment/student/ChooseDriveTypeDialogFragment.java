/*
 * Shows a dialog, not full screen, that offers two drive types. Tapping either one reports CarType
 * C1 or C2 to the listener, if one is set, and then closes the dialog. A caller creates it with
 * newInstance, sets a listener and then calls show.
 */
package com.teltebex.lili.fragment.student;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.teltebex.lili.bean.enums.CarType;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;

public class ChooseDriveTypeDialogFragment extends BaseDialogFragment {

    /**
     * Sets an empty arguments bundle, since the dialog takes no input.
     */
    public static ChooseDriveTypeDialogFragment newInstance() {
        ChooseDriveTypeDialogFragment f = new ChooseDriveTypeDialogFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        return viewInject(inflater, container, R.layout.fragment_dlg_choose_drive_type);
    }

    @Override protected void initView() {

    }

    /**
     * This can stay null, in which case a tap still closes the dialog but reports nothing.
     */
    DriveTypeSelectListener listener;

    public void setListener(DriveTypeSelectListener listener) {
        this.listener = listener;
    }

    @Override public void show(FragmentManager manager, String tag) {
        setFullScreen(false);
        super.show(manager, tag);
    }

    /**
     * Ids other than the two bound ones fall through the switch and do nothing.
     * dismissAllowingStateLoss lets the dialog close even after the host has saved its state,
     * where a plain dismiss would throw.
     */
    @OnClick({R.id.view_c1, R.id.view_c2}) public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_c1:
                if (listener != null) {
                    listener.onCarTypeSelected(CarType.C1);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.view_c2:
                if (listener != null) {
                    listener.onCarTypeSelected(CarType.C2);
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    public interface DriveTypeSelectListener {
        void onCarTypeSelected(CarType carType);
    }
}
