/*
 * Displays or loads images that the server stores under a picture key. Each method does nothing
 * unless cacheKey is non-null and non-empty, so a missing key produces no image and no listener
 * call. Otherwise it asks the shared ImageLoader for a cached copy under that key. On a hit, mUri
 * goes straight to the loader. On a miss, a GET to the download-URL endpoint with picName set to
 * the key returns a DownloadResponse, and its downUrl goes to the loader under the same key. The
 * overloads differ only in the options, listeners, progress listener or target size they forward,
 * and in whether they take an ImageAware or wrap an ImageView themselves.
 */
package com.teltebex.lili.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.teltebex.lili.bean.DownloadUrlByKeyBean;
import com.teltebex.lili.bean.response.DownloadResponse;
import app.api.ApiEndpoints;
import com.teltebex.lili.httplistener.HttpErrorListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ImageLoaderUtil {

    /**
     * Plainest ImageAware form: null is passed for options, loading listener and progress listener
     * on both paths. A failed server reply or an exception leaves the target as it was, and the
     * caller gets no signal.
     */
    public static void displayImage(final Context context, String mUri, final ImageAware imageAware, final String cacheKey) {
        if (cacheKey != null && !cacheKey.isEmpty()) {
            // The key, not mUri, decides the hit. mUri is used only on this path; on a miss the
            // server's downUrl takes its place.
            if (ImageLoader.getInstance().isCacheFile(cacheKey, imageAware, null)) {
                ImageLoader.getInstance().displayImage(mUri, imageAware, null, null, null, cacheKey);
            } else {
                DownloadUrlByKeyBean mBean = new DownloadUrlByKeyBean();
                mBean.picName = cacheKey;
                // The endpoint constant is appended to as is, without the MessageFormat step
                // DownloadUtil applies to it. The query string is built from the bean, whose
                // picName is the key.
                HttpClientUtil.get(context, (ApiEndpoints.DOWN_URL_BY_KEY_PATH + "?" + HttpClientUtil.toGetRequest(mBean)),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The raw reply is logged before parsing, so a reply that fails to
                                // parse can still be seen in the log.
                                ShowInfo.printLogW("______getMessages_____" + response);
                                DownloadResponse mResponse;
                                try {
                                    mResponse = GsonUtil.parseDirectly(response, DownloadResponse.class);
                                    // Only a successful response yields a URL. Otherwise the
                                    // server's msgInfo is toasted and nothing is displayed.
                                    if (mResponse.isResponseSuccess()) {
                                        String uri = mResponse.data.downUrl;
                                        ImageLoader.getInstance().displayImage(uri, imageAware, null, null, null, cacheKey);
                                    } else {
                                        ToastUtil.show(mResponse.msgInfo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new HttpErrorListener(context));
            }
        }
    }

    /**
     * Same flow, but a loading listener is forwarded to the loader on both the hit path and the
     * miss path.
     */
    public static void displayImage(final Context context, String mUri, final ImageAware imageAware, final ImageLoadingListener listener, final String cacheKey) {
        if (cacheKey != null && !cacheKey.isEmpty()) {
            if (ImageLoader.getInstance().isCacheFile(cacheKey, imageAware, null)) {
                ImageLoader.getInstance().displayImage(mUri, imageAware, null, listener, null, cacheKey);
            } else {
                DownloadUrlByKeyBean mBean = new DownloadUrlByKeyBean();
                mBean.picName = cacheKey;
                HttpClientUtil.get(context, (ApiEndpoints.DOWN_URL_BY_KEY_PATH + "?" + HttpClientUtil.toGetRequest(mBean)),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                ShowInfo.printLogW("______getMessages_____" + response);
                                DownloadResponse mResponse;
                                try {
                                    mResponse = GsonUtil.parseDirectly(response, DownloadResponse.class);
                                    if (mResponse.isResponseSuccess()) {
                                        String uri = mResponse.data.downUrl;
                                        ImageLoader.getInstance().displayImage(uri, imageAware, null, listener, null, cacheKey);
                                    } else {
                                        ToastUtil.show(mResponse.msgInfo);
                                    }
                                } catch (Exception e) {
                                    // Here an exception is also reported to the listener as an
                                    // UNKNOWN failure that carries the exception, with cacheKey in
                                    // the URI slot and the wrapped view as the view. The null
                                    // check lets callers pass no listener.
                                    e.printStackTrace();
                                    if (listener != null) {
                                        listener.onLoadingFailed(cacheKey, imageAware.getWrappedView(), new FailReason(FailReason.FailType.UNKNOWN, e));
                                    }
                                }
                            }
                        }, new HttpErrorListener(context));
            }
        }
    }

    /**
     * The same options object goes to the loader on the cache hit and after the server lookup, so
     * both paths use identical display settings.
     */
    public static void displayImage(final Context context, String mUri, final ImageAware imageAware, final DisplayImageOptions options, final String cacheKey) {
        if (cacheKey != null && !cacheKey.isEmpty()) {
            if (ImageLoader.getInstance().isCacheFile(cacheKey, imageAware, null)) {
                ImageLoader.getInstance().displayImage(mUri, imageAware, options, null, null, cacheKey);
            } else {
                DownloadUrlByKeyBean mBean = new DownloadUrlByKeyBean();
                mBean.picName = cacheKey;
                HttpClientUtil.get(context, (ApiEndpoints.DOWN_URL_BY_KEY_PATH + "?" + HttpClientUtil.toGetRequest(mBean)),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                ShowInfo.printLogW("______getMessages_____" + response);
                                DownloadResponse mResponse;
                                try {
                                    mResponse = GsonUtil.parseDirectly(response, DownloadResponse.class);
                                    if (mResponse.isResponseSuccess()) {
                                        String uri = mResponse.data.downUrl;
                                        ImageLoader.getInstance().displayImage(uri, imageAware, options, null, null, cacheKey);
                                    } else {
                                        ToastUtil.show(mResponse.msgInfo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new HttpErrorListener(context));
            }
        }
    }

    /**
     * Takes both options and a listener. If an exception occurs on the miss path, it is printed
     * but not passed to the listener, so the listener hears nothing in that case.
     */
    public static void displayImage(final Context context, String mUri, final ImageAware imageAware, final DisplayImageOptions options, final ImageLoadingListener listener, final String cacheKey) {
        if (cacheKey != null && !cacheKey.isEmpty()) {
            if (ImageLoader.getInstance().isCacheFile(cacheKey, imageAware, null)) {
                ImageLoader.getInstance().displayImage(mUri, imageAware, options, listener, null, cacheKey);
            } else {
                DownloadUrlByKeyBean mBean = new DownloadUrlByKeyBean();
                mBean.picName = cacheKey;
                HttpClientUtil.get(context, (ApiEndpoints.DOWN_URL_BY_KEY_PATH + "?" + HttpClientUtil.toGetRequest(mBean)),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                ShowInfo.printLogW("______getMessages_____" + response);
                                DownloadResponse mResponse;
                                try {
                                    mResponse = GsonUtil.parseDirectly(response, DownloadResponse.class);
                                    if (mResponse.isResponseSuccess()) {
                                        String uri = mResponse.data.downUrl;
                                        ImageLoader.getInstance().displayImage(uri, imageAware, options, listener, null, cacheKey);
                                    } else {
                                        ToastUtil.show(mResponse.msgInfo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new HttpErrorListener(context));
            }
        }
    }

    /**
     * Adds a progress listener. Both loader calls put null in the fourth position, the target-size
     * slot that the next overload fills, so no explicit size is requested.
     */
    public static void displayImage(final Context context, String mUri, final ImageAware imageAware, final DisplayImageOptions options,
                                    final ImageLoadingListener listener, final ImageLoadingProgressListener progressListener, final String cacheKey) {
        if (cacheKey != null && !cacheKey.isEmpty()) {
            if (ImageLoader.getInstance().isCacheFile(cacheKey, imageAware, null)) {
                // Argument order here is mUri, target, options, size, listener, progress listener,
                // key. This differs from the six-argument calls, where the listener follows
                // options directly.
                ImageLoader.getInstance().displayImage(mUri, imageAware, options, null, listener, progressListener, cacheKey);
            } else {
                DownloadUrlByKeyBean mBean = new DownloadUrlByKeyBean();
                mBean.picName = cacheKey;
                HttpClientUtil.get(context, (ApiEndpoints.DOWN_URL_BY_KEY_PATH + "?" + HttpClientUtil.toGetRequest(mBean)),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                ShowInfo.printLogW("______getMessages_____" + response);
                                DownloadResponse mResponse;
                                try {
                                    mResponse = GsonUtil.parseDirectly(response, DownloadResponse.class);
                                    if (mResponse.isResponseSuccess()) {
                                        String uri = mResponse.data.downUrl;
                                        ImageLoader.getInstance().displayImage(uri, imageAware, options, null, listener, progressListener, cacheKey);
                                    } else {
                                        ToastUtil.show(mResponse.msgInfo);
                                    }
                                } catch (Exception e) {
                                    // As in the listener-only ImageAware form, an exception is
                                    // reported to a non-null listener as an UNKNOWN failure with
                                    // cacheKey in the URI slot.
                                    e.printStackTrace();
                                    if (listener != null) {
                                        listener.onLoadingFailed(cacheKey, imageAware.getWrappedView(), new FailReason(FailReason.FailType.UNKNOWN, e));
                                    }
                                }
                            }
                        }, new HttpErrorListener(context));
            }
        }
    }

    /**
     * Fullest ImageAware form. targetSize is passed to isCacheFile as well as to the loader, so
     * the cache check and the display are asked about the same size.
     */
    public static void displayImage(final Context context, String mUri, final ImageAware imageAware, final DisplayImageOptions options, final ImageSize targetSize,
                                    final ImageLoadingListener listener, final ImageLoadingProgressListener progressListener, final String cacheKey) {
        if (cacheKey != null && !cacheKey.isEmpty()) {
            if (ImageLoader.getInstance().isCacheFile(cacheKey, imageAware, targetSize)) {
                ImageLoader.getInstance().displayImage(mUri, imageAware, options, targetSize, listener, progressListener, cacheKey);
            } else {
                DownloadUrlByKeyBean mBean = new DownloadUrlByKeyBean();
                mBean.picName = cacheKey;
                HttpClientUtil.get(context, (ApiEndpoints.DOWN_URL_BY_KEY_PATH + "?" + HttpClientUtil.toGetRequest(mBean)),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                ShowInfo.printLogW("______getMessages_____" + response);
                                DownloadResponse mResponse;
                                try {
                                    mResponse = GsonUtil.parseDirectly(response, DownloadResponse.class);
                                    if (mResponse.isResponseSuccess()) {
                                        String uri = mResponse.data.downUrl;
                                        ImageLoader.getInstance().displayImage(uri, imageAware, options, targetSize, listener, progressListener, cacheKey);
                                    } else {
                                        ToastUtil.show(mResponse.msgInfo);
                                    }
                                } catch (Exception e) {
                                    // The listener is not told of this exception; it is only
                                    // printed.
                                    e.printStackTrace();
                                }
                            }
                        }, new HttpErrorListener(context));
            }
        }
    }

    /**
     * ImageView form with no extras. The view is wrapped once, and that wrapper serves both the
     * cache check and the later reply handler.
     */
    public static void displayImage(final Context context, String mUri, final ImageView imageView, final String cacheKey) {
        if (cacheKey != null && !cacheKey.isEmpty()) {
            // Declared final so the anonymous reply handler below can capture it.
            final ImageViewAware imageAware = new ImageViewAware(imageView);
            if (ImageLoader.getInstance().isCacheFile(cacheKey, imageAware, null)) {
                ImageLoader.getInstance().displayImage(mUri, imageAware, null, null, null, cacheKey);
            } else {
                DownloadUrlByKeyBean mBean = new DownloadUrlByKeyBean();
                mBean.picName = cacheKey;
                HttpClientUtil.get(context, (ApiEndpoints.DOWN_URL_BY_KEY_PATH + "?" + HttpClientUtil.toGetRequest(mBean)),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                ShowInfo.printLogW("______getMessages_____" + response);
                                DownloadResponse mResponse;
                                try {
                                    mResponse = GsonUtil.parseDirectly(response, DownloadResponse.class);
                                    if (mResponse.isResponseSuccess()) {
                                        String uri = mResponse.data.downUrl;
                                        ImageLoader.getInstance().displayImage(uri, imageAware, null, null, null, cacheKey);
                                    } else {
                                        ToastUtil.show(mResponse.msgInfo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new HttpErrorListener(context));
            }
        }
    }

    /**
     * ImageView form with a target size. The size goes to the cache check and to both loader
     * calls, with null for options and both listeners.
     */
    public static void displayImage(final Context context, String mUri, final ImageView imageView, final ImageSize targetImageSize, final String cacheKey) {
        if (cacheKey != null && !cacheKey.isEmpty()) {
            final ImageViewAware imageAware = new ImageViewAware(imageView);
            if (ImageLoader.getInstance().isCacheFile(cacheKey, imageAware, targetImageSize)) {
                // This call builds a fresh wrapper of the same imageView, while the miss path
                // below reuses imageAware. Both wrap the same view.
                ImageLoader.getInstance().displayImage(mUri, new ImageViewAware(imageView), null, targetImageSize, null, null, cacheKey);
            } else {
                DownloadUrlByKeyBean mBean = new DownloadUrlByKeyBean();
                mBean.picName = cacheKey;
                HttpClientUtil.get(context, (ApiEndpoints.DOWN_URL_BY_KEY_PATH + "?" + HttpClientUtil.toGetRequest(mBean)),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                ShowInfo.printLogW("______getMessages_____" + response);
                                DownloadResponse mResponse;
                                try {
                                    mResponse = GsonUtil.parseDirectly(response, DownloadResponse.class);
                                    if (mResponse.isResponseSuccess()) {
                                        String uri = mResponse.data.downUrl;
                                        ImageLoader.getInstance().displayImage(uri, imageAware, null, targetImageSize, null, null, cacheKey);
                                    } else {
                                        ToastUtil.show(mResponse.msgInfo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new HttpErrorListener(context));
            }
        }
    }

    /**
     * ImageView form with options only. The options reach the loader on both paths, and null is
     * passed for both listeners.
     */
    public static void displayImage(final Context context, String mUri, final ImageView imageView, final DisplayImageOptions options, final String cacheKey) {
        if (cacheKey != null && !cacheKey.isEmpty()) {
            final ImageViewAware imageAware = new ImageViewAware(imageView);
            if (ImageLoader.getInstance().isCacheFile(cacheKey, imageAware, null)) {
                ImageLoader.getInstance().displayImage(mUri, imageAware, options, null, null, cacheKey);
            } else {
                DownloadUrlByKeyBean mBean = new DownloadUrlByKeyBean();
                mBean.picName = cacheKey;
                HttpClientUtil.get(context, (ApiEndpoints.DOWN_URL_BY_KEY_PATH + "?" + HttpClientUtil.toGetRequest(mBean)),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                ShowInfo.printLogW("______getMessages_____" + response);
                                DownloadResponse mResponse;
                                try {
                                    mResponse = GsonUtil.parseDirectly(response, DownloadResponse.class);
                                    if (mResponse.isResponseSuccess()) {
                                        String uri = mResponse.data.downUrl;
                                        ImageLoader.getInstance().displayImage(uri, imageAware, options, null, null, cacheKey);
                                    } else {
                                        ToastUtil.show(mResponse.msgInfo);
                                    }
                                } catch (Exception e) {
                                    // With no listener here, an exception leaves the view as it
                                    // was and is only printed.
                                    e.printStackTrace();
                                }
                            }
                        }, new HttpErrorListener(context));
            }
        }
    }

    /**
     * ImageView form with a listener only. On the miss path an exception is printed but not passed
     * to the listener, unlike the listener-only ImageAware form.
     */
    public static void displayImage(final Context context, String mUri, final ImageView imageView, final ImageLoadingListener listener, final String cacheKey) {
        if (cacheKey != null && !cacheKey.isEmpty()) {
            final ImageViewAware imageAware = new ImageViewAware(imageView);
            if (ImageLoader.getInstance().isCacheFile(cacheKey, imageAware, null)) {
                ImageLoader.getInstance().displayImage(mUri, imageAware, null, listener, null, cacheKey);
            } else {
                DownloadUrlByKeyBean mBean = new DownloadUrlByKeyBean();
                mBean.picName = cacheKey;
                HttpClientUtil.get(context, (ApiEndpoints.DOWN_URL_BY_KEY_PATH + "?" + HttpClientUtil.toGetRequest(mBean)),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                ShowInfo.printLogW("______getMessages_____" + response);
                                DownloadResponse mResponse;
                                try {
                                    mResponse = GsonUtil.parseDirectly(response, DownloadResponse.class);
                                    if (mResponse.isResponseSuccess()) {
                                        String uri = mResponse.data.downUrl;
                                        ImageLoader.getInstance().displayImage(uri, imageAware, null, listener, null, cacheKey);
                                    } else {
                                        ToastUtil.show(mResponse.msgInfo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new HttpErrorListener(context));
            }
        }
    }

    /**
     * ImageView form with options and a listener. Both are forwarded on the hit path and after the
     * server lookup; an exception on the miss path is only printed.
     */
    public static void displayImage(final Context context, String mUri, final ImageView imageView, final DisplayImageOptions options, final ImageLoadingListener listener, final String cacheKey) {
        if (cacheKey != null && !cacheKey.isEmpty()) {
            final ImageViewAware imageAware = new ImageViewAware(imageView);
            if (ImageLoader.getInstance().isCacheFile(cacheKey, imageAware, null)) {
                ImageLoader.getInstance().displayImage(mUri, imageAware, options, listener, null, cacheKey);
            } else {
                DownloadUrlByKeyBean mBean = new DownloadUrlByKeyBean();
                mBean.picName = cacheKey;
                HttpClientUtil.get(context, (ApiEndpoints.DOWN_URL_BY_KEY_PATH + "?" + HttpClientUtil.toGetRequest(mBean)),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                ShowInfo.printLogW("______getMessages_____" + response);
                                DownloadResponse mResponse;
                                try {
                                    mResponse = GsonUtil.parseDirectly(response, DownloadResponse.class);
                                    if (mResponse.isResponseSuccess()) {
                                        String uri = mResponse.data.downUrl;
                                        ImageLoader.getInstance().displayImage(uri, imageAware, options, listener, null, cacheKey);
                                    } else {
                                        ToastUtil.show(mResponse.msgInfo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new HttpErrorListener(context));
            }
        }
    }

    /**
     * ImageView form with options, listener and progress listener. It uses the six-argument loader
     * call, so no target size is passed on either path.
     */
    public static void displayImage(final Context context, String mUri, final ImageView imageView, final DisplayImageOptions options, final ImageLoadingListener listener,
                                    final ImageLoadingProgressListener progressListener, final String cacheKey) {
        if (cacheKey != null && !cacheKey.isEmpty()) {
            final ImageViewAware imageAware = new ImageViewAware(imageView);
            if (ImageLoader.getInstance().isCacheFile(cacheKey, imageAware, null)) {
                // The progress listener is passed on the hit path too, so progress callbacks can
                // come from either path.
                ImageLoader.getInstance().displayImage(mUri, imageAware, options, listener, progressListener, cacheKey);
            } else {
                DownloadUrlByKeyBean mBean = new DownloadUrlByKeyBean();
                mBean.picName = cacheKey;
                HttpClientUtil.get(context, (ApiEndpoints.DOWN_URL_BY_KEY_PATH + "?" + HttpClientUtil.toGetRequest(mBean)),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                ShowInfo.printLogW("______getMessages_____" + response);
                                DownloadResponse mResponse;
                                try {
                                    mResponse = GsonUtil.parseDirectly(response, DownloadResponse.class);
                                    if (mResponse.isResponseSuccess()) {
                                        String uri = mResponse.data.downUrl;
                                        ImageLoader.getInstance().displayImage(uri, imageAware, options, listener, progressListener, cacheKey);
                                    } else {
                                        ToastUtil.show(mResponse.msgInfo);
                                    }
                                } catch (Exception e) {
                                    // An exception reaches neither the listener nor the progress
                                    // listener; it is only printed.
                                    e.printStackTrace();
                                }
                            }
                        }, new HttpErrorListener(context));
            }
        }
    }

    /**
     * Hands a Bitmap to the listener instead of putting it into the view. imageView is used only
     * for the cache lookup wrapper and as the view argument of the hit callback. On a hit the
     * listener is called before this method returns; on a miss it is called later from the reply
     * handler.
     */
    public static void loadImage(final Context context, String mUri, final ImageView imageView, final DisplayImageOptions options, final ImageLoadingListener listener, final String cacheKey) {
        if (cacheKey != null && !cacheKey.isEmpty()) {
            final ImageViewAware imageAware = new ImageViewAware(imageView);
            // getCacheFile takes the options as well and returns a Bitmap or null. Only null leads
            // to a server lookup.
            Bitmap bitmap = ImageLoader.getInstance().getCacheFile(cacheKey, imageAware, null, options);
            if (bitmap != null) {
                // listener is dereferenced without a check here, so callers must pass a non-null
                // listener. cacheKey is given in the URI slot.
                listener.onLoadingComplete(cacheKey, imageView, bitmap);
            } else {
                DownloadUrlByKeyBean mBean = new DownloadUrlByKeyBean();
                mBean.picName = cacheKey;
                // On a miss, the listener is called after the server reply, on a successful load
                // or on an exception. A toast leaves it uncalled.
                HttpClientUtil.get(context, (ApiEndpoints.DOWN_URL_BY_KEY_PATH + "?" + HttpClientUtil.toGetRequest(mBean)),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                ShowInfo.printLogW("______getMessages_____" + response);
                                DownloadResponse mResponse;
                                try {
                                    mResponse = GsonUtil.parseDirectly(response, DownloadResponse.class);
                                    if (mResponse.isResponseSuccess()) {
                                        String uri = mResponse.data.downUrl;
                                        // This loader call takes no view, so the bitmap reaches
                                        // only the listener, with the same options used as in the
                                        // cache lookup.
                                        ImageLoader.getInstance().loadImage(uri, options, listener, cacheKey);
                                    } else {
                                        ToastUtil.show(mResponse.msgInfo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Unlike the displayImage forms that report exceptions, there
                                    // is no null check on listener here. cacheKey fills the URI
                                    // slot and imageView the view slot.
                                    listener.onLoadingFailed(cacheKey, imageView, new FailReason(FailReason.FailType.UNKNOWN, e));
                                }
                            }
                        }, new HttpErrorListener(context));
            }
        }
    }
}
