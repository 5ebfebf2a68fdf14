package com.teltebex.lili.utils;

import android.app.Activity;

import app.api.ApiEndpoints;
import app.http.ResponseErrorHandler;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.teltebex.lili.App;
import com.teltebex.lili.bean.UpTokenBean;
import com.teltebex.lili.bean.response.UpTokenResponse;
import com.teltebex.lili.utils.http.OkHttpManager;

import org.json.JSONObject;

/**
 * Uploads pictures to the Qiniu storage: an upload token from the API, then the file put with
 * the Qiniu SDK. The storage answers the file's key, which the screens send on to the API.
 */
public class QiniuUploadUtils {

    /**
     * The setting for the upload host, "host:port[/path]"; unset, the SDK finds Qiniu's own. The
     * start and the tests point it at the replacement server.
     */
    public static final String UPLOAD_HOST_PROPERTY = "qiniu.upload.host";

    public interface OneImageUploadListener {
        /** Called on the main thread with the key of the stored file. */
        void onUploaded(String key);
    }

    public static Configuration configuration() {
        Configuration.Builder builder = new Configuration.Builder();
        String host = System.getProperty(UPLOAD_HOST_PROPERTY);
        if (!ABTextUtil.isEmpty(host)) {
            builder.zone(new FixedZone(new String[]{host}));
        }
        return builder.build();
    }

    /** A failed token request or upload shows a toast and calls no listener. */
    public static void uploadOneImage(Activity activity, final OneImageUploadListener listener, final String path) {
        UpTokenBean bean = new UpTokenBean();
        bean.userId = App.getAppData().getUserId();
        bean.userType = 1;
        HttpClientUtil.get(activity, activity, ApiEndpoints.UP_TOKEN_PATH + "?" + HttpClientUtil.toGetRequest(bean),
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UpTokenResponse token = GsonUtil.parseDirectly(response, UpTokenResponse.class);
                        if (token == null || !token.isResponseSuccess()) {
                            ToastUtil.show("上传图片时出现错误");
                            return;
                        }
                        new UploadManager(configuration()).put(path, null, token.data.upToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject reply) {
                                if (info.isOK() && reply != null) {
                                    listener.onUploaded(reply.optString("key"));
                                } else {
                                    ToastUtil.show("上传图片时出现错误");
                                }
                            }
                        }, null);
                    }
                }, new ResponseErrorHandler(activity));
    }
}
