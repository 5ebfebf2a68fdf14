package com.teltebex.lili.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltebex.lili.coach.R;

/**
 * The main screen after login: the bottom menu switches the tab pages, the menu opens the
 * personal menu.
 */
public class TeacherActivity extends BaseActivity {

    RadioGroup mBottomMenu;
    ImageView img_red_point;
    ImageView imgRedPointBottom;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        unbinder = ButterKnife.bind(this);
    }

    void onClick(View view) {
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
