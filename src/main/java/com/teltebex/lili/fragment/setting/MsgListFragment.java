package com.teltebex.lili.fragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.api.ApiEndpoints;

import app.event.RedPointState;

import app.http.ProgressDismissingErrorHandler;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.bean.data.MsgCenterItem;
import com.teltebex.lili.bean.enums.MsgTypeEnum;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseListDialogFragment;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.DateUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpCommUtils;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.RedPointUtils;
import com.teltebex.lili.utils.ResourceUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.http.OkHttpManager;

import ui.ViewHelper;

import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消息中心
 */
public class MsgListFragment extends BaseListDialogFragment {

    private List<MsgCenterItem> messages;
    private MsgAdapter adapter2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_list_message);
        initData();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        titleView.setText(R.string.tx_msg_center);
        loadMsgCenter();

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadMsgCenter();
            }
        });

        recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView familiarRecyclerView, View view, int position) {
                MsgCenterItem item = messages.get(position);
                MsgTypeEnum msgType = MsgTypeEnum.getType(item.getType());
                //更新本地未读消息数目
                RedPointUtils.setMsgCategoryUnreadCountByType(
                        RedPointUtils.getRedPointEventByMsgType(msgType), 0);
                switch (msgType) {
                    case MSG_LILI_NEWS://资讯
                        showDialogFragment(new MsgListNewsFragment());
                        UMengUtils.onEvent("click2", "消息","消息-点击喵喵资讯");
                        break;
                    case MSG_ORDER://订单消息
                        showDialogFragment(MsgListOrderFragment.newInstance(MsgTypeEnum.MSG_ORDER));
                        UMengUtils.onEvent("click2", "消息","消息-点击订单消息");
                        break;
                    case MSG_SYSTEM://系统消息
                        showDialogFragment(MsgListOrderFragment.newInstance(MsgTypeEnum.MSG_SYSTEM));
                        UMengUtils.onEvent("click2", "消息","消息-点击系统消息");
                        break;
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public static void markMsgRead(final Context context, String noticeId) {
        BaseCoachBean req = new BaseCoachBean();

        HttpClientUtil.get(context, context,
                HttpClientUtil.toGetRequest(MessageFormat.format(ApiEndpoints.NOTICE_CLICK_PATH, noticeId), req),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        LogUtil.printLogI("response=" + (String)response);
                    }
                }, new ProgressDismissingErrorHandler(context));
    }

    /**
     * 加载消息中心
     */
    private void loadMsgCenter() {
        setEmptyText(R.string.loading_txt);

        HttpCommUtils.queryMsgCenter(getContext(), new CommonUtils.TResultRunnable() {
            @Override
            public void onSuccess(Object obj) {
                showList((List<MsgCenterItem>) obj);
            }

            void showList(List<MsgCenterItem> result) {
                refreshLayout.setRefreshing(false);

                if (result == null || result.size() == 0) {
                    setEmptyText(R.string.no_message_now);
                }

                setMsgList(result);
            }

            @Override
            public void onFail() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    protected void setMsgList(List<MsgCenterItem> messages) {
        if (adapter2 == null) {
            adapter2 = new MsgAdapter();
            setAdapter(adapter2);
        }

        this.messages = messages;
        adapter.notifyDataSetChanged();
    }

    class MsgViewHolder extends RecyclerView.ViewHolder {

        TextView time, title, content;
        ImageView icon;


        public MsgViewHolder(View itemView) {
            super(itemView);

            this.icon = (ImageView) ButterKnife.findById(itemView, R.id.img);
            this.title = (TextView) itemView.findViewById(R.id.tv_title);
            this.time = (TextView) itemView.findViewById(R.id.tv_time);
            this.content = (TextView) itemView.findViewById(R.id.tv_msg);
            ViewHelper.adaptView(itemView);

        }
    }

    class MsgAdapter extends RecyclerView.Adapter<MsgViewHolder> {

        @Override
        public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_msg_list, parent, false);
            MsgViewHolder msgViewHolder = new MsgViewHolder(itemView);
            return msgViewHolder;
        }

        @Override
        public void onBindViewHolder(MsgViewHolder holder, int position) {
            MsgCenterItem item = messages.get(position);
            holder.time.setText(DateUtil.prettyFormatTime(item.time));
            holder.content.setText(item.title);

            MsgTypeEnum msgType = MsgTypeEnum.getType(item.getType());
            int count = RedPointUtils.getUnreadCountByType(RedPointUtils.getRedPointEventByMsgType(msgType));
            if (count > 0) {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ResourceUtil.getDrawable(MsgListFragment.this.getContext(), R.drawable.icon_red_point), null);
            } else {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            switch (msgType) {
                case MSG_LILI_NEWS://资讯
                    holder.title.setText("喵喵资讯");
                    holder.icon.setImageResource(R.drawable.news_lili);
                    break;
                case MSG_ORDER://订单消息
                    holder.title.setText("订单消息");
                    holder.icon.setImageResource(R.drawable.news_order);
                    break;
                case MSG_SYSTEM://系统消息
                    holder.title.setText("系统消息");
                    holder.icon.setImageResource(R.drawable.news_system);
                    break;
                default:
                    holder.title.setText(item.title);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return messages == null ? 0 : messages.size();
        }
    }


    @Subscribe
    public void onEvent(RedPointState event) {
        RedPointState.RedPointType type = event.pointType;
        if (type == RedPointState.RedPointType.MSG_CENTER_SYSTEM_RED_POINT
                || type == RedPointState.RedPointType.MSG_CENTER_LILI_NEWS_RED_POINT
                || type == RedPointState.RedPointType.MSG_CENTER_ORDER_RED_POINT
                ) {
            refreshList();
        }
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }
}
