/*
 * Single entry point that turns caller arguments into HTTP calls and routes each response to a
 * per-request callback class. Each public request method checks its required strings first. If any
 * is empty, it calls the ResultCallback's onFail with one fixed message and sends nothing. Valid
 * calls build a URL through UrlBuilder, add a signed form or JSON body where needed, and hand it
 * to a shared lazily built client, or, for article search, to a second client with search
 * settings. release() tears both clients down, and the next request rebuilds them.
 */
package dalviren;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.UUID;

import udesk.core.http.HttpConfig;
import udesk.core.http.HttpParams;
import udesk.core.http.UdeskHttpClient;
import udeskutil.RequestSigner;

/**
 *  Udesk居间层
 */
public class UdeskHttpFacade {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed facade
     * to every thread.
     */
    private static volatile UdeskHttpFacade instance = null;

    /**
     * Default-settings client used by every request except article search. It is null until
     * getHttpClient builds it, and again after release.
     */
    private UdeskHttpClient httpClient = null;

    /**
     * Separate client used only for article search; null until the first search.
     */
    private UdeskHttpClient searchHttpClient = null;

    /**
     * Returns the process-wide facade, creating it at most once. The second null check inside the
     * lock stops two threads that both passed the first check from each building one.
     */
    public static UdeskHttpFacade getInstance() {
        if (instance == null) {
            synchronized (UdeskHttpFacade.class) {
                if (instance == null) {
                    instance = new UdeskHttpFacade();
                }
            }
        }
        return instance;
    }

    private UdeskHttpFacade() {
        // Builds the default client up front; otherwise getHttpClient would build it on the first
        // request.
        getHttpClient();
    }


    // ===================== 公共工具方法 =====================

    private String buildSignedUrl(Context context, String host, String url, String sdk_token) {
        // Starts as the bare url, so any exception below leaves the caller with the unsigned
        // address.
        String signedUrl = url;
        try {
            final long timestamp = System.currentTimeMillis();
            // The nonce is a second clock reading doubled. It is close to twice the timestamp but
            // read separately.
            final long nonce = System.currentTimeMillis() * 2;
            final String echostr = UUID.randomUUID().toString();

            // The signature source is nonce, sdk_token and timestamp in that order, followed by
            // the host. For example, nonce 2000, token t, timestamp 1000 and host h give
            // "nonce=2000&sdk_token=t&timestamp=1000&h".
            StringBuilder builder = new StringBuilder();
            builder.append("nonce=").append(nonce)
                    .append("&sdk_token=").append(sdk_token)
                    .append("&timestamp=").append(timestamp)
                    .append("&").append(host);

            // The digest is upper-cased before it goes into the query.
            String sign = RequestSigner.sha1(builder.toString()).toUpperCase();

            StringBuilder params = new StringBuilder();
            // The query starts with "?", so url must not already carry a query. The same timestamp
            // and nonce that were signed are repeated here so the server can rebuild the signature
            // source.
            params.append(signedUrl)
                    .append("?sdk_token=").append(sdk_token)
                    .append("&sdk_version=").append(ApiConfig.SDK_VERSION)
                    .append("&timestamp=").append(timestamp)
                    .append("&nonce=").append(nonce)
                    .append("&echostr=").append(echostr)
                    .append("&signature=").append(sign)
                    .append("&sign_type=").append("SHA1")
                    .append("&app_name=").append(RequestSigner.getAppName(context))
                    .append("&app_version=").append(RequestSigner.getAppVersion(context))
                    .append("&device=").append(RequestSigner.getDevice())
                    .append("&platform_name=").append("android")
                    .append("&platform_version=").append(ApiConfig.SDK_VERSION);
            signedUrl = params.toString();
        } catch (Exception e) {
            // 返回原始 URL
        }
        return signedUrl;
    }

    /**
     * 返回构建好的带签名请求的网址
     */
    public String getSignedUrl(Context context, String host, String url, String sdk_token) {
        // Public wrapper over buildSignedUrl; returns url unchanged if signing throws.
        return buildSignedUrl(context, host, url, sdk_token);
    }


