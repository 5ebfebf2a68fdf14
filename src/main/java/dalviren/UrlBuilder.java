package dalviren;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import udeskutil.RequestSigner;

/**
 * Udesk URL 统一构建器
 */
public class UrlBuilder {

    // ---- 文章 ----

    public static String buildArticleUrl(int articleId, String domain, String sign) {
        if (!isHttpUrl(domain)) domain = "https://" + domain;
        return domain + "/api/v1/articles/" + articleId + ".json?sign=" + RequestSigner.sign(sign);
    }

    public static String buildListArticlesUrl(String domain, String sign) {
        if (!isHttpUrl(domain)) domain = "https://" + domain;
        // No "?sign=" is added here, so the signature lands directly after whatever LIST_ARTICLES
        // ends with.
        return domain + ApiConfig.ApiPaths.LIST_ARTICLES + RequestSigner.sign(sign);
    }

    public static String buildArticlesSearchUrl(String q, String domain, String sign) {
        String path = ApiConfig.ApiPaths.ARTICLES_SEARCH;
        StringBuilder sb = new StringBuilder();
        // The sign source is "q=" + q + "&" + sign, with q URL-encoded as UTF-8. For example, q "abc"
        // and sign "k" give "q=abc&k". The same encoded q goes into the URL.
        String encodedQ = q;
        try {
            // A null q stays null and is written as "null" in both the sign source and the URL.
            if (q != null) encodedQ = URLEncoder.encode(q, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String q_str = "q=" + encodedQ + "&" + sign;
        if (!isHttpUrl(domain)) {
            sb.append("https://").append(domain).append(path).append("?q=").append(encodedQ).append("&sign=").append(RequestSigner.sign(q_str));
            return sb.toString();
        }
        sb.append(domain).append(path).append("?q=").append(encodedQ).append("&sign=").append(RequestSigner.sign(q_str));
        return sb.toString();
    }

    // ---- IM / 机器人 / 坐席 / 路由 ----

    public static String buildIMUrl(String token, String domain, String sign) {
        // The token goes in as user_id and is signed together with sign through buildQuery. For
        // example, token u1 and sign k sign "user_id=u1&k" and yield "?user_id=u1&sign=...".
        Map<String, String> params = new HashMap<>();
        params.put("user_id", token);
        String path = ApiConfig.ApiPaths.IM_JSON;
        if (!isHttpUrl(domain)) return "https://" + domain + path + buildQuery(params, true, sign);
        return domain + path + buildQuery(params, true, sign);
    }

    /**
     * Same query and signing as buildIMUrl, on the agent path.
     */
    public static String buildAgentUrl(String token, String domain, String sign) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", token);
        String path = ApiConfig.ApiPaths.AGENT_JSON;
        if (!isHttpUrl(domain)) return "https://" + domain + path + buildQuery(params, true, sign);
        return domain + path + buildQuery(params, true, sign);
    }

    public static String buildRobotUrl(String domain, String sign) {
        // Signs only the key; no user id is sent.
        return buildSignedUrl(domain, sign, ApiConfig.ApiPaths.ROBOT_JSON);
    }

    /**
     * No query string, because redirect and survey requests carry nonce, timestamp and signature
     * in the POST body.
     */
    public static String buildRedirectUrl(String domain) {
        String path = ApiConfig.ApiPaths.REDIRECT;
        if (!isHttpUrl(domain)) return "https://" + domain + path;
        return domain + path;
    }

    // ---- 设备 / 用户 / 用户字段 ----

    public static String buildDevicesUrl(String domain, String sign) {
        return buildSignedUrl(domain, sign, ApiConfig.ApiPaths.DEVICES);
    }

    public static String buildSetUserInfoUrl(String domain, String sign) {
        return buildSignedUrl(domain, sign, ApiConfig.ApiPaths.USER_INFO);
    }

    public static String buildUserFieldsUrl(String domain, String sign) {
        return buildSignedUrl(domain, sign, ApiConfig.ApiPaths.USER_FIELDS);
    }

    // ---- 满意度 ----

    public static String buildSurveyOptionsUrl(String domain) {
        String path = ApiConfig.ApiPaths.SURVEY_OPTIONS;
        if (!isHttpUrl(domain)) return "https://" + domain + path;
        return domain + path;
    }

    public static String buildSurveyListUrl(String domain) {
        String path = ApiConfig.ApiPaths.SURVEY_LIST;
        if (!isHttpUrl(domain)) return "https://" + domain + path;
        return domain + path;
    }

    public static String buildSurveyVoteUrl(String domain) {
        String path = ApiConfig.ApiPaths.SURVEY_VOTE;
        if (!isHttpUrl(domain)) return "https://" + domain + path;
        return domain + path;
    }

    // ============================================================
    //  内部工具
    // ============================================================

    /**
     * 判断 domain 是否已包含 http:// 或 https:// 前缀
     */
    private static boolean isHttpUrl(String domain) {
        // Matches the scheme anywhere in the string. An empty or null domain counts as having
        // none.
        return !TextUtils.isEmpty(domain)
                && (domain.contains("http://") || domain.contains("https://"));
    }

    /**
     * 构建带签名的通用 URL: domain + path + "?sign=" + 签名
     */
    public static String buildSignedUrl(String domain, String sign, String path) {
        StringBuilder sb = new StringBuilder();
        sb.append("sign=").append(RequestSigner.sign(sign));
        String resolvedDomain = isHttpUrl(domain) ? domain : "https://" + domain;
        return resolvedDomain + path + "?" + sb.toString();
    }

    /**
     * 构建 query 字符串
     *
     * @param params       参数
     * @param isSign       是否追加 sign=...
     * @param jointContent 签名源字符串
     * @return "?a=1&b=2&sign=xxx"
     */
    private static String buildQuery(Map<String, String> params, boolean isSign, String jointContent) {
        // With isSign false and no params the result is ""; in every other case it starts with
        // "?".
        String paramsJoin = "";
        if (!isSign) {
            if (params == null || params.isEmpty()) return "";
            StringBuilder sb = new StringBuilder();
            sb.append("?");
            // In the unsigned branch, keys follow the map's own iteration order, unsorted.
            Set<String> keys = params.keySet();
            try {
                for (String key : keys) {
                    sb.append(key).append("=")
                            .append(URLEncoder.encode(params.get(key), "UTF-8"))
                            .append("&");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Removes the trailing "&" left by the loop.
            sb.deleteCharAt(sb.length() - 1);
            paramsJoin = sb.toString();
        } else {
            StringBuilder unionStr = new StringBuilder();
            if (params != null && !params.isEmpty()) {
                // Keys are copied into an array and sorted with ParamKeyComparator, so the signed
                // string does not depend on HashMap order.
                String[] keyStrings = new String[params.size()];
                int i = 0;
                for (String key : params.keySet()) {
                    keyStrings[i] = key;
                    i++;
                }
                // 使用 ParamKeyComparator 对键排序
                Arrays.sort(keyStrings, new ParamKeyComparator());
                if (keyStrings != null && keyStrings.length > 0) {
                    try {
                        for (int j = 0; j < keyStrings.length; j++) {
                            String currentKey = keyStrings[j];
                            unionStr.append(currentKey).append("=")
                                    .append(URLEncoder.encode(params.get(currentKey), "UTF-8"))
                                    .append("&");
                        }
                    } catch (UnsupportedEncodingException ue) {
                        ue.printStackTrace();
                    }
                }
            }
            // The sign source is every encoded pair with its trailing "&", then jointContent; with
            // no params it is jointContent alone, giving "?sign=...". The trailing "&" stays in
            // the URL so that sign= follows it directly.
            String signSource = unionStr.toString() + jointContent;
            unionStr.insert(0, "?").append("sign=").append(RequestSigner.sign(signSource));
            paramsJoin = unionStr.toString();
        }
        return paramsJoin;
    }
}
