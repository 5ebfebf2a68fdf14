/*
 * Loads images by name into ImageViews and keeps decoded bitmaps in a memory cache. A lookup first
 * checks the LRU cache, which is keyed by image name. On a miss it asks the server for a download
 * URL for that name, then fetches and decodes the bitmap with a Volley ImageRequest on the app's
 * request queue. A downloaded bitmap is always cached, but it is shown only if the view's tag
 * still equals the image name. The single lazily created instance keeps one cache for the whole
 * process.
 */
package com.teltebex.lili.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.teltebex.lili.App;
import com.teltebex.lili.bean.DownloadUrlByKeyBean;
import com.teltebex.lili.bean.response.DownloadResponse;
import app.api.ApiEndpoints;
import com.teltebex.lili.httplistener.HttpErrorListener;

import java.text.MessageFormat;

public class ImageUtil {

	private BitmapCache cache;

	private App app;

	private static ImageUtil instance;

	/**
	 * Synchronized so that concurrent first calls create a single instance and a single cache.
	 */
	public synchronized static ImageUtil getInstance() {
		if (instance == null) {
			instance = new ImageUtil();
		}
		return instance;
	}

	private ImageUtil() {
		cache = new BitmapCache();
	}

	public static interface ILoadImgSuccess {
		void loadSuccess(Bitmap bitmap);
	}

	public void getImage(Context context, final String imageName,
			final ImageView imageView, int defaultImage,
			ILoadImgSuccess listener) {

		// Uses the view's current size as the decode bound, so before layout both values are 0,
		// which Volley's ImageRequest treats as no size limit.
		getImage(context, imageName, imageView, defaultImage, imageView.getWidth(),
				imageView.getHeight(), ImageView.ScaleType.CENTER,
				Bitmap.Config.ARGB_4444, listener);

	}

	/**
	 * An empty name shows the default resource and makes no request. A cache hit sets the bitmap
	 * and calls the listener synchronously, without the tag check used on the network path.
	 */
	public void getImage(Context context, String imageName,
			ImageView imageView, int defaultImage, int maxWidth, int maxHeight,
			ImageView.ScaleType scaleType, Bitmap.Config decodeConfig, ILoadImgSuccess listener) {
		if (context == null || imageView == null) {
			return;
		}
		if (!ABTextUtil.isEmpty(imageName) && cache != null) {
			Bitmap bmp = cache.getBitmap(imageName);
			if (bmp != null) {
				if (imageView != null) {
					imageView.setImageBitmap(bmp);
				}
				if (listener != null) {
					listener.loadSuccess(bmp);
				}
			} else {
				fromNet(context, imageName, imageView, defaultImage, maxWidth,
						maxHeight, scaleType, decodeConfig, listener);
			}
		} else {
			// The listener is not called when the default image is used.
			if (imageView != null) {
				imageView.setImageResource(defaultImage);
			}
		}
	}

	/**
	 * The first of two requests: a GET that resolves the name to a download URL. A failure code
	 * shows msgInfo as a toast. Parse errors are printed and swallowed, which leaves the view
	 * unchanged. Transport errors go to HttpErrorListener.
	 */
	private void fromNet(final Context context, final String imageName,
			final ImageView imageView, final int defaultImage, final int maxWidth,
			final int maxHeight, final ImageView.ScaleType scaleType,
			final Bitmap.Config decodeConfig, final ILoadImgSuccess listener) {
		DownloadUrlByKeyBean bean = new DownloadUrlByKeyBean();
		bean.picName = imageName;
		// MessageFormat fills the endpoint path with bean.userId as argument 0, and the query
		// string is built from the bean's fields.
		HttpClientUtil.get(context, MessageFormat.format(ApiEndpoints.DOWN_URL_BY_KEY_PATH, bean.userId)+"?"
				+ HttpClientUtil.toGetRequest(bean),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtil.printLogE("ImageUtil", response);
							DownloadResponse mResponse = GsonUtil
									.parseDirectly(response,
											DownloadResponse.class);
							if (mResponse.isResponseSuccess()) {
								String uri = mResponse.data.downUrl;
								// An empty URL ends the load quietly, without setting the default
								// image.
								if (!TextUtils.isEmpty(uri)) {
									volleyImageLoader(context, imageName, uri,
											imageView, defaultImage, maxWidth,
											maxHeight, scaleType, decodeConfig,
											listener);
								}
							} else {
								ToastUtil.show(mResponse.msgInfo);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new HttpErrorListener(context));
	}

	private void volleyImageLoader(final Context context, final String imageName, String url,
			final ImageView imageView, final int defaultImage, int maxWidth,
			int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig,
			final ILoadImgSuccess listener) {
		// The App reference is fetched once and reused. If it is still null, no image request is
		// queued.
		if (app == null) {
			app = App.getInstance();
		}
		if (app != null) {
			ImageRequest imageRequest = new ImageRequest(url,
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap bmp) {
							// The bitmap is cached before the tag check, so a later lookup for
							// this name hits the cache even if this view has moved on to another
							// image.
							cache.putBitmap(imageName, bmp);
							if (imageView != null && imageName.equals(imageView.getTag())) {
								imageView.setImageBitmap(bmp);
							}
							if(listener != null) {
								listener.loadSuccess(bmp);
							}
						}
					}, maxWidth, maxHeight, scaleType, decodeConfig,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// The error path also respects the tag and does not call the listener.
							if (imageView != null && imageName.equals(imageView.getTag())) {
								imageView.setImageResource(defaultImage);
							}
							
						}
					});
			app.getRequestQueue().add(imageRequest);
		}
	}

	/**
	 * Implements Volley's ImageCache interface, but here it is keyed by image name rather than
	 * URL.
	 */
	class BitmapCache implements ImageLoader.ImageCache {
		private LruCache<String, Bitmap> mCache;

		public BitmapCache() {
			// The budget is 10 MiB (10,485,760 bytes), counted in the bytes reported by sizeOf
			// rather than in entries.
			int maxSize = 10 * 1024 * 1024;
			mCache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Size is bytes per row times rows. A 100×100 ARGB_4444 bitmap costs 200×100 =
					// 20,000 bytes, so about 524 of them fit.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}

		@Override
		public Bitmap getBitmap(String url) {
			// An empty key returns null without touching the LRU order.
			return ABTextUtil.isEmpty(url) ? null : mCache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			mCache.put(url, bitmap);
		}
	}
}
