package com.teltebex.lili.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji from typed or pasted text: characters outside the Basic Multilingual Plane
 * (surrogate pairs, where nearly all emoji live) and the symbol blocks and joiners emoji are
 * built from. Everything else is kept as typed.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isEmojiChar(c)) {
                if (kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        // null keeps the source unchanged.
        return kept;
    }

    private static boolean isEmojiChar(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)   // miscellaneous symbols, dingbats
                || (c >= 0x2B00 && c <= 0x2BFF)   // arrows and stars used as emoji
                || c == 0x200D                    // zero-width joiner
                || c == 0x20E3                    // combining keycap
                || c == 0xFE0F;                   // emoji presentation selector
    }
}
