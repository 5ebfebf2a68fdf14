package com.teltebex.lili.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.teltebex.lili.App;

import java.math.BigDecimal;

/**
 * Text helpers: emptiness and number checks, dp conversion and coloured spans.
 */
public class ABTextUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for empty text and for a number equal to zero, e.g. "", "0" or "0.00" (prices formatted
     * by DecimalUtil.formatMoneyFen).
     */
    public static boolean isEmptyInt(String text) {
        return isEmpty(text) || (isNumeric(text) && new BigDecimal(text).signum() == 0);
    }

    /**
     * A plain non-negative decimal such as "12", "12.5", "12." or ".5", which Float.valueOf reads.
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+(\\.\\d*)?|\\.\\d+");
    }

    /**
     * "12.50" gives "12.5" and "12.00" gives "12". The text must be numeric.
     */
    public static String stripTrailingZeros(String number) {
        return new BigDecimal(number).stripTrailingZeros().toPlainString();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * pre + mid + post, with mid drawn in the colour resource colorRes.
     */
    public static CharSequence getSpannaString(String pre, String mid, String post, int colorRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(pre);
        if (!isEmpty(mid)) {
            int start = builder.length();
            builder.append(mid);
            builder.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(App.getInstance(), colorRes)),
                    start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(post);
        return builder;
    }

    /**
     * text with the colour value color (not a resource) over [start, end).
     */
    public static SpannableString getForegroundColorSpan(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
