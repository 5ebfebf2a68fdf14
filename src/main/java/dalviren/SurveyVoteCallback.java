/*
 * Forwards the outcome of the survey vote posted by submitSurveyVote to the caller's
 * ResultCallback. It passes the raw body on success and the failure content on error, logging
 * each. A null callback only logs.
 */
package dalviren;

import udesk.core.http.HttpCallback;

/**
 * 满意度投票回调
 */
class SurveyVoteCallback extends HttpCallback {

    final UdeskHttpFacade facade;
    final ResultCallback callback;

    SurveyVoteCallback(UdeskHttpFacade facade, ResultCallback callback) {
        this.facade = facade;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, String content) {
        super.onFailure(statusCode, content);
        // The HTTP status code is not passed on; callers see only the content.
        if (callback != null) callback.onFail(content);
        UdeskLogger.log("putSurveyVote", "SurveyVote msg = " + content);
    }

    @Override
    public void onSuccess(String msg) {
        super.onSuccess(msg);
        UdeskLogger.log("putSurveyVote", "SurveyVote msg = " + msg);
        if (callback != null) callback.onSuccess(msg);
    }
}
