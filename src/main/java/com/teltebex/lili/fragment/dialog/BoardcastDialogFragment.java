/*
 * Shows one pushed message passed in the fragment arguments: a header title, the message title,
 * its digest or full content, and its date followed by hour and minute. The back view dismisses
 * the dialog.
 */
package com.teltebex.lili.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltebex.lili.bean.data.Message;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.CalendarUtil;
import com.teltebex.lili.utils.DateUtil;

/**
 * 推送广播内容
 */
public class BoardcastDialogFragment extends BaseDialogFragment {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MSG = "msg";

    @BindView(cn.udesk.R.id.title)
    TextView mTvTitle;
    @BindView(cn.udesk.R.id.tv_title)
    TextView mTvMsgTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    private Message message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call comes before inflating, but its return value is discarded in favour of
        // mView.
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_boardcast);
        return mView;
    }

    @Override
    public void initView() {
        // Arguments must be set before the dialog is shown, because the bundle is used without a
        // null check.
        Bundle bundle = getArguments();
        // Callers may omit the title, and a default header text is used instead.
        String strTitle = bundle.getString(EXTRA_TITLE, "消息详情");
        mTvTitle.setText(strTitle);
        message = (Message) bundle.getSerializable(EXTRA_MSG);
        // Without a message, the three message views keep whatever the layout gives them.
        if (message != null) {
            mTvMsgTitle.setText(message.title);
            // The digest is preferred, and a null or empty digest falls back to the full content.
            if (TextUtils.isEmpty(message.digest))
                mTvContent.setText(message.content);
            else
                mTvContent.setText(message.digest);
            mTvTime.setText(DateUtil.toYYmmDD(message.time));
            // Date and time come from the same timestamp, joined by a single space.
            mTvTime.append(" ");
            mTvTime.append(CalendarUtil.getHourAndMin(message.time));
        }

    }

    @OnClick(R.id.back)
    void onCancleClice(View view) {
        dismiss();
    }
}
