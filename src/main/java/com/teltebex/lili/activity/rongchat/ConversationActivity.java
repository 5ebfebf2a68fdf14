/*
 * Shows a chat conversation screen whose header text comes from the title query parameter of the
 * URI the activity was started with. The back view calls onBackPressed.
 */
package com.teltebex.lili.activity.rongchat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.udesk.R;

import com.teltebex.lili.activity.BaseActivity;

public class ConversationActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teltebex.lili.coach.R.layout.ac_chat_conversation);
        // Must follow setContentView so the title and back views exist when they are bound.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The launching intent must carry a data URI with both targetId and title parameters.
        Uri uri = intent.getData();
        uri.getQueryParameter("targetId").toString();
        String sstr=uri.getQueryParameter("title").toString();
        tv_title.setText(sstr);
    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        onBackPressed();
    }
}
