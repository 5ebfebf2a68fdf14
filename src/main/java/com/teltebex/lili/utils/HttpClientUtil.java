package com.teltebex.lili.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.api.ApiEndpoints;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.teltebex.lili.App;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the app's requests from request beans and sends them to the API server: a bean's public
 * fields become the query string of a GET or the form fields of a POST/PUT, paths are relative to
 * {@link ApiEndpoints#getBaseUrl()}, and the login token goes along in the "token" header.
 */
public class HttpClientUtil {

    public static final String TOKEN_HEADER = "token";

    public static void get(Context context, Object tag, String url, OkHttpManager.Listener listener,
                           OkHttpManager.ErrorListener errorListener) {
        send("GET", tag, url, null, listener, errorListener);
    }

    /** showProgress is false at every call site: the request runs without a progress dialog. */
    public static void get(Context context, Object tag, String url, OkHttpManager.Listener listener,
                           boolean showProgress, OkHttpManager.ErrorListener errorListener) {
        send("GET", tag, url, null, listener, errorListener);
    }

    public static void post(Context context, Object tag, String url, Map<String, String> params,
                            OkHttpManager.Listener listener, OkHttpManager.ErrorListener errorListener) {
        send("POST", tag, url, params, listener, errorListener);
    }

    /** showProgress is false at every call site: the request runs without a progress dialog. */
    public static void post(Context context, Object tag, String url, Map<String, String> params, boolean showProgress,
                            OkHttpManager.Listener listener, OkHttpManager.ErrorListener errorListener) {
        send("POST", tag, url, params, listener, errorListener);
    }

    public static void put(Context context, Object tag, String url, Map<String, String> params,
                           OkHttpManager.Listener listener, OkHttpManager.ErrorListener errorListener) {
        send("PUT", tag, url, params, listener, errorListener);
    }

    /** The older Volley path, kept by a few callers. */
    public static void get(Context context, String url, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(Request.Method.GET, toUrl(url), listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return headers();
            }
        };
        App.getInstance().getRequestQueue().add(request);
    }

    @SuppressWarnings("unchecked")
    private static void send(String method, Object tag, String url, Map<String, String> params,
                             OkHttpManager.Listener listener, OkHttpManager.ErrorListener errorListener) {
        OkHttpManager.getInstance().request(method, toUrl(url), params, headers(), tag, listener, errorListener);
    }

    private static String toUrl(String path) {
        return path.startsWith("http") ? path : ApiEndpoints.getBaseUrl() + path;
    }

    private static Map<String, String> headers() {
        Map<String, String> headers = new HashMap<String, String>();
        String token = App.getAppData().getToken();
        if (!ABTextUtil.isEmpty(token)) {
            headers.put(TOKEN_HEADER, token);
        }
        return headers;
    }

    /** The query string (without "?") of a bean's public fields; null fields are left out. */
    public static String toGetRequest(Object bean) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : toPostRequest(bean).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(param.getKey())).append('=').append(encode(param.getValue()));
        }
        return query.toString();
    }

    public static String toGetRequest(String path, Object bean) {
        return path + "?" + toGetRequest(bean);
    }

    /** A bean's public fields, the superclass's first, as form fields; null fields are left out. */
    public static Map<String, String> toPostRequest(Object bean) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers)) {
                    continue;
                }
                try {
                    Object value = field.get(bean);
                    if (value != null) {
                        params.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isNetworkEnabled(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void cancle(Object tag) {
        OkHttpManager.getInstance().cancel(tag);
    }
}
