package com.teltebex.lili.utils;

import com.teltebex.lili.App;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events, sent through MobclickAgent with the application as Context.
 */
public class UMengUtils {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(App.getInstance(), eventId);
    }

    /**
     * One event with one attribute, e.g. onEvent("click2", "首页", "...") sends
     * {"首页": "..."} under "click2".
     */
    public static void onEvent(String eventId, String key, String value) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put(key, value);
        MobclickAgent.onEvent(App.getInstance(), eventId, attributes);
    }
}
