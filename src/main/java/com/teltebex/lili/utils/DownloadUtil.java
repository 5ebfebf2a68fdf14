/*
 * Shows a student's picture above a TextView's text. The picture's download URL is first requested
 * from the server by picture key. The image loader then fetches that URL, and the bitmap is set as
 * the TextView's top compound drawable. getOptions is a separate helper that builds display
 * options around one placeholder resource.
 */
package com.teltebex.lili.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.teltebex.lili.App;
import com.teltebex.lili.bean.DownloadUrlByKeyBean;
import com.teltebex.lili.bean.response.DownloadResponse;
import app.api.ApiEndpoints;
import com.teltebex.lili.httplistener.HttpErrorListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.MessageFormat;

public class DownloadUtil {

	/**
	 * defImg appears while loading, for an empty URI and on failure. Results are cached in memory
	 * and on disk and decoded as RGB_565, which uses 2 bytes per pixel instead of ARGB_8888's 4.
	 * They fade in over 100 ms.
	 */
	public static DisplayImageOptions getOptions(int defImg) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defImg).showImageForEmptyUri(defImg)
				.showImageOnFail(defImg).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(100))
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		return options;
	}

	public static void setStudentHead(final TextView mTextView,
			final String stuImg, final Rect bounds) {
		DownloadUrlByKeyBean bean = new DownloadUrlByKeyBean();
		bean.picName = stuImg;
		// The bean's user id fills the path pattern and the bean's fields become the query string.
		// HTTP errors go to a listener built on the view's context.
		HttpClientUtil.get(App.getInstance(), MessageFormat.format(
				ApiEndpoints.DOWN_URL_BY_KEY_PATH, bean.userId)
				+ "?"
				+ HttpClientUtil.toGetRequest(bean),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						DownloadResponse mResponse;
						try {
							LogUtil.printLogE("DownloadUtil", response);
							mResponse = GsonUtil.parseDirectly(response,
									DownloadResponse.class);
							// On a failed reply the server's message is toasted. A parse error or
							// a missing data field is only printed. In both cases the TextView
							// keeps its current drawable.
							if (mResponse.isResponseSuccess()) {
								String uri = mResponse.data.downUrl;
								loadImage(uri, mTextView, stuImg, bounds);
							} else {
								ToastUtil.show(mResponse.msgInfo);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new HttpErrorListener(mTextView.getContext()));
	}

	protected static void loadImage(String uri, final TextView mTextView,
			String key, final Rect bounds) {
		ImageLoader.getInstance().loadImage(uri, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// setCompoundDrawables does not size drawables itself, so the caller's bounds
				// decide how large the picture is drawn. The null slots clear the left, right and
				// bottom drawables.
				Drawable drawable = new BitmapDrawable(
						mTextView.getResources(), loadedImage);
				drawable.setBounds(bounds);
				mTextView.setCompoundDrawables(null, drawable, null, null);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		}, key);
	}
}
