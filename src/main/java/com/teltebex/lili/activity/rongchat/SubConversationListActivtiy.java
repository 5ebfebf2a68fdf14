/*
 * Activity whose only work is to show the ac_chat_subconversationlist layout, with no logic of its
 * own.
 */
package com.teltebex.lili.activity.rongchat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.teltebex.lili.coach.R;

public class SubConversationListActivtiy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_chat_subconversationlist);
    }
}
