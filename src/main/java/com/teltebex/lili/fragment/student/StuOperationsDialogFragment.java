/*
 * initView builds all rows from the bundle: an optional pin row first, then one row for each
 * operation that maps to a category other than the current one. A click on any row passes its
 * operation to the listener set through setListener, then dismisses. A dialog with no listener
 * just closes.
 */
package com.teltebex.lili.fragment.student;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltebex.lili.bean.enums.StudentCategory;
import com.teltebex.lili.bean.enums.StudentCategoryOperation;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;

/**
 * Picks what to do with a student: put it in a category other than the current one and, when
 * built with newTopInstance, pin or unpin it. The pick goes to the listener, then the dialog
 * closes.
 */
public class StuOperationsDialogFragment extends BaseDialogFragment {

    /**
     * Both keys are written by the private factory and read back only in initView.
     */
    private static final String KEY_CATEGORY = "BUNDLE_KEY_STUDENT_CATEGORY";
    private static final String KEY_TOP = "BUNDLE_KEY_STUDENT_TOP";

    public interface OperationListener {
        void select(StudentCategoryOperation operation);
    }

    /**
     * This is a plain field, not stored in the arguments. Rows check it for null before calling
     * it.
     */
    OperationListener listener;

    /** The categories other than current (all of them when current is null). */
    public static StuOperationsDialogFragment newInstance(StudentCategory current) {
        return newInstance(current, null);
    }

    /** Pin, or unpin for a pinned student, then the categories other than current. */
    public static StuOperationsDialogFragment newTopInstance(StudentCategory current, boolean isTop) {
        // The value is boxed so that the private factory can tell "no pin row" (null) apart from
        // false.
        return newInstance(current, Boolean.valueOf(isTop));
    }

    private static StuOperationsDialogFragment newInstance(StudentCategory current, Boolean isTop) {
        StuOperationsDialogFragment fragment = new StuOperationsDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_CATEGORY, current);
        // newInstance stores null here, which initView reads back as "leave out the pin row".
        args.putSerializable(KEY_TOP, isTop);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The flag is set before super.show so that it is already in place when the dialog is
        // shown.
        setFullScreen(false);
        super.show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return viewInject(inflater, container, R.layout.fragment_dlg_stu_operations);
    }

    @Override
    protected void initView() {
        StudentCategory current = (StudentCategory) getArguments().getSerializable(KEY_CATEGORY);
        Boolean isTop = (Boolean) getArguments().getSerializable(KEY_TOP);
        if (isTop != null) {
            // true gives CANCEL_TOP with the unpin label and false gives MOVE_TOP with the pin
            // label. The row is added before the category rows.
            addRow(isTop ? StudentCategoryOperation.CANCEL_TOP : StudentCategoryOperation.MOVE_TOP,
                    getString(isTop ? R.string.stu_cancel_top : R.string.stu_move_top));
        }
        for (StudentCategoryOperation operation : StudentCategoryOperation.values()) {
            // Operations that map to no category are skipped, and so is the one matching current.
            // A null current excludes none of them.
            StudentCategory category = operation.toStudentCategory();
            if (category != null && category != current) {
                addRow(operation, category.readableName);
            }
        }
    }

    private void addRow(final StudentCategoryOperation operation, String text) {
        // mView is passed as the parent only for layout params and the row is not attached here.
        // addView below attaches it, so mView must be a ViewGroup.
        TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_stu_operation, (ViewGroup) mView, false);
        row.setText(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.select(operation);
                }
                // The dialog is dismissed whether or not a listener is set.
                dismissAllowingStateLoss();
            }
        });
        ((ViewGroup) mView).addView(row);
    }
}
