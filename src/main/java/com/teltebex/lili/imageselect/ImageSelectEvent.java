package com.teltebex.lili.imageselect;

import android.graphics.Bitmap;

/**
 * The picture chosen in ImageSelectActivity, scaled to the asked size: as a bitmap and as JPEG
 * bytes. tag is the one the asking screen passed, so each screen takes only its own.
 */
public class ImageSelectEvent {

    public final String tag;
    public final Bitmap bitmap;
    public final byte[] data;

    public ImageSelectEvent(String tag, Bitmap bitmap, byte[] data) {
        this.tag = tag;
        this.bitmap = bitmap;
        this.data = data;
    }
}
