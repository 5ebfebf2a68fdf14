/*
 * Sets up the login layout and places the login fragment in its container once.
 */
package com.teltebex.lili.activity;

import android.os.Bundle;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.login.LoginFragment;

/**
 * Hosts the login screen in R.id.centfragment; the forgot-password screen replaces it there.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // After a recreation the fragment manager restores the fragment already in the container,
        // so adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.centfragment, new LoginFragment())
                    .commit();
        }
    }
}
