/*
 * An ImageView that draws a translucent cover and a percentage label over its image to show
 * progress. Calling setProcess updates the value and triggers a redraw.
 */
package com.teltebex.lili.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class ProgressImageView extends ImageView {
	private int w, h;
	/**
	 * Progress is measured in pixels of view height, not in percent.
	 */
	int process=0;
	public ProgressImageView(Context context) {
		super(context);
	}

	public ProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		w = getWidth();
		h = getHeight();
		Log.v("h", h+"");
		Paint paint = new Paint();
		paint.setARGB(200, 205, 197, 191);

		// The cover spans the top h-process pixels. For example, with h=400 and process=100 the
		// rectangle is 300 px tall and the label reads 25%. Once process reaches h, nothing is
		// drawn over the image.
		if(process<h){
		canvas.drawRect(0, 0, w, h-process, paint);
		Paint tpaint = new Paint();
		tpaint.setTextSize(40);
		tpaint.setColor(Color.WHITE);
		
		canvas.drawText((int)(((float)process/h)*100)+"%",
				w / 2 - getPaddingLeft() / 2, h
						/ 2, tpaint);
		}
	}
	
	public void setProcess(int process){
		this.process=process;
		// Invalidating schedules onDraw, so the cover reflects the new value on the next frame.
		this.invalidate();
	}

}
