/*
 * Handles an OkHttp request failure by undoing loading UI and telling the user what went wrong.
 * The constructor chosen decides what is undone: each sets the context plus at most one of a
 * dialog fragment or a swipe-refresh layout, leaving the other null. On error the progress dialog
 * is dismissed, the dialog or spinner is cleared, and a toast names the failure kind.
 */
package app.http;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;

import com.teltebex.lili.utils.ProgressDialogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import java.io.IOException;

public class ResponseErrorHandler implements OkHttpManager.ErrorListener {

    private Context context;
    private DialogFragment dialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public ResponseErrorHandler(Context context) {
        this.context = context;
    }

    public ResponseErrorHandler(Context context, DialogFragment dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public ResponseErrorHandler(Context context, SwipeRefreshLayout mSwipeRefreshLayout) {
        this.context = context;
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    }

    @Override
    public void onErrorResponse(IOException error) {
        ProgressDialogUtil.dissMissProgressDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mSwipeRefreshLayout != null) {
            // Queues the reset on the view's UI thread rather than changing the spinner directly
            // from the caller's thread.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
        error.printStackTrace();
        // With a null context the UI cleanup still runs but no toast is shown.
        if (context != null) {
            // A timeout is checked first, then a server error; any other IOException subtype falls
            // through to the generic unrecognised-error message.
            if (error instanceof OkHttpManager.OkHttpTimeoutError)
                ToastUtil.showToast(context, "访问超时");
            else if (error instanceof OkHttpManager.OkHttpServerError)
                ToastUtil.showToast(context, "服务器内部错误");
            else
                ToastUtil.showToast(context, "未识别的网络错误");
        }
    }
}
