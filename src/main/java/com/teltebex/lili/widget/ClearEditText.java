package com.teltebex.lili.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ABViewUtil;

/**
 * An input with a clear icon on the right: the icon shows while the field has focus and text, and
 * tapping it empties the field. Text and focus changes are passed on to the registered
 * AfterTextChanged.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    private boolean mFocused;
    private AfterTextChanged mAfterTextChanged = null;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A right-hand drawable set in the XML is the clear icon; otherwise the default one.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ABViewUtil.getDrawable(getContext(), R.drawable.login_clear);
        }
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());

        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between the right total padding and the plain right padding.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void registerAfterTextChanged(AfterTextChanged afterTextChanged) {
        mAfterTextChanged = afterTextChanged;
    }

    public interface AfterTextChanged {
        void onAfterTextChanged(Editable s);

        void onFocusChange(boolean hasFocus);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mFocused = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
        if (mAfterTextChanged != null) {
            mAfterTextChanged.onFocusChange(hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mFocused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mAfterTextChanged != null) {
            mAfterTextChanged.onAfterTextChanged(s);
        }
    }
}
