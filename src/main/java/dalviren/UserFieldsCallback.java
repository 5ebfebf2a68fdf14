/*
 * Hands the user-fields response to the caller's ResultCallback, passing the raw body on success
 * and the failure content on error, and logs it.
 */
package dalviren;

import udesk.core.http.HttpCallback;

/**
 * 获取用户字段回调
 */
class UserFieldsCallback extends HttpCallback {

    final UdeskHttpFacade facade;
    final ResultCallback callback;

    UserFieldsCallback(UdeskHttpFacade facade, ResultCallback callback) {
        this.facade = facade;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, String content) {
        super.onFailure(statusCode, content);
        if (callback != null) callback.onFail(content);
        UdeskLogger.log("UdeskHttpFacade", "getUserFields=" + content);
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        // The success log line is written only when a callback is present, whereas failures are
        // logged either way.
        if (callback != null) {
            callback.onSuccess(content);
            UdeskLogger.log("UdeskHttpFacade", "getUserFields=" + content);
        }
    }
}
