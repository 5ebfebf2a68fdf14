/*
 * Connects ViewRecruitCardFragment's annotated fields and click handler to views under a given
 * root, and undoes it in unbind. The constructor looks up each id, casts the view to the field's
 * type and assigns it on the fragment, failing on a missing or wrongly typed view. The five
 * clickable views are also kept here so unbind can detach their listeners, and every listener
 * forwards to the fragment's single onClick, which switches on the view id. unbind works once: it
 * nulls the target first, so a second call throws.
 */
package com.teltebex.lili.fragment.recruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class ViewRecruitCardFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which is how a repeated unbind is detected.
     */
    private ViewRecruitCardFragment target;

    /**
     * Clickable views are held only so unbind can remove their listeners.
     */
    private View rightButView;
    private View phoneView;
    private View listButtonView;
    private View editButtonView;
    private View backView;

    @UiThread
    public ViewRecruitCardFragment_ViewBinding(final ViewRecruitCardFragment target, View source) {
        this.target = target;

        // title and back ids come from cn.udesk.R, the others from com.teltebex.lili.coach.R, matching
        // the fragment's annotations; the two must stay in step.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);

        View view;
        // The message names both the field and the method, so a failed lookup points at every use
        // of the id.
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut' and method 'onClick'");
        target.rightBut = Utils.castView(view, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut'", TextView.class);
        rightButView = view;
        // The debouncing listener guards against rapid repeated clicks, so a quick double tap on
        // share should not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.imgRedPointBottom = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.img_red_point_bottom, "field 'imgRedPointBottom'", ImageView.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.iv_head, "field 'ivHeader'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTeachYear = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_teach_year, "field 'tvTeachYear'", TextView.class);
        target.tvTeachCity = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_teach_city, "field 'tvTeachCity'", TextView.class);
        target.tvTeachStatus = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_teach_status, "field 'tvTeachStatus'", TextView.class);
        target.tvTeachArear = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_teach_arear, "field 'tvTeachArear'", TextView.class);

        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_phone, "field 'tvPhone' and method 'onClick'");
        target.tvPhone = Utils.castView(view, com.teltebex.lili.coach.R.id.tv_phone, "field 'tvPhone'", TextView.class);
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.tvIntroduce = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
        target.tvIntroduceTag = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_introduce_tag, "field 'tvIntroduceTag'", TextView.class);
        // No cast is needed because the fragment declares this field as a plain View.
        target.layIntroduce = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.lay_introduce, "field 'layIntroduce'");
        target.layClass = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.lay_class, "field 'layClass'", LinearLayout.class);

        // This button has no field on the fragment, only the click handler, so nothing is
        // assigned.
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_list, "method 'onClick'");
        listButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_edit, "method 'onClick'");
        editButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // Back uses the same resource class as title, matching the id used in the fragment's
        // switch.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Overrides must call through to this method so the bindings are still cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        ViewRecruitCardFragment target = this.target;
        // A null target means bindings are already cleared, so the second call fails instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.rightBut = null;
        target.imgRedPointBottom = null;
        target.ivHeader = null;
        target.tvName = null;
        target.tvTeachYear = null;
        target.tvTeachCity = null;
        target.tvTeachStatus = null;
        target.tvTeachArear = null;
        target.tvPhone = null;
        target.tvIntroduce = null;
        target.tvIntroduceTag = null;
        target.layIntroduce = null;
        target.layClass = null;

        // Removing each listener drops the views' reference to the fragment after unbind.
        rightButView.setOnClickListener(null);
        rightButView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
        listButtonView.setOnClickListener(null);
        listButtonView = null;
        editButtonView.setOnClickListener(null);
        editButtonView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
