/*
 * Shows the chat conversation list with a header of message-center rows above it. When the view is
 * created, it registers for red-point events and requests the latest message-center items. Each
 * result is merged into three fixed rows (system, order, news), which are drawn into the header. A
 * later red-point event for one of those three types redraws the header from the cached result
 * without a new request. The inner adapter draws conversation rows and shows the header's bottom
 * divider only while at least one conversation is listed.
 */
package com.teltebex.lili.activity.rongchat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.event.RedPointState;

import com.teltebex.lili.bean.data.MsgCenterItem;
import com.teltebex.lili.bean.enums.MsgTypeEnum;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.setting.MsgListNewsFragment;
import com.teltebex.lili.fragment.setting.MsgListOrderFragment;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.HttpCommUtils;
import com.teltebex.lili.utils.RedPointUtils;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.UMengUtils;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消息会话列表
 */

public class ConversationListFragmentEx extends ConversationListFragment2 {

    /**
     * Holds the header rows. It is set in createHeaderView, and refreshMsgItems dereferences it,
     * so the header must be created before any refresh.
     */
    LinearLayout msgContainer;
    /**
     * Starts hidden in createHeaderView. ConversationAdapter.notifyDataSetChanged later shows it
     * only when there are conversations.
     */
    View bottomDivider;
    /**
     * Last list passed to refreshMsgItems, which may be null. It is kept so red-point events can
     * rebuild the rows without another request.
     */
    List<MsgCenterItem> remoteItems; // 消息中心接口拉取的最新消息
    /**
     * Rebuilt on every refresh, reusing the same list object. After a refresh it holds exactly
     * three items in the order system, order, news.
     */
    List<MsgCenterItem> msgItems; // 消息中心

