package com.teltebex.lili.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltebex.lili.coach.R;

/**
 * A message dialog with one button. A null or empty title hides the title line; a null or empty
 * button text keeps the default "确定". The button closes the dialog and then runs the listener.
 */
public class DialogAlert extends Dialog {

    /**
     * Button callback; the base callback does nothing.
     */
    public static class ClickCBListener {

        public void callback() {
        }
    }

    public DialogAlert(Context context, String title, String content, String btnText, boolean cancelable,
                       boolean canceledOnTouchOutside, final ClickCBListener listener, int themeRes) {
        super(context, themeRes);
        setContentView(R.layout.dialog_alert);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        TextView titleView = (TextView) findViewById(R.id.tv_dialog_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(content);

        Button button = (Button) findViewById(R.id.btn_dialog_ok);
        if (!TextUtils.isEmpty(btnText)) {
            button.setText(btnText);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.callback();
                }
            }
        });
    }
}
