/*
 * A Volley error listener that first tidies any UI it was given, then reports the failure in a
 * single alert. Each constructor stores at most one of a dialog to dismiss or a pull-to-refresh
 * view to stop. The alert text depends on the VolleyError subclass.
 */
package com.teltebex.lili.httplistener;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.teltebex.lili.utils.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class HttpErrorListener implements Response.ErrorListener {

    private Context context;
    private DialogFragment dialog;
    private PullToRefreshBase<?> listView;

    public HttpErrorListener(Context context) {
        this.context = context;
    }

    public HttpErrorListener(Context context, DialogFragment dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public HttpErrorListener(Context context, PullToRefreshBase<?> listView) {
        this.context = context;
        this.listView = listView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // 刷新列表停止刷新动画
        if (listView != null) {
            listView.onRefreshComplete();
        }
        // The check is skipped while an alert is already showing, so repeated failures do not
        // stack dialogs.
        if (!DialogUtil.isAlterDialogShowing()) {
            // Timeout, server and no-connection errors each get their own message, and every other
            // error gets the generic one.
            if (error instanceof TimeoutError) {
                DialogUtil.alter(context, "访问超时");
            } else if (error instanceof ServerError) {
                DialogUtil.alter(context, "服务器内部错误");
            } else if (error instanceof NoConnectionError) {
                DialogUtil.alter(context, "网络链接错误");
            } else {
                DialogUtil.alter(context, "未识别的网络错误");
            }
        }
    }

}
