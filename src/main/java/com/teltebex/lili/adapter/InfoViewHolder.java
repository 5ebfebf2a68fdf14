/*
 * Holds a RecyclerView row's info text view and delete icon, looks them up once when the holder is
 * built, then passes the row to ViewHelper.adaptView.
 */
package com.teltebex.lili.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltebex.lili.coach.R;

import ui.ViewHelper;

public class InfoViewHolder extends RecyclerView.ViewHolder {
    public TextView infoView;
    public ImageView deleteView;

    public InfoViewHolder(View itemView) {
        super(itemView);
        infoView = ButterKnife.findById(itemView, R.id.cb_info);
        deleteView = ButterKnife.findById(itemView, R.id.img_del);
        ViewHelper.adaptView(itemView);
    }
}
