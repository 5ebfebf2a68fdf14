/*
 * Connects a DepositRecordDetailDialogFragment to its view. The constructor finds each required
 * view by id, assigns it to the fragment field of the same name and forwards debounced clicks on
 * the back view to onBackClick. unbind clears every field set here along with the back listener,
 * and refuses to run twice.
 */
package com.teltebex.lili.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class DepositRecordDetailDialogFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind call sees this and throws.
     */
    private DepositRecordDetailDialogFragment target;

    /**
     * Kept so unbind can remove the back listener; the same view is also stored as target.back.
     */
    private View backView;

    @UiThread
    public DepositRecordDetailDialogFragment_ViewBinding(final DepositRecordDetailDialogFragment target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The back view is looked up once and used both as the fragment's back field and as the
        // click source.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBackClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
        // These ids come from the app's R class, while title and back use cn.udesk.R; a missing
        // view fails at once with the quoted field description.
        target.tv_money = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_money, "field 'tv_money'", TextView.class);
        target.tv_account_name = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_account_name, "field 'tv_account_name'", TextView.class);
        target.tv_time_deposit_apply = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_time_deposit_apply, "field 'tv_time_deposit_apply'", TextView.class);
        target.tv_order_deposit_apply = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_deposit_apply, "field 'tv_order_deposit_apply'", TextView.class);
        target.iv_deposit_check = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.iv_deposit_check, "field 'iv_deposit_check'", ImageView.class);
        target.tv_time_deposit_check = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_time_deposit_check, "field 'tv_time_deposit_check'", TextView.class);
        target.tv_order_deposit_check = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_deposit_check, "field 'tv_order_deposit_check'", TextView.class);
        target.tv_check_state = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_check_state, "field 'tv_check_state'", TextView.class);
        target.tvCheckRemark = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_check_remark, "field 'tvCheckRemark'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DepositRecordDetailDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind call on this binding throws.
        this.target = null;

        target.title = null;
        target.back = null;
        target.tv_money = null;
        target.tv_account_name = null;
        target.tv_time_deposit_apply = null;
        target.tv_order_deposit_apply = null;
        target.iv_deposit_check = null;
        target.tv_time_deposit_check = null;
        target.tv_order_deposit_check = null;
        target.tv_check_state = null;
        target.tvCheckRemark = null;

        // Detaches the listener so the back view no longer calls into the fragment after
        // unbinding.
        backView.setOnClickListener(null);
        backView = null;
    }
}
