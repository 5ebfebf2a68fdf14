package com.teltebex.lili.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Loads images into ImageViews with Glide. placeholder is a drawable resource shown while loading
 * and when the url is missing or fails; -1 or 0 means none.
 */
public class GlideImgUtils {

    public static void loadImage(Context context, ImageView view, String url, int placeholder) {
        request(context, url, placeholder).into(view);
    }

    public static void loadCircleImage(Context context, ImageView view, String url, int placeholder) {
        request(context, url, placeholder).transform(new CircleTransform(context)).into(view);
    }

    public static void loadImageByUrl(Context context, ImageView view, String url, int placeholder) {
        loadImage(context, view, url, placeholder);
    }

    private static DrawableRequestBuilder<String> request(Context context, String url, int placeholder) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        if (placeholder > 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        return request;
    }
}
