package com.teltebex.lili.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltebex.lili.coach.R;

/**
 * A confirm dialog. The left button submits, the right one cancels and the middle one ("关闭")
 * shows only with showThirdButton. A null or empty title hides the title line; a null or empty
 * left text keeps the default "确定"; a null right text hides the right button (the one-button
 * form of DialogUtil.submit). Each button closes the dialog and then runs its listener, if any.
 */
public class DialogSubmit extends Dialog {

    /**
     * Button callback; the base callback does nothing.
     */
    public static class ClickCBListener {

        public void callback() {
        }
    }

    public DialogSubmit(Context context, String title, String content, String leftBtnText, String rightBtnText,
                        boolean cancelable, boolean canceledOnTouchOutside, boolean showThirdButton,
                        ClickCBListener submitListener, ClickCBListener cancelListener,
                        ClickCBListener thirdListener, int themeRes) {
        super(context, themeRes);
        setContentView(R.layout.dialog_submit);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        TextView titleView = (TextView) findViewById(R.id.tv_dialog_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(content);

        Button leftButton = (Button) findViewById(R.id.btn_dialog_left);
        if (!TextUtils.isEmpty(leftBtnText)) {
            leftButton.setText(leftBtnText);
        }
        bind(leftButton, submitListener);

        Button rightButton = (Button) findViewById(R.id.btn_dialog_right);
        if (rightBtnText == null) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText(rightBtnText);
            bind(rightButton, cancelListener);
        }

        Button thirdButton = (Button) findViewById(R.id.btn_dialog_third);
        if (showThirdButton) {
            bind(thirdButton, thirdListener);
        } else {
            thirdButton.setVisibility(View.GONE);
        }
    }

    private void bind(Button button, final ClickCBListener listener) {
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
