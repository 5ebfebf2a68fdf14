/*
 * A raw Volley success listener that stores a context and, depending on the constructor, a dialog
 * or a pull-to-refresh view, in the same way as HttpErrorListener. Its onResponse has an empty
 * body.
 */
package com.teltebex.lili.httplistener;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The raw Listener type means the response is delivered as a plain Object.
 */
public class HttpSuccessListener implements Response.Listener {

    private Context context;

    private DialogFragment dialog;

    private PullToRefreshBase<?> listView;

    public HttpSuccessListener(Context context) {
        this.context = context;
    }

    public HttpSuccessListener(Context context, DialogFragment dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public HttpSuccessListener(Context context, PullToRefreshBase<?> listView) {
        this.context = context;
        this.listView = listView;
    }

    @Override
    public void onResponse(Object response) {}
}
