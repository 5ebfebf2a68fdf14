/*
 * Routes each menu row to its own dialog: importing from contacts, an editor with no existing
 * student, an invite form or a QR code share. The back control closes the menu itself. Child
 * dialogs open through showDialogFragment without closing this menu, so it stays underneath until
 * the back control or an AddStudentFinishedEvent dismisses it.
 */
package com.teltebex.lili.fragment.student;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import event.AddStudentFinishedEvent;

import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseBusDialogFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * Menu of ways to add students. Each choice opens another dialog on top of this one, and a
 * AddStudentFinishedEvent dismisses it.
 */
public class WaysOfAddStudentsDialogFragment extends BaseBusDialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return viewInject(inflater, container, R.layout.fragment_dlg_add_stu);
    }

    /**
     * Nothing to set up here; all interaction arrives through onClick.
     */
    @Override
    protected void initView() {

    }

    /**
     * The back id comes from cn.udesk.R rather than the app's R, so the layout must contain a view
     * with that library id, or the view binding fails.
     */
    @OnClick({cn.udesk.R.id.back, R.id.view_import_from_contacts, R.id.view_add_manually, R.id.view_invite_page, R.id.view_qr_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case cn.udesk.R.id.back:
                // dismissAllowingStateLoss does not throw when the fragment's state has already
                // been saved.
                this.dismissAllowingStateLoss();
                break;
            case R.id.view_import_from_contacts:
                showDialogFragment(new ImportContactsDialogFragment());
                break;
            case R.id.view_add_manually:
                // The cast selects the WechatStudentInfo overload of newInstance, and passing null
                // opens the editor with no existing student.
                showDialogFragment(EditStuDialogFragment.newInstance((WechatStudentInfo) null));
                break;
            case R.id.view_invite_page:
                showDialogFragment(new InviteFillFormDialogFragment());
                break;
            case R.id.view_qr_code:
                showDialogFragment(new ShareQrcodeDialogFragment());
                break;
        }
    }

    @Subscribe
    public void onEvent(AddStudentFinishedEvent closeEvent) {
        dismissAllowingStateLoss();
    }

    /**
     * Opts this dialog into the event bus, which the AddStudentFinishedEvent handler relies on.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