    /**
     * Swaps in the inner adapter so conversation rows use its own layout, badges and portrait
     * click handling.
     */
    @Override
    public ConversationListAdapter createAdapter(Context context) {
        return new ConversationAdapter(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The EventBus registration here is paired with the unregister in onDestroyView, so
        // onEvent only fires while the view exists. The request is sent once per view creation.
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        loadMsgCenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View createHeaderView() {
        // The layout is inflated with no parent, so the caller attaching it decides its layout
        // params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_conversation_list_header, null);
        msgContainer = (LinearLayout) view.findViewById(R.id.msg_container);
        bottomDivider = view.findViewById(R.id.view_bottom_divider);
        bottomDivider.setVisibility(View.GONE);

        return view;
    }

    private void loadMsgCenter() {

        // Only success updates the header. On failure nothing is drawn, so the header stays empty
        // until some later success or red-point event.
        HttpCommUtils.queryMsgCenter(getContext(), new CommonUtils.TResultRunnable() {
            @Override
            public void onSuccess(Object result) {
                refreshMsgItems((List<MsgCenterItem>) result);
            }

            @Override
            public void onFail() {

            }
        });
    }

    @SuppressWarnings("WrongConstant")
    protected void refreshMsgItems(List<MsgCenterItem> list) {

        // The list is cached before merging so onEvent can redraw the header from it later.
        remoteItems = list;
        if (msgItems == null) {
            msgItems = new ArrayList<>();
        } else {
            msgItems.clear();
        }

        // 占位消息
        MsgCenterItem item01 = new MsgCenterItem(MsgTypeEnum.MSG_SYSTEM.msgTypeValue, -1L, "暂无新消息");
        // Each placeholder has time -1, which the time > 0 check below treats as "no time", so the
        // row's time view is hidden.
        msgItems.add(item01);

        MsgCenterItem item02 = new MsgCenterItem(MsgTypeEnum.MSG_ORDER.msgTypeValue, -1L, "暂无新消息");
        msgItems.add(item02);

        MsgCenterItem item03 = new MsgCenterItem(MsgTypeEnum.MSG_LILI_NEWS.msgTypeValue, -1L, "暂无新消息");
        msgItems.add(item03);

        // 远程的消息
        if (list != null) {

            // 遍历原有消息中心 查找最新消息
            for (int i = 0, len = msgItems.size(); i < len; i++) {
                MsgCenterItem localItem = msgItems.get(i);

                // 查找远程新消息的同类消息
                for (MsgCenterItem remoteItem : list) {

                    if (localItem.type.equals(remoteItem.type)) {
                        localItem.time = remoteItem.time;
                        localItem.title = remoteItem.title;
                        localItem.content = remoteItem.content;
                        localItem.digest = remoteItem.digest;

                        msgItems.set(i, localItem);
                        break;
                    }
                }
            }
        }

        // Clearing old rows first keeps repeated refreshes from stacking duplicate rows.
        msgContainer.removeAllViews();

        int size = msgItems.size();
        for (int i = 0; i < size; i++) {


            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_msg_list, null);
            ImageView imgView = ButterKnife.findById(view, R.id.img);
            TextView nameView = (TextView) view.findViewById(R.id.tv_title);
            TextView timeView = (TextView) view.findViewById(R.id.tv_time);
            TextView digestView = (TextView) view.findViewById(R.id.tv_msg);
            View bottomDivider = view.findViewById(R.id.view_bottom_line);

            // 消息数据
            MsgCenterItem item = msgItems.get(i);
            MsgTypeEnum msgType = MsgTypeEnum.getType(item.getType());

            // INVISIBLE rather than GONE keeps the time view's space, so titles stay aligned
            // between rows with and without a time.
            if (item.time > 0) {
                timeView.setText(DateUtil.prettyFormatTime(item.time)); // 时间
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.INVISIBLE);
            }

            // The summary line shows the item's title field, not its digest.
            digestView.setText(item.title); // 最新一条消息

            // 是否有未读提示
            int unreadCount = RedPointUtils.getUnreadCountByType(RedPointUtils.getRedPointEventByMsgType(msgType));
            if (unreadCount > 0) {
                Drawable icon = ResourceUtil.getDrawable(getContext(), R.drawable.icon_red_point);
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            switch (msgType) {
                case MSG_LILI_NEWS:
                    nameView.setText("喱喱资讯");
                    imgView.setImageResource(R.drawable.news_lili);
                    break;
                case MSG_ORDER:
                    nameView.setText("订单消息");
                    imgView.setImageResource(R.drawable.news_order);
                    break;
                case MSG_SYSTEM:
                    nameView.setText("系统消息");
                    imgView.setImageResource(R.drawable.news_system);
                    break;
                // Only reached for a type outside the three cases, where the title is used as the
                // name and no icon is set.
                default:
                    nameView.setText(item.title);
            }

            // With three rows, rows 0 and 1 keep their divider and row 2, the last one, hides it.
            bottomDivider.setVisibility(i == size - 1 ? View.GONE : View.VISIBLE);
            // The item travels in the view tag, and the click listener reads it back from the
            // clicked view.
            view.setTag(item);

            msgContainer.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MsgCenterItem item = (MsgCenterItem) v.getTag();
                    MsgTypeEnum msgType = MsgTypeEnum.getType(item.getType());
                    // 红点数量操作 清零
                    RedPointUtils.setMsgCategoryUnreadCountByType(RedPointUtils.getRedPointEventByMsgType(msgType), 0);

                    switch (msgType) {

                        case MSG_LILI_NEWS: // 喱喱资讯
                            showDialogFragment(new MsgListNewsFragment());
                            UMengUtils.onEvent("click2", "消息", "消息-点击喱喱资讯");
                            break;
                        case MSG_ORDER: // 订单
                            showDialogFragment(MsgListOrderFragment.newInstance(MsgTypeEnum.MSG_ORDER));
                            UMengUtils.onEvent("click2", "消息", "消息-点击订单消息");
                            break;
                        case MSG_SYSTEM: // 系统消息
                            showDialogFragment(MsgListOrderFragment.newInstance(MsgTypeEnum.MSG_SYSTEM));
                            UMengUtils.onEvent("click2", "消息", "消息-点击系统消息");
                            break;
                    }
                }
            });
        }
    }

    /**
     * A null fragment is ignored. The fragment's class name is used as its transaction tag.
     */
    protected void showDialogFragment(BaseDialogFragment dialogFragment) {

        if (dialogFragment != null) {
            dialogFragment.show(getFragmentManager(), dialogFragment.getClass().getName());
        }
    }

    @Subscribe
    public void onEvent(RedPointState state) {

        RedPointState.RedPointType pointType = state.pointType;
        // Only the three message-center red-point types trigger a redraw. If no result has arrived
        // yet, remoteItems is null and only the placeholders are drawn.
        if (pointType == RedPointState.RedPointType.MSG_CENTER_SYSTEM_RED_POINT ||
                pointType == RedPointState.RedPointType.MSG_CENTER_LILI_NEWS_RED_POINT ||
                pointType == RedPointState.RedPointType.MSG_CENTER_ORDER_RED_POINT) {
            refreshMsgItems(remoteItems);
        }
    }

    /**
     * Conversation row adapter. It reuses the parent adapter's data and binds each row through the
     * template registered for the conversation's type.
     */
    class ConversationAdapter extends ConversationListAdapter {

        Context context;
        LayoutInflater inflater;
        OnPortraitItemClick portraitClickListener;

        public ConversationAdapter(Context context) {
            super(context);
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (getCount() == 0) {
                bottomDivider.setVisibility(View.GONE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setOnPortraitItemClick(OnPortraitItemClick listener) {
            // The listener is stored here and checked for null on each portrait click in bindView.
            this.portraitClickListener = listener;
        }

        @Override
        protected View newView(Context context, int position, ViewGroup parent) {
            // The holder is built once per inflated view and stored in its tag, so bindView can
            // reuse the looked-up child views.
            View view = inflater.inflate(cn.udesk.R.layout.rc_item_conversation2, (ViewGroup) null);
            ConversationAdapter.ViewHolder holder = new ConversationAdapter.ViewHolder();
            holder.itemView = this.findViewById(view, cn.udesk.R.id.rc_item_conversation);
            holder.portraitContainer = this.findViewById(view, cn.udesk.R.id.rc_item1);
            holder.avatar = (AsyncImageView) this.findViewById(view, cn.udesk.R.id.rc_left);
            holder.contentView = (ProviderContainerView) this.findViewById(view, cn.udesk.R.id.rc_content);
            holder.unreadCountView = (TextView) this.findViewById(view, cn.udesk.R.id.rc_unread_message);
            holder.unreadIconView = (ImageView) this.findViewById(view, cn.udesk.R.id.rc_unread_message_icon);
            view.setTag(holder);
            return view;
        }

        @Override
        protected void bindView(View convertView, int position, UIConversation data) {
            ConversationAdapter.ViewHolder holder = (ConversationAdapter.ViewHolder) convertView.getTag();
            // A null conversation leaves the recycled view exactly as it was.
            if (data != null) {
                // The content template is chosen by the conversation type's name. A missing
                // template is only logged, and the rest of the row is left unbound.
                IContainerItemProvider.ConversationProvider provider = RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());
                if (provider == null) {
                    RLog.e("ConversationListAdapter", "provider is null");
                } else {
                    View view = holder.contentView.inflate(provider);
                    provider.bindView(view, position, data);
                    // Pinned conversations get the top-list selector background. All others get
                    // the normal list selector.
                    if (data.isTop()) {
                        holder.itemView.setBackgroundDrawable(this.context.getResources().getDrawable(cn.udesk.R.drawable.rc_item_top_list_selector));
                    } else {
                        holder.itemView.setBackgroundDrawable(this.context.getResources().getDrawable(cn.udesk.R.drawable.rc_item_list_selector));
                    }
                    holder.portraitContainer.setVisibility(View.VISIBLE);
                    // Fallback portrait: group and discussion conversations get their own
                    // defaults, and every other type gets the single-user default.
                    int resId = cn.udesk.R.drawable.rc_default_portrait;
                    if (data.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                        resId = cn.udesk.R.drawable.rc_default_group_portrait;
                    } else if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
                        resId = cn.udesk.R.drawable.rc_default_discussion_portrait;
                    }
                    // A new listener is set on every bind, so the callback always receives this
                    // row's current data.
                    holder.portraitContainer.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (ConversationAdapter.this.portraitClickListener != null) {
                                ConversationAdapter.this.portraitClickListener.onPortraitItemClick(v, data);
                            }
                        }
                    });
                    // Gathered conversations always show the default portrait, even when an icon
                    // URL exists.
                    if (data.getConversationGatherState()) {
                        holder.avatar.setAvatar((String) null, resId);
                    } else if (data.getIconUrl() != null) {
                        holder.avatar.setAvatar(data.getIconUrl().toString(), resId);
                    } else {
                        holder.avatar.setAvatar((String) null, resId);
                    }
                    // With counting reminders, counts above 99 show a fixed string resource and
                    // lower counts show the number. Other reminder types show only an icon with no
                    // count.
                    if (data.getUnReadMessageCount() > 0) {
                        holder.unreadIconView.setVisibility(View.VISIBLE);
                        if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                            if (data.getUnReadMessageCount() > 99) {
                                holder.unreadCountView.setText(this.context.getResources().getString(cn.udesk.R.string.rc_message_unread_count));
                            } else {
                                holder.unreadCountView.setText(Integer.toString(data.getUnReadMessageCount()));
                            }

                            holder.unreadCountView.setVisibility(View.VISIBLE);
                            holder.unreadIconView.setImageResource(cn.udesk.R.drawable.rc_unread_count_bg);
                        } else {
                            holder.unreadCountView.setVisibility(View.GONE);
                            holder.unreadIconView.setImageResource(cn.udesk.R.drawable.rc_unread_remind_list_count);
                        }
                    } else {
                        holder.unreadIconView.setVisibility(View.GONE);
                        holder.unreadCountView.setVisibility(View.GONE);
                    }
                }
            }

        }

        /**
         * Caches one row's child views, filled in newView and read back in bindView.
         */
        class ViewHolder {
            View itemView;
            View portraitContainer;
            AsyncImageView avatar;
            TextView unreadCountView;
            ImageView unreadIconView;
            ProviderContainerView contentView;

            ViewHolder() {
            }
        }
    }
}
