/*
 * Callback that builds the view for one banner slide, given the banner widget, a context, the
 * slide's position and its data item.
 */
package app.banner;

import android.content.Context;
import android.view.View;

import com.allure.lbanners.LMBanners;

public interface BannerViewFactory<T> {
    View createView(LMBanners banners, Context context, int position, T data);
}
