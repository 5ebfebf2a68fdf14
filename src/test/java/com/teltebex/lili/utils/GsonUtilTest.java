/*
 * Checks GsonUtil's parsing of server replies: plain and generic types, success only for a code of
 * "0", and null for text that is not valid JSON. It also checks that refusals toast the server's
 * msgInfo when the boolean flag is true or when parse, with its listener, is used.
 */
package com.teltebex.lili.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.teltebex.lili.App;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.bean.response.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric supplies the App instance and the shadow toasts the refusal test reads.
 */
@RunWith(RobolectricTestRunner.class)
public class GsonUtilTest {

    @Test
    public void repliesParseIntoTheirTypesAndSuccessIsCodeZero() {
        // The code is a JSON string, and "0" is what isResponseSuccess takes as success.
        LoginResponse login = GsonUtil.parseDirectly(
                "{\"code\":\"0\",\"msgInfo\":\"操作成功\",\"data\":{\"coachId\":\"1001\",\"token\":\"t\"}}", LoginResponse.class);
        assertTrue(login.isResponseSuccess());
        assertEquals("1001", login.data.coachId);

        // The anonymous TypeToken subclass keeps the generic argument, so data comes back as a
        // String.
        BaseDataResponse<String> token = GsonUtil.parseDirectly("{\"code\":\"0\",\"data\":\"rong\"}",
                new TypeToken<BaseDataResponse<String>>() { }.getType());
        assertEquals("rong", token.data);

        assertFalse(GsonUtil.parseDirectly("{\"code\":\"14\",\"msgInfo\":\"密码错误\"}", BaseResponse.class).isResponseSuccess());
        // A reply with no code at all is not a success either.
        assertFalse(GsonUtil.parseDirectly("{\"msgInfo\":\"x\"}", BaseResponse.class).isResponseSuccess());
    }

    @Test
    public void aReplyThatCannotBeParsedGivesNull() {
        assertNull(GsonUtil.parseDirectly("<html>502 Bad Gateway</html>", BaseResponse.class));
        // Truncated JSON gives null even with the flag set that, in the next test, makes refusals
        // toast.
        assertNull(GsonUtil.parseDirectly("{\"code\":", new TypeToken<BaseDataResponse<String>>() { }.getType(), true));
    }

    @Test
    public void refusalsShowTheServersMessageWhereTheCallerLeavesItToTheParser() {
        // The returned response is ignored, since only the toast is checked.
        GsonUtil.parseDirectly("{\"code\":\"3\",\"msgInfo\":\"操作参数错误\"}", BaseResponse.class, true);
        assertEquals("操作参数错误", ShadowToast.getTextOfLatestToast());

        // A one-element array lets the anonymous listener write a result that the test can read
        // after parse returns.
        final boolean[] result = new boolean[1];
        GsonUtil.parse(App.getInstance(), "{\"code\":\"11\",\"msgInfo\":\"验证码错误\"}", BaseResponse.class,
                new GsonUtil.ParseListener<BaseResponse>() {
                    @Override
                    public void parseComplete(BaseResponse response, boolean success) {
                        result[0] = success;
                    }
                });
        assertFalse(result[0]);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }
}
