/*
 * Binds one PlantClass order to a child row of the expandable list: student name with a type icon,
 * course title with lesson count, price, start time, avatar, place, and confirm and cancel
 * buttons. The buttons do not act here. They post a DataHolders.StringPlantPair to the default
 * EventBus, tagged "1" for confirm and "2" for cancel, and whichever subscriber is registered
 * handles it. Tapping the avatar opens StudentInfoDialogFragment, which requires the row's context
 * to be a FragmentActivity.
 */
package com.teltebex.lili.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.StudentInfoDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.glide.GlideImgUtils;

import org.greenrobot.eventbus.EventBus;

import app.event.DataHolders;
import ui.ViewHelper;

public class OrderItemViewHolder extends ChildViewHolder {

    private TextView orderTitleView;            // 订单标题
    private TextView timeView;                  // 上课时间
    private TextView placeView;                 // 上课地点
    private TextView priceView;                 // 金额
    private TextView nameView;                  // 学生名称
    private ImageView headerView;               // 头像
    private TextView cancelButton;              // 取消按钮
    private TextView confirmButton;             // 确定按钮

    private Context context;

    public OrderItemViewHolder(@NonNull View itemView) {
        super(itemView);
        // The item view's context is reused for drawables, image loading and the dialog's fragment
        // manager.
        context = itemView.getContext();
        orderTitleView = (TextView) itemView.findViewById(R.id.tv_order_title);
        timeView = (TextView) itemView.findViewById(R.id.order_time);
        placeView = (TextView) itemView.findViewById(R.id.tv_place);
        nameView = (TextView) itemView.findViewById(R.id.order_name);
        priceView = (TextView) itemView.findViewById(R.id.tv_course_price);
        headerView = (ImageView) itemView.findViewById(R.id.iv_header);
        cancelButton = ButterKnife.findById(itemView, R.id.btn_cancle);
        confirmButton = ButterKnife.findById(itemView, R.id.btn_sure);
        ViewHelper.adaptView(itemView);
    }

    public void bindData(@NonNull final PlantClass plantClass) {
        // A dltype of 2 picks icon_c2_gray. Every other value, including 0, gets icon_c1_gray.
        Drawable genderDrawable = 2 == plantClass.dltype ?  ABViewUtil.getDrawable(context,R.drawable.icon_c2_gray)
                : ABViewUtil.getDrawable(context,R.drawable.icon_c1_gray);
        nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, genderDrawable, null);
        nameView.setText(plantClass.stuName);
        // Course name and lesson count are separated by four spaces, e.g. a course "Swim" with
        // clznum 10 shows "Swim    10课时".
        orderTitleView.setText(String.format("%s    %s课时", plantClass.courseName, plantClass.clznum));
        // Price is stored in hundredths and divided as a float, so 1250 shows "12.5元" and 1000
        // shows "10.0元".
        priceView.setText(String.format("%s元", plantClass.price / 100f));
        timeView.setText(DateUtil.getMonthDayHHmm(plantClass.cstart));
        // An empty avatar URL sets the placeholder directly without calling Glide.
        if(ABTextUtil.isEmpty(plantClass.stuImg)) {
            headerView.setImageResource(R.drawable.portrait_students);
        }
        else {
            GlideImgUtils.loadCircleImage(context, headerView, plantClass.stuImg, R.drawable.portrait_students);
        }
        // Listeners are replaced on every bind, so a recycled holder always acts on the PlantClass
        // it received last.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(StudentInfoDialogFragment.newInstance(plantClass, plantClass.courseId));
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postConfirmEvent(plantClass);
            }
        });
        // Only direct == 1 offers cancelling. For any other value the button is hidden.
        if(plantClass.direct == 1) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postCancelEvent(plantClass);
                }
            });
        }
        else {
            cancelButton.setVisibility(View.GONE);
        }
        // A null or empty place shows fixed placeholder text, so a recycled row never keeps
        // another order's place.
        if(TextUtils.isEmpty(plantClass.placeInfo)) {
            placeView.setText("暂无数据");
        }
        else {
            placeView.setText(plantClass.placeInfo);
        }
    }

    private void postCancelEvent(PlantClass plantClass) {
        // The "1"/"2" string is the only thing that tells subscribers confirm from cancel, so both
        // sides must use the same codes.
        EventBus.getDefault().post(new DataHolders.StringPlantPair("2", plantClass));
    }

    private void postConfirmEvent(PlantClass plantClass) {
        EventBus.getDefault().post(new DataHolders.StringPlantPair("1", plantClass));
    }

    protected void showDialog(BaseDialogFragment dialogFragment) {
        // The context is cast to FragmentActivity, which throws ClassCastException if the row was
        // inflated from another kind of context. The dialog's class name serves as its fragment
        // tag.
        if (context != null) {
            dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(),
                    dialogFragment.getClass().getName());
        }
    }
}
