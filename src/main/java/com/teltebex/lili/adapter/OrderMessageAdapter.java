/*
 * Shows order Message entries in a RecyclerView with a title, a date, one text line and an unread
 * dot. setMessages swaps the whole list, while markRead marks one message read in place and
 * rebinds only that row. The create and bind overrides forward to the public inflate and bind
 * methods, so every holder is an OrderViewHolder.
 */
package com.teltebex.lili.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltebex.lili.bean.data.Message;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.DateUtil;

import java.util.List;

import ui.ViewHelper;

public class OrderMessageAdapter extends RecyclerView.Adapter {

    private List<Message> messages;
    private Context context;

    public OrderMessageAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void markRead(int position) {
        // Changes the Message object inside the caller's list, so the read state persists there
        // too. This requires setMessages to have run and the position to be in range.
        messages.get(position).readFlag = "1";
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateOrderHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
        bindOrderHolder((OrderViewHolder) vh, position);
    }

    public OrderViewHolder inflateOrderHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.item_msg_list_order, null);
        return new OrderViewHolder(itemView);
    }

    public void bindOrderHolder(final OrderViewHolder holder, int position) {
        final Message message = messages.get(position);
        holder.titleView.setText(message.title);
        holder.timeView.setText(DateUtil.toYYmmDD(message.time));
        // Falls back to the full content when the digest is null or empty.
        if (TextUtils.isEmpty(message.digest)) {
            holder.digestView.setText(message.content);
        } else {
            holder.digestView.setText(message.digest);
        }
        // Same rule as the news list: "1" hides the dot, and any other value, including null,
        // shows it.
        holder.redPointView.setVisibility("1".equals(message.readFlag) ? View.GONE : View.VISIBLE);
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout detailLayout;     // 查看详情布局
        TextView titleView, timeView, digestView;
        ImageView redPointView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            detailLayout = (RelativeLayout) itemView.findViewById(R.id.rlViewDetail);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            digestView = (TextView) itemView.findViewById(R.id.tvMsg);
            redPointView = (ImageView) itemView.findViewById(R.id.ivRedPoint);
            ViewHelper.adaptView(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows until setMessages is called.
        return messages == null ? 0 : messages.size();
    }
}
