/*
 * Holds the shared display options for the image-select grid. The same placeholder is used while
 * loading, for an empty URI and on failure. Images are cached in memory, decoded as RGB_565 and
 * faded in over 700 ms.
 */
package com.teltebex.lili.imageselect;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teltebex.lili.coach.R;

public class ImageLoaderOption {
	// 上传页加载图片的显示配置
	public static DisplayImageOptions UploadOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.imgsel_pic_no) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.imgsel_pic_no) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.imgsel_pic_no) // 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型//
			.displayer(new FadeInBitmapDisplayer(700)) // 是否图片加载好后渐入的动画时间
			.build();
}
