/*
 * Carries a clipped image both as a Bitmap and as a byte array, set once through the constructor.
 */
package com.teltebex.lili.imageselect;

import android.graphics.Bitmap;

public class ClipImageEvent {

	public Bitmap mBitmap = null;
	public byte[] mByteArr = null;
	public ClipImageEvent(Bitmap bitmap, byte[] byteArr) {
		mBitmap = bitmap;
		mByteArr = byteArr;
	}
}
