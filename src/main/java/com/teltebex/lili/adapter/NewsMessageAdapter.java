/*
 * Shows news Message entries in a RecyclerView using one row layout: title, formatted time,
 * digest, an optional picture and an unread dot. setMessages replaces the list and rebinds all
 * rows. The create and bind overrides just forward to the public inflate and bind methods, so
 * every holder is a NewsViewHolder. Binding reads the list by position and may rewrite a message's
 * picture path in place.
 */
package com.teltebex.lili.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltebex.lili.bean.data.Message;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.glide.GlideImgUtils;

import java.util.List;

import ui.ViewHelper;

public class NewsMessageAdapter extends RecyclerView.Adapter {

    private List<Message> messages;
    private Context context;

    public NewsMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference. Later changes made to that list appear only after
     * another notify call.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateNewsHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
        bindNewsHolder((NewsViewHolder) vh, position);
    }

    public NewsViewHolder inflateNewsHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row root's layout_ attributes are not resolved
        // against the RecyclerView.
        View itemView = View.inflate(context, R.layout.item_msg_list_news, null);
        return new NewsViewHolder(itemView);
    }

    public void bindNewsHolder(final NewsViewHolder holder, int position) {
        final Message message = messages.get(position);
        if (!TextUtils.isEmpty(message.pic)) {
            // Relative picture paths are made absolute by adding a fixed image host. The Message
            // itself is changed, so the next bind sees an "http" prefix and does not add the host
            // twice.
            if (!message.pic.startsWith("http")) {
                message.pic = "http://images.example/" + message.pic;
            }
            holder.imageView.setVisibility(View.VISIBLE);
            GlideImgUtils.loadImage(context, holder.imageView, message.pic, 0);
        } else {
            // Hidden with GONE so that a recycled row from a message with a picture does not keep
            // an empty image slot.
            holder.imageView.setVisibility(View.GONE);
        }
        holder.titleView.setText(message.title);
        holder.timeView.setText(DateUtil.getYearMonthDayHHmm(message.time));
        holder.digestView.setText(message.digest);
        // readFlag "1" means read. Any other value, including null, shows the red dot.
        holder.redPointView.setVisibility("1".equals(message.readFlag) ? View.GONE : View.VISIBLE);
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, timeView, digestView;
        ImageView imageView;
        ImageView redPointView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            redPointView = (ImageView) itemView.findViewById(R.id.ivRedPoint);
            imageView = (ImageView) itemView.findViewById(R.id.ivImg);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            digestView = (TextView) itemView.findViewById(R.id.tvMsg);
            ViewHelper.adaptView(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows until setMessages is called.
        return messages == null ? 0 : messages.size();
    }
}
