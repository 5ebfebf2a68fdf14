/*
 * Stand-in for the Udesk customer-service SDK, which no registry serves. There is no service to
 * reach: it keeps the customer the app describes, which UdeskCaseActivity shows.
 */
package cn.udesk.utils;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class UdeskSDKManager {

    private static final UdeskSDKManager sInstance = new UdeskSDKManager();

    private final Map<String, String> userInfo = new LinkedHashMap<String, String>();

    public static UdeskSDKManager getInstance() {
        return sInstance;
    }

    /**
     * Keeps the customer's fields (the app's include its token); the custom and extra fields are
     * not kept here.
     */
    public void setUserInfo(Context context, String sdkToken, Map<String, String> info,
                            Map<String, String> textField, Map<String, String> extraInfo) {
        userInfo.clear();
        if (info != null) {
            userInfo.putAll(info);
        }
    }

    public Map<String, String> getUserInfo() {
        return userInfo;
    }
}
