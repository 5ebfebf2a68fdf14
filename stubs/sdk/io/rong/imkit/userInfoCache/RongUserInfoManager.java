/*
 * Stand-in for the RongCloud IMKit SDK 2.x, which no registry serves: the user info cache. A user
 * not cached yet is asked of the app's UserInfoProvider, as the SDK does.
 */
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongUserInfoManager {

    private static RongUserInfoManager sInstance = new RongUserInfoManager();

    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private RongIM.UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;

    /** Each start of the kit (RongIM.init) begins with no user cached and no provider. */
    public static void init() {
        sInstance = new RongUserInfoManager();
    }

    public static RongUserInfoManager getInstance() {
        return sInstance;
    }

    /** Set through RongIM.setUserInfoProvider. */
    public synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    /** Set through RongIM.refreshUserInfoCache; the screens showing conversations are told. */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            synchronized (this) {
                userInfoCache.put(userInfo.getUserId(), userInfo);
            }
            RongIMClient.getInstance().notifyChange();
        }
    }

    public synchronized UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo userInfo = userInfoCache.get(userId);
        if (userInfo == null && userInfoProvider != null) {
            userInfo = userInfoProvider.getUserInfo(userId);
            if (userInfo != null && cacheUserInfo) {
                userInfoCache.put(userId, userInfo);
            }
        }
        return userInfo;
    }
}
