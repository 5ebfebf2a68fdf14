/*
 * Stand-in for the GridPasswordView library (com.jungly), which no registry serves: one numeric
 * password field of six digits in place of six cells. The listener's methods keep the names the
 * app calls: a(text) on every change, b(text) once the six digits are in.
 */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class GridPasswordView extends EditText {

    private static final int LENGTH = 6;

    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (listener != null) {
            listener.a(text.toString());
            if (text.length() == LENGTH) {
                listener.b(text.toString());
            }
        }
    }

    public interface OnPasswordChangedListener {
        void a(String psw);

        void b(String psw);
    }
}
