/*
 * Runs one CountDownTimer at a time and formats each tick through show, which turns the millis
 * left into hours, minutes and seconds and picks the colour. start replaces any running timer, and
 * detaching the view cancels it, so no ticks reach a view that is off screen.
 */
package com.teltebex.lili.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ResourceUtil;

import java.util.Locale;

/**
 * Counts the time left of a lesson down as HH:mm:ss: in the start colour, then in the alarm colour
 * for its last five minutes. At zero it tells the finish listener.
 */
public class LessCountDownTextView extends TextView {

    private static final long ALARM_MILLIS = 5 * 60 * 1000L;

    private int startColor;
    private int alarmColor;
    private CountDownTimer timer;
    private onFinishListener finishListener;

    public interface onFinishListener {
        void onCountDowninish();
    }

    public LessCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The start colour defaults to the text colour from the layout.
        startColor = getCurrentTextColor();
        alarmColor = ResourceUtil.getColor(context, R.color.red_point);
    }

    public void setStartColor(int color) {
        startColor = color;
    }

    public void setAlarmColor(int color) {
        alarmColor = color;
    }

    public void registerFinishListerner(onFinishListener listener) {
        finishListener = listener;
    }

    /** Counts down the millis (none left when not above 0), ticking every interval. */
    public void start(long millis, long interval) {
        if (timer != null) {
            timer.cancel();
        }
        show(Math.max(0, millis));
        // A negative or zero length is counted as zero, so the timer finishes without ticking and
        // still calls the listener.
        timer = new CountDownTimer(Math.max(0, millis), interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                if (finishListener != null) {
                    finishListener.onCountDowninish();
                }
            }
        }.start();
    }

    private void show(long millis) {
        // Seconds are rounded up so the display never shows zero while time remains: 1500 ms shows
        // 00:00:02, and 3661000 ms shows 01:01:01.
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        // The alarm colour starts at exactly five minutes left, 300000 ms, and stays for the rest
        // of the count.
        setTextColor(millis <= ALARM_MILLIS ? alarmColor : startColor);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
