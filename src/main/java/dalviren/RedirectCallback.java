/*
 * Relays the result of the agent-redirect request made by the facade's getRedirect to the caller's
 * ResultCallback and logs the raw text both ways. A null callback is allowed, and then only the
 * log line is written.
 */
package dalviren;

import udesk.core.http.HttpCallback;

/**
 * Redirect 回调
 */
class RedirectCallback extends HttpCallback {

    final UdeskHttpFacade facade;
    final ResultCallback callback;

    RedirectCallback(UdeskHttpFacade facade, ResultCallback callback) {
        this.facade = facade;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, String content) {
        super.onFailure(statusCode, content);
        // Only the body text reaches the caller; statusCode is dropped.
        if (callback != null) callback.onFail(content);
        UdeskLogger.log("UdeskHttpFacade", "getRedirect msg = " + content);
    }

    @Override
    public void onSuccess(String msg) {
        super.onSuccess(msg);
        UdeskLogger.log("UdeskHttpFacade", "getRedirect msg = " + msg);
        if (callback != null) callback.onSuccess(msg);
    }
}
