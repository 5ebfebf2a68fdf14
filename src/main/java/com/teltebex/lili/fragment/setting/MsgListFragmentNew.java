package com.teltebex.lili.fragment.setting;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import app.http.ProgressDismissingErrorHandler;

import cn.udesk.R;

import com.teltebex.lili.activity.rongchat.ConversationListFragmentEx;
import com.teltebex.lili.bean.BaseCoachBean;
import com.teltebex.lili.fragment.BaseBusDialogFragment;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import io.rong.imlib.model.Conversation;

import java.text.MessageFormat;

/**
 * 消息中心， 使用融云的消息列表页面
 */
public class MsgListFragmentNew extends BaseBusDialogFragment {

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout before returning mView, and the bound title view is used later by
        // initView.
        viewInject(inflater, container, com.teltebex.lili.coach.R.layout.fragment_list_message_new);
        return mView;
    }

    @OnClick(R.id.back)
    public void onClick() {
        dismissAllowingStateLoss();
    }

    @Override
    protected void initView() {
        mTitle.setText(com.teltebex.lili.coach.R.string.tx_msg_center);

        ConversationListFragmentEx conversationListFragment = new ConversationListFragmentEx();
        Uri uri = Uri.parse("rong://" + getContext().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .build();
        conversationListFragment.setUri(uri);
        // Allowing state loss lets the child transaction go through even after state is saved
        // instead of throwing, but the list may then be missing after a restore.
        getChildFragmentManager().beginTransaction().replace(com.teltebex.lili.coach.R.id.conversation_list_container, conversationListFragment).commitAllowingStateLoss();
    }

    /**
     * Used by the news list when an item is clicked, and callable from any Context because it is
     * static.
     */
    public static void markMsgRead(final Context context, String noticeId) {
        BaseCoachBean req = new BaseCoachBean();

        // MessageFormat fills the placeholders in NOTICE_CLICK_PATH with noticeId. Errors go to a
        // handler built on the same context.
        HttpClientUtil.get(context, context,
                HttpClientUtil.toGetRequest(MessageFormat.format(ApiEndpoints.NOTICE_CLICK_PATH, noticeId), req),
                new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // The cast assumes the listener delivers the body as a String.
                        LogUtil.printLogI("response=" + (String)response);
                    }
                }, new ProgressDismissingErrorHandler(context));
    }

    /**
     * Assigned and cleared by the generated view binding class.
     */
    @BindView(R.id.title)
    TextView mTitle;
}
