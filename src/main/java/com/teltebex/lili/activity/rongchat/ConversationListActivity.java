/*
 * Shows the conversation list layout and does no further setup of its own.
 */
package com.teltebex.lili.activity.rongchat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.teltebex.lili.coach.R;

public class ConversationListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_chat_conversationlist);
    }

}
