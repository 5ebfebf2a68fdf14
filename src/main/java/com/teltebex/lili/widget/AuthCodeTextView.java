/*
 * Turns a TextView into a countdown button. start disables it, paints it in the disabled colour
 * and runs a CountDownTimer. The timer's ticks rewrite the text with the seconds left, and its end
 * calls finish to re-enable the view. Colours, texts and default durations come from styled
 * attributes read in init, and start(long, long) overrides the durations before starting.
 */
package com.teltebex.lili.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teltebex.lili.coach.R;

public class AuthCodeTextView extends TextView {

    private int mAbleColor = 0;
    private int mDisableColor = 0;
    private long mMillisInFuture = 0;    //倒计时的总时间，单位为毫秒
    private long mCountDownInterval = 0;  //倒计时的时间间隔，单位为毫秒

    private String mClickStr;
    private String mClickedStr;
    private String mUnClickStr;

    private AuthCodeCountDownTimer mAuthCodeCountDownTimer = null;


    /**
     * Unlike the other constructors, this one does not run init, so colours, texts and durations
     * keep their zero or null defaults.
     */
    public AuthCodeTextView(Context context) {
        super(context, null);
    }

    public AuthCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AuthCodeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The indexes 0 to 6 must follow the order of R.styleable.AuthCodeTextView. They are:
        // 0 enabled colour, 1 disabled colour, 2 to 4 texts, 5 total ms, 6 interval ms.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AuthCodeTextView);
        mAbleColor = typedArray.getColor(0, 0);
        mDisableColor = typedArray.getColor(1, 0);

        mMillisInFuture = typedArray.getInt(5, 0);
        mCountDownInterval = typedArray.getInt(6, 0);

        mClickStr = typedArray.getString(2);
        mUnClickStr = typedArray.getString(3);
        mClickedStr = typedArray.getString(4);
        typedArray.recycle();
    }

    /**
     * @param millisInFuture    倒计时的总时间 ms
     * @param countDownInterval 倒计时间间隔 ms
     */
    public void start(long millisInFuture, long countDownInterval) {
        this.mMillisInFuture = millisInFuture;
        this.mCountDownInterval = countDownInterval;
        this.start();
    }

    public void setDisable() {
        setEnabled(false);
        setTextColor(mDisableColor);
    }

    /**
     * Each call builds a fresh timer from the current mMillisInFuture and mCountDownInterval, so
     * durations set by start(long, long) take effect here.
     */
    public void start() {
        setEnabled(false);
        setTextColor(mDisableColor);
        mAuthCodeCountDownTimer = new AuthCodeCountDownTimer(mMillisInFuture, mCountDownInterval);
        mAuthCodeCountDownTimer.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Integer division truncates, so 59500 ms left shows 59 followed by mUnClickStr.
     */
    private void tick(long millisUntilFinished) {
        setText(millisUntilFinished / 1000 + mUnClickStr);
    }

    /**
     * Also reached from the timer's onFinish, where cancel does no harm. Calling it early stops
     * the countdown and restores the enabled colour and mClickedStr.
     */
    public void finish() {
        if (mAuthCodeCountDownTimer != null) {
            mAuthCodeCountDownTimer.cancel();
        }
        setEnabled(true);
        setTextColor(mAbleColor);
        setText(mClickedStr);
    }

    private class AuthCodeCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    表示以毫秒为单位的倒计时总时间
         * @param countDownInterval 表示间隔 ms
         */
        public AuthCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            AuthCodeTextView.this.tick(l);
        }

        @Override
        public void onFinish() {
            AuthCodeTextView.this.finish();
        }
    }


}
