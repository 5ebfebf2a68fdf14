/*
 * Turns the survey-options response into a pass or fail for the caller's ResultCallback. Transport
 * failures, bodies that are not valid JSON, and bodies whose JSON carries a code other than 1000
 * go to onFail with the raw text. Everything else goes to onSuccess.
 */
package dalviren;

import org.json.JSONException;
import org.json.JSONObject;

import udesk.core.http.HttpCallback;

/**
 * 满意度评分选项回调
 */
class SurveyOptionsCallback extends HttpCallback {

    final UdeskHttpFacade facade;
    final ResultCallback callback;

    SurveyOptionsCallback(UdeskHttpFacade facade, ResultCallback callback) {
        this.facade = facade;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, String content) {
        super.onFailure(statusCode, content);
        if (callback != null) callback.onFail(content);
        UdeskLogger.log("getIMSurveyOptions", "IMSurveyOptions msg = " + content);
    }

    @Override
    public void onSuccess(String msg) {
        super.onSuccess(msg);
        UdeskLogger.log("getIMSurveyOptions", "IMSurveyOptions msg = " + msg);
        try {
            JSONObject object = new JSONObject(msg);
            // A body with no "code" key counts as success. For example, {"code":1000} and {} pass,
            // while {"code":2001} fails.
            if (object.has("code") && object.getInt("code") != 1000) {
                if (callback != null) callback.onFail(msg);
                return;
            }
        } catch (JSONException e) {
            // JSON 解析失败时回调 onFail
            if (callback != null) callback.onFail(msg);
            return;
        }
        if (callback != null) callback.onSuccess(msg);
    }
}
