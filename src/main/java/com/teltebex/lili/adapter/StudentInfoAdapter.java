/*
 * Lists PlantClass students in a ListView. Each row shows a circular avatar, the name, and a price
 * with a pay icon that appear only when the whole-unit price is positive. Items and context come
 * from SimpleListAdapter, and every call refills the reused convertView completely.
 */
package com.teltebex.lili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.glide.GlideImgUtils;

import java.util.List;

public class StudentInfoAdapter extends SimpleListAdapter {

    public StudentInfoAdapter(Context context) {
        super(context);
    }

    public StudentInfoAdapter(Context context, List<PlantClass> data) {
        super(context, data);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_student_info, null);
        }
        PlantClass pc = (PlantClass) getItems().get(position);
        ImageView imgHeader = ABViewUtil.obtainView(convertView, R.id.iv_header);
        // Glide is given the portrait drawable as placeholder for the avatar, including for a
        // recycled row.
        GlideImgUtils.loadCircleImage(getContext2(), imgHeader, pc.stuImg, R.drawable.portrait_students);
        TextView tvName = ABViewUtil.obtainView(convertView, R.id.tv_name);
        tvName.setText(pc.stuName);
        TextView priceTV = ABViewUtil.obtainView(convertView, R.id.tv_price);
        ImageView ivPay = ABViewUtil.obtainView(convertView, R.id.iv_pay);
        // Integer division drops the remainder: a price of 150 gives 1 and shows "￥1", while 99
        // gives 0 and hides both price and icon.
        int price = pc.price / 100;
        if (price > 0) {
            priceTV.setText(String.format("￥%s", price));
            ivPay.setVisibility(View.VISIBLE);
        } else {
            // The price text is cleared, not left as is, so a recycled row does not show another
            // student's price.
            priceTV.setText("");
            ivPay.setVisibility(View.GONE);
        }
        return convertView;
    }
}
