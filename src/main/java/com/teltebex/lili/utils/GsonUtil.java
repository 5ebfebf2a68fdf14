package com.teltebex.lili.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.teltebex.lili.bean.response.BaseResponse;

import java.lang.reflect.Type;

/**
 * Parses the server's JSON replies. A reply that cannot be parsed gives null.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public interface ParseListener<T> {
        void parseComplete(T result, boolean success);
    }

    public static <T> T parseDirectly(String json, Class<T> cls) {
        return parseDirectly(json, (Type) cls, false);
    }

    public static <T> T parseDirectly(String json, Type type) {
        return parseDirectly(json, type, false);
    }

    public static <T> T parseDirectly(String json, Class<T> cls, boolean showError) {
        return parseDirectly(json, (Type) cls, showError);
    }

    /**
     * @param showError when true, a reply that is not a success shows the server's message
     */
    public static <T> T parseDirectly(String json, Type type, boolean showError) {
        T result;
        try {
            result = gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtil.printLogW("parse failed: " + e.getMessage());
            return null;
        }
        if (showError && result instanceof BaseResponse && !((BaseResponse) result).isResponseSuccess()) {
            ToastUtil.show(((BaseResponse) result).msgInfo);
        }
        return result;
    }

    /**
     * Hands the parsed reply to the listener, success being a parsed reply that the server marks
     * successful; otherwise the server's message is shown here.
     */
    public static <T extends BaseResponse> void parse(Context context, String json, Class<T> cls, ParseListener<T> listener) {
        T result = parseDirectly(json, cls);
        boolean success = result != null && result.isResponseSuccess();
        if (!success && result != null && !ABTextUtil.isEmpty(result.msgInfo)) {
            ToastUtil.showToast(context, result.msgInfo);
        }
        listener.parseComplete(result, success);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
