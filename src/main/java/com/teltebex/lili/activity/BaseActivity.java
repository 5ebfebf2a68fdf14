/*
 * Gives screens a Context getter and a single way to show dialog fragments.
 */
package com.teltebex.lili.activity;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public Context getContext() {
        return this;
    }

    public void showDialogFragment(DialogFragment fragment) {
        // The tag is the fragment's class name, so findFragmentByTag can look it up.
        fragment.show(getSupportFragmentManager(), fragment.getClass().getName());
    }
}