    private void sendDevicesJson(Context context, String domain, String appKey, String token, final ResultCallback callback) {
        // All three strings must be non-empty. Otherwise nothing is sent, and the callback, if
        // present, gets the fixed failure message.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(appKey)) {
            String url = UrlBuilder.buildDevicesUrl(domain, appKey);
            UdeskLogger.log("UdeskHttpFacade", "putDevicesJson = " + url);
            HttpParams params = new HttpParams();
            // Device details go as a JSON body built from the context and token, sent with PUT
            // rather than GET.
            params.setJsonBody(JsonBuilder.buildDevicesJson(context, token).toString());
            getHttpClient().put(url, params, new DevicesCallback(this, callback));
        } else {
            if (callback != null) {
                callback.onFail("\u4f1a\u8bdd\u8d85\u65f6\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u5efa\u7acb\u4f1a\u8bdd");
            }
        }
    }

    /**
     * 发送设备信息
     *
     * @param domain  SDK分配的唯一domain
     * @param appKey  SDK分配的唯一key
     */
    public void putDevices(Context context, String domain, String appKey, String token, final ResultCallback callback) {
        sendDevicesJson(context, domain, appKey, token, callback);

    }

    private void requestArticleContent(String domain, String appkey, int articleId, final ResultCallback callback) {
        // articleId is not checked; any int, including zero or a negative value, goes into the
        // path.
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(appkey)) {
            String url = UrlBuilder.buildArticleUrl(articleId, domain, appkey);
            UdeskLogger.log("UdeskHttpFacade", "getArticlesContentJsonById = " + url);
            // Plain GET with no body; the URL itself carries the signature derived from appkey.
            getHttpClient().get(url, new ArticleContentCallback(this, callback));
        } else {
            if (callback != null) {
                callback.onFail("\u4f1a\u8bdd\u8d85\u65f6\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u5efa\u7acb\u4f1a\u8bdd");
            }
        }
    }

    /**
     * 获取文章内容
     */
    public void getArticleContent(String domain, String appKey, int articleId, final ResultCallback callback) {
        requestArticleContent(domain, appKey, articleId, callback);
    }

    private void requestUserFields(String domain, String token, final ResultCallback callback) {
        // This check is on token rather than an app key, and token is also what the URL builder
        // signs.
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(token)) {
            String url = UrlBuilder.buildUserFieldsUrl(domain, token);
            UdeskLogger.log("UdeskHttpFacade", "getUserFields" + url);
            getHttpClient().get(url, new UserFieldsCallback(this, callback));
        } else {
            if (callback != null) {
                callback.onFail("\u4f1a\u8bdd\u8d85\u65f6\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u5efa\u7acb\u4f1a\u8bdd");
            }
        }
    }


    /**
     * 获取用户字段
     */
    public void getUserFields(String domain, String token, final ResultCallback callback) {
        requestUserFields(domain, token, callback);
    }

    private void requestIMJson(String domain, String appKey, String sdkToken, final ResultCallback callback) {
        // sdkToken goes into the query as user_id, and the signature covers it together with
        // appKey.
        if (!TextUtils.isEmpty(sdkToken) && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(appKey)) {
            String url = UrlBuilder.buildIMUrl(sdkToken, domain, appKey);
            UdeskLogger.log("UdeskHttpFacade", "getIMJsonAPi = " + url);
            getHttpClient().get(url, new IMJsonCallback(this, callback));
        } else {
            if (callback != null) {
                callback.onFail("\u4f1a\u8bdd\u8d85\u65f6\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u5efa\u7acb\u4f1a\u8bdd");
            }
        }
    }


    /**
     * 获取IM配置
     */
    public void getIMJson(String domain, String token, String sdkToken, final ResultCallback callback) {
        // The second argument, named token here, is passed on as the key that UrlBuilder signs
        // with.
        requestIMJson(domain, token, sdkToken, callback);
    }

    private void requestRobotJson(String domain, String appKey, final ResultCallback callback) {
        // Only domain and appKey are needed; the robot URL signs the key alone and sends no user
        // id.
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(appKey)) {
            String url = UrlBuilder.buildRobotUrl(domain, appKey);
            UdeskLogger.log("UdeskHttpFacade", "getRobotJsonApi = " + url);
            getHttpClient().get(url, new RobotJsonCallback(this, callback));
        } else {
            if (callback != null) {
                callback.onFail("\u4f1a\u8bdd\u8d85\u65f6\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u5efa\u7acb\u4f1a\u8bdd");
            }
        }
    }

    /**
     * 获取机器人配置
     */
    public void getRobotJson(String domain, String appKey, final ResultCallback callback) {
        requestRobotJson(domain, appKey, callback);
    }

    private void requestAgentJson(String domain, String appKey, String sdkToken, final ResultCallback callback) {
        // Same checks and user_id query as requestIMJson, on the agent path.
        if (!TextUtils.isEmpty(sdkToken) && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(appKey)) {
            String url = UrlBuilder.buildAgentUrl(sdkToken, domain, appKey);
            UdeskLogger.log("UdeskHttpFacade", "getAgentJsonAPi = " + url);
            getHttpClient().get(url, new AgentJsonCallback(this, callback));
        } else {
            if (callback != null) {
                callback.onFail("\u4f1a\u8bdd\u8d85\u65f6\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u5efa\u7acb\u4f1a\u8bdd");
            }
        }
    }


    /**
     * 获取客服配置
     */
    public void getAgentJson(String domain, String appKey, String sdkToken, final ResultCallback callback) {
        requestAgentJson(domain, appKey, sdkToken, callback);
    }

    private void requestListArticles(String domain, String appKey, final ResultCallback callback) {
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(appKey)) {
            String url = UrlBuilder.buildListArticlesUrl(domain, appKey);
            UdeskLogger.log("UdeskHttpFacade", "getListArticlesJson = " + url);
            getHttpClient().get(url, new ArticlesListCallback(this, callback));
        } else {
            if (callback != null) {
                callback.onFail("\u4f1a\u8bdd\u8d85\u65f6\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u5efa\u7acb\u4f1a\u8bdd");
            }
        }
    }

    /**
     * 获取文章列表
     */
    public void getListArticles(String domain, String appKey, final ResultCallback callback) {
        requestListArticles(domain, appKey, callback);
    }


    private void requestArticlesSearch(String domain, String appKey, String q, final ResultCallback callback) {
        // q itself is not checked; the URL builder URL-encodes it and signs it together with
        // appKey.
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(appKey)) {
            String url = UrlBuilder.buildArticlesSearchUrl(q, domain, appKey);
            UdeskLogger.log("UdeskHttpFacade", "getArticlesSearchJsonAPi = " + url);
            // Search uses its own client with search settings instead of the shared one. It is
            // built on first use and destroyed by release().
            if (searchHttpClient == null) {
                HttpConfig config = new HttpConfig();
                config.useSearchSettings();
                searchHttpClient = new UdeskHttpClient(config);
            }
            searchHttpClient.get(url, new ArticlesSearchCallback(this, callback));
        } else {
            if (callback != null) {
                callback.onFail("\u4f1a\u8bdd\u8d85\u65f6\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u5efa\u7acb\u4f1a\u8bdd");
            }
        }
    }

    /**
     * 搜索文章
     */
    public void searchArticles(String domain, String appKey, String q, final ResultCallback callback) {
        requestArticlesSearch(domain, appKey, q, callback);
    }


    public void getIMSurveyOptions(String domain, String appKey, String sdkToken, final ResultCallback callback) {
        // Unlike the GET helpers, the survey and redirect calls POST form parameters to an
        // unsigned URL and carry their signature in the body.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(sdkToken)) {
            String url = UrlBuilder.buildSurveyOptionsUrl(domain);
            final long timestamp = System.currentTimeMillis();
            final long nonce = System.currentTimeMillis() * 2;
            final String echostr = UUID.randomUUID().toString();

            HttpParams params = new HttpParams();
            params.put("nonce", String.valueOf(nonce));
            params.put("timestamp", String.valueOf(timestamp));
            params.put("sdk_token", sdkToken);
            params.put("echostr", echostr);
            params.put("sdk_version", ApiConfig.SDK_VERSION);
            // The signature is computed from appKey, sdkToken, timestamp and nonce. appKey itself
            // is never sent, only the signature derived from it.
            params.put("signature", RequestSigner.getSignature(appKey, sdkToken, timestamp, nonce));
            getHttpClient().post(url, params, new SurveyOptionsCallback(this, callback));
        } else {
            if (callback != null) {
                callback.onFail("\u4f1a\u8bdd\u8d85\u65f6\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u5efa\u7acb\u4f1a\u8bdd");
            }
        }
    }

    /**
     * Same parameters and signing as getIMSurveyOptions, posted to the survey-list path.
     */
    public void getSurveyList(String domain, String appKey, String sdkToken, final ResultCallback callback) {
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(sdkToken)) {
            String url = UrlBuilder.buildSurveyListUrl(domain);
            final long timestamp = System.currentTimeMillis();
            final long nonce = System.currentTimeMillis() * 2;
            final String echostr = UUID.randomUUID().toString();

            HttpParams params = new HttpParams();
            params.put("nonce", String.valueOf(nonce));
            params.put("timestamp", String.valueOf(timestamp));
            params.put("sdk_token", sdkToken);
            params.put("echostr", echostr);
            params.put("sdk_version", ApiConfig.SDK_VERSION);
            params.put("signature", RequestSigner.getSignature(appKey, sdkToken, timestamp, nonce));
            getHttpClient().post(url, params, new SurveyListCallback(this, callback));
        } else {
            if (callback != null) {
                callback.onFail("\u4f1a\u8bdd\u8d85\u65f6\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u5efa\u7acb\u4f1a\u8bdd");
            }
        }
    }


    public void submitSurveyVote(String domain, String appKey, String sdkToken, String listId, String id, String serial_number, final ResultCallback callback) {
        // All six strings must be non-empty, including the three vote identifiers.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(sdkToken) && !TextUtils.isEmpty(listId) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(serial_number)) {
            String url = UrlBuilder.buildSurveyVoteUrl(domain);
            final long timestamp = System.currentTimeMillis();
            final long nonce = System.currentTimeMillis() * 2;
            final String echostr = UUID.randomUUID().toString();

            HttpParams params = new HttpParams();
            params.put("nonce", String.valueOf(nonce));
            params.put("timestamp", String.valueOf(timestamp));
            params.put("sdk_token", sdkToken);
            params.put("echostr", echostr);
            params.put("sdk_version", ApiConfig.SDK_VERSION);
            // listId is sent as agent_id, id as customer_id, and serial_number as option_id.
            params.put("agent_id", listId);
            params.put("customer_id", id);
            params.put("option_id", serial_number);
            params.put("signature", RequestSigner.getSignature(appKey, sdkToken, timestamp, nonce));
            getHttpClient().post(url, params, new SurveyVoteCallback(this, callback));
        } else {
            if (callback != null) {
                callback.onFail("\u4f1a\u8bdd\u8d85\u65f6\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u5efa\u7acb\u4f1a\u8bdd");
            }
        }
    }

    /**
     * 请求客服
     */
    public void getRedirect(String domain, String appKey, String sdkToken, String core, String targetId, boolean selectAgentGroup, final ResultCallback callback) {
        // Only appKey, domain and sdkToken are required; core, targetId and selectAgentGroup add
        // optional fields.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(sdkToken)) {
            String url = UrlBuilder.buildRedirectUrl(domain);
            UdeskLogger.log("UdeskHttpFacade", "getRedirect url = " + url);
            final long timestamp = System.currentTimeMillis();
            final long nonce = System.currentTimeMillis() * 2;
            final String echostr = UUID.randomUUID().toString();

            HttpParams params = new HttpParams();
            params.put("nonce", String.valueOf(nonce));
            params.put("timestamp", String.valueOf(timestamp));
            params.put("sdk_token", sdkToken);
            params.put("echostr", echostr);
            // redirect is sent only when true; false leaves the field out rather than sending
            // false.
            if (selectAgentGroup) {
                params.put("redirect", "true");
            }
            // agent_id and group_id are each added only when non-empty. For example, core "" and
            // targetId "g1" send group_id=g1 and no agent_id.
            if (!TextUtils.isEmpty(core)) {
                params.put("agent_id", core);
            }
            if (!TextUtils.isEmpty(targetId)) {
                params.put("group_id", targetId);
            }
            params.put("sdk_version", ApiConfig.SDK_VERSION);
            params.put("signature", RequestSigner.getSignature(appKey, sdkToken, timestamp, nonce));
            getHttpClient().post(url, params, new RedirectCallback(this, callback));
        } else {
            if (callback != null) {
                callback.onFail("\u4f1a\u8bdd\u8d85\u65f6\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u5efa\u7acb\u4f1a\u8bdd");
            }
        }
    }

    private void sendUserInfo(String domain, String appKey, String sdkToken, Map userInfoMap, Map attributeMap, Map textCustomField, final ResultCallback callback) {
        // Only the three strings are checked; the maps may be null, as the shorter overloads pass.
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(sdkToken)) {
            String url = UrlBuilder.buildSetUserInfoUrl(domain, appKey);
            UdeskLogger.log("UdeskHttpFacade", "setUserInfo = " + url);
            HttpParams params = new HttpParams();
            // The three maps are combined into one JSON body sent with PUT.
            params.setJsonBody(JsonBuilder.buildUserInfoJson(userInfoMap, attributeMap, textCustomField).toString());
            getHttpClient().put(url, params, new UserInfoCallback(this, callback));
        } else {
            if (callback != null) {
                callback.onFail("\u4f1a\u8bdd\u8d85\u65f6\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u5efa\u7acb\u4f1a\u8bdd");
            }
        }
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(String domain, String appKey, String sdkToken, Map userInfoMap, final ResultCallback callback) {
        // Chains to the six-argument overload with a null attributeMap, which in turn passes a
        // null textCustomField.
        setUserInfo(domain, appKey, sdkToken, userInfoMap, null, callback);

    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(String domain, String appKey, String sdkToken, Map userInfoMap, Map attributeMap, final ResultCallback callback) {
        // Passes a null textCustomField to the full overload.
        setUserInfo(domain, appKey, sdkToken, userInfoMap, attributeMap, null, callback);

    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(String domain, String appKey, String sdkToken, Map userInfoMap, Map attributeMap, Map textCustomField, final ResultCallback callback) {
        sendUserInfo(domain, appKey, sdkToken, userInfoMap, attributeMap, textCustomField, callback);
    }

    /**
     * Sets a static flag in ApiConfig, so the change is process-wide rather than tied to this
     * facade.
     */
    public void setDebugEnabled(boolean enable) {
        ApiConfig.debugEnabled = enable;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Destroys the shared and search clients and clears the fields. Any later call builds a new
        // one, so the facade stays usable after release. A second release creates and then destroys
        // a fresh shared client.
        getHttpClient().destroy();
        this.httpClient = null;
        // The search client exists only if a search ran since the last release.
        if (searchHttpClient != null) {
            searchHttpClient.destroy();
            searchHttpClient = null;
        }
    }

    /**
     * Lazily builds the default-settings client. It is used by the constructor, every request
     * except article search, and release.
     */
    private UdeskHttpClient getHttpClient() {
        if (httpClient == null) {
            HttpConfig config = new HttpConfig();
            config.useDefaultSettings();
            httpClient = new UdeskHttpClient(config);
        }
        return httpClient;
    }
}
