/*
 * Lets callers listen to the search box with a single text-change method: registerAfterTextChanged
 * wraps that callback in ClearEditText's two-method listener, forwarding each edit and dropping
 * focus changes.
 */
package com.teltebex.lili.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

/**
 * The search box: a ClearEditText that passes on only its text changes.
 */
public class SearchClearEditText extends ClearEditText {

    public SearchClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerAfterTextChanged(final AfterTextChanged afterTextChanged) {
        // The argument is the parent's listener type, so this call goes to the inherited overload
        // rather than back into this method.
        registerAfterTextChanged(new ClearEditText.AfterTextChanged() {
            @Override
            public void onAfterTextChanged(Editable s) {
                afterTextChanged.onAfterTextChanged(s);
            }

            // Left empty, so only text edits reach the caller.
            @Override
            public void onFocusChange(boolean hasFocus) {
            }
        });
    }

    public interface AfterTextChanged {
        void onAfterTextChanged(Editable s);
    }
}
