/*
 * An EditText with a tap-to-clear icon in its right compound drawable slot. init prepares the
 * icon, and focus changes show it only while the field is focused and holds text. A touch released
 * over the icon empties the field. getRealText returns the entry without its space characters.
 */
package com.teltebex.lili.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ABViewUtil;

public class BankCardEditText extends EditText implements View.OnFocusChangeListener {
    private final char SIGN = ' ';
    private final int CHAR_NUM = 4;
    private String beforeText = "";
    private String afterText = "";
    private Drawable mClearDrawable;
    public boolean hasFocus;
    int location = 0;

    public BankCardEditText(Context context) {
        this(context, null);
    }

    public BankCardEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {

        // Index 2 of getCompoundDrawables is the right drawable. One set in XML is reused;
        // otherwise the app's search_clear drawable is loaded.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ABViewUtil.getDrawable(getContext(),
                    R.drawable.search_clear);

        }
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would have no size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());

        setClearIconVisible(false);
        // The view listens to itself, so another setOnFocusChangeListener call would replace it
        // and stop the icon toggling.
        setOnFocusChangeListener(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (getCompoundDrawables()[2] != null) {

                // The icon's column lies between width - totalPaddingRight and width -
                // paddingRight. With width 600, total right padding 80 and padding 20, a release
                // at an x between 520 and 580 clears the text.
                boolean touchable = event.getX() > (getWidth()
                        - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }


    public String getRealText() {
        // Spaces are stripped, so "1234 5678" becomes "12345678".
        return getText().toString().replaceAll(String.valueOf(SIGN), "");
    }

    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public AfterTextChanged mAfterTextChanged = null;

    public void registerAfterTextChanged(AfterTextChanged afterTextChanged) {
        mAfterTextChanged = afterTextChanged;
    }

    public interface AfterTextChanged {
        void onAfterTextChanged(Editable s);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }


}
