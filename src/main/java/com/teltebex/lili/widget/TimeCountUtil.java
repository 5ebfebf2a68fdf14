/*
 * A CountDownTimer that drives a TextView in one of two modes. In AUTH_CODE mode it shows the
 * seconds left and makes the view clickable again at the end. In LESS_ING mode it shows the
 * remaining time as HH:mm:ss and posts a CountDownEvent on the default EventBus when done.
 * isFinish turns true only once onFinish has run.
 */
package com.teltebex.lili.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.teltebex.lili.event.CountDownEvent;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeCountUtil extends CountDownTimer {
	
	public enum USER_TYPE{
		AUTH_CODE,LESS_ING
	}
	
	
	private Activity mActivity;
	private TextView mTextView;
	private boolean isFinish;
	
	private USER_TYPE mUserType;
	
	public TimeCountUtil(Activity mActivity, long millisInFuture, USER_TYPE userType,long countDownInterval, TextView textView) {
		super(millisInFuture, countDownInterval);
		this.mActivity = mActivity;
		this.mTextView = textView;
		this.mUserType = userType;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Clicks are disabled on every tick, so in AUTH_CODE mode the view stays disabled until
		// onFinish re-enables it.
		mTextView.setClickable(false);
		// Shifted by the zone offset so that HH:mm:ss formatting in local time shows the remaining duration
		long localMillis = millisUntilFinished
				- TimeZone.getDefault().getRawOffset();
		
		switch(mUserType){
		case AUTH_CODE:
			// Integer division drops the remainder, so 59,500 ms shows as 59.
			mTextView.setText(millisUntilFinished / 1000 + "秒后可重新发送");
			break;
		case LESS_ING:
			// The formatter reads the shifted value as a clock time, so 3,725,000 ms shows as
			// "01:02:05". The HH field wraps back to 00 after 24 hours.
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			String hms = formatter.format(localMillis);
			mTextView.setText(hms);
			break;
		}
		
	}

	@Override
	public void onFinish() {
		
		switch (mUserType) {
		case AUTH_CODE:
			mTextView.setText("重新获取验证码");
			mTextView.setClickable(true);
			break;
		case LESS_ING:
			// In this mode the text and clickability are left as the last tick set them.
			EventBus.getDefault().post(new CountDownEvent());
			break;
		}
		isFinish = true;
	}

	public boolean isFinish() {
		return isFinish;
	}

}
