/*
 * Sends HTTP requests through one shared OkHttp client and reports each outcome on the Android
 * main thread. request builds the call (a form body for any method but GET, plus the caller's
 * headers and tag) and enqueues it. OkHttp's worker thread reads the whole reply body and sorts it
 * into success, HTTP error or I/O failure. deliverError or mainHandler then posts the result to
 * the main looper. cancel matches calls by tag, and both callbacks check isCanceled so that a
 * cancelled call reports nothing.
 */
package com.teltebex.lili.utils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs the app's requests on OkHttp and hands each reply body, or the failure, back on the main
 * thread. Requests carry the caller's tag so that {@link #cancel(Object)} can drop them.
 */
public class OkHttpManager {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(IOException error);
    }

    public static class OkHttpTimeoutError extends IOException {
        public OkHttpTimeoutError(Throwable cause) {
            super(cause);
        }
    }

    public static class OkHttpServerError extends IOException {
        public OkHttpServerError(String message) {
            super(message);
        }
    }

    /**
     * Created lazily by getInstance; synchronized keeps two threads from building two clients.
     */
    private static OkHttpManager instance;

    /**
     * One client with 15-second connect, read and write limits serves every request, so all calls
     * share the dispatcher that cancel searches.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    /**
     * @param method "GET", "POST" or "PUT"; params become a form body for POST and PUT
     */
    public void request(String method, String url, Map<String, String> params, Map<String, String> headers,
                        Object tag, final Listener<String> listener, final ErrorListener errorListener) {
        RequestBody body = null;
        // Any method but GET gets a form body, so a POST with null params still sends an empty
        // form; entries whose value is null are skipped.
        if (!"GET".equals(method)) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (param.getValue() != null) {
                        form.add(param.getKey(), param.getValue());
                    }
                }
            }
            body = form.build();
        }
        Request.Builder builder = new Request.Builder().url(url).method(method, body).tag(tag);
        // headers is iterated without a null check, so callers pass an empty map when there are
        // none; header() replaces an earlier value of the same name.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call dropped by cancel fails here with an IOException; returning keeps the
                // caller from hearing about a request it abandoned.
                if (call.isCanceled()) {
                    return;
                }
                // Timeouts are wrapped in OkHttpTimeoutError so listeners can tell them apart by
                // type from other I/O failures.
                deliverError(errorListener, e instanceof SocketTimeoutException ? new OkHttpTimeoutError(e) : e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text;
                try {
                    // The whole body is read on OkHttp's worker thread, so the main thread only
                    // receives a finished String.
                    text = response.body().string();
                } catch (IOException e) {
                    response.close();
                    if (!call.isCanceled()) {
                        deliverError(errorListener, e instanceof SocketTimeoutException ? new OkHttpTimeoutError(e) : e);
                    }
                    return;
                }
                response.close();
                // Checked after the read, so a cancel that lands while the body downloads still
                // suppresses the result.
                if (call.isCanceled()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    // A non-2xx status becomes an error whose message is the code, a space and the
                    // body, for example "404 Not found".
                    deliverError(errorListener, new OkHttpServerError(response.code() + " " + text));
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onResponse(text);
                        }
                    }
                });
            }
        });
    }

    private void deliverError(final ErrorListener errorListener, final IOException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }

    /** Cancels the queued and running requests that carry this tag. */
    public void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag() == tag) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag() == tag) {
                call.cancel();
            }
        }
    }
}
