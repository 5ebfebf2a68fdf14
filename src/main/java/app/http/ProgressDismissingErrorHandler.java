/*
 * Network error handler that dismisses the progress dialog before delegating to the base handler,
 * which dismisses it again, resets any dialog or refresh spinner, and shows the error toast.
 */
package app.http;

import android.content.Context;

import com.teltebex.lili.utils.ProgressDialogUtil;

import java.io.IOException;

public class ProgressDismissingErrorHandler extends ResponseErrorHandler {
    public ProgressDismissingErrorHandler(Context context) {
        super(context);
    }

    @Override
    public void onErrorResponse(IOException error) {
        ProgressDialogUtil.dissMissProgressDialog();
        super.onErrorResponse(error);
    }
}
