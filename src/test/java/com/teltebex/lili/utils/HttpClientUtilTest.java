/*
 * Checks the common parameters HttpClientUtil adds to each request and how transport failures
 * reach the error handler, using AppTestCase's server. A form map and a query string are built
 * from the same bean. Then a wrong path and a stopped server each produce a toast.
 */
package com.teltebex.lili.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltebex.lili.App;
import com.teltebex.lili.AppTestCase;
import com.teltebex.lili.bean.GetBaseDataBean;
import com.teltebex.lili.utils.http.OkHttpManager;

import app.http.ResponseErrorHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class HttpClientUtilTest extends AppTestCase {

    @Test
    public void requestsCarryTheTimestampVersionAndUserTheServerNeeds() {
        App.getAppData().setUserId("1001");
        GetBaseDataBean bean = new GetBaseDataBean();

        Map<String, String> form = HttpClientUtil.toPostRequest(bean);
        // The timestamp is in seconds, and a delta of 2 allows for the clock moving during the
        // call.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(form.get("timestamp")), 2);
        assertEquals(App.getInstance().getVersionName(), form.get("v"));
        assertEquals("1001", form.get("userId"));
        assertEquals("1", form.get("userType"));
        // An unset (null) field such as mtime is left out of the form.
        assertFalse(form.containsKey("mtime"));

        bean.mtime = "a b&c";
        String query = HttpClientUtil.toGetRequest(bean);
        // The common parameters come first, in this order, before the bean's own fields.
        assertTrue(query, query.startsWith("timestamp=" + bean.timestamp + "&v=" + bean.v + "&userId=1001&userType=1"));
        // Values are form-encoded: the space becomes + and the & becomes %26.
        assertTrue(query, query.endsWith("&mtime=a+b%26c"));
    }

    @Test
    public void transportFailuresReachTheErrorHandler() throws Exception {
        // Any response that reaches onResponse fails the test, so only the error handler may be
        // called.
        OkHttpManager.Listener<String> ignored = new OkHttpManager.Listener<String>() {
            @Override
            public void onResponse(String response) {
                throw new AssertionError(response);
            }
        };
        HttpClientUtil.get(App.getInstance(), this, "no/such/path", ignored, new ResponseErrorHandler(App.getInstance()));
        // The request runs asynchronously, so the toast is only there after waitForRequests.
        waitForRequests();
        assertEquals("服务器内部错误", ShadowToast.getTextOfLatestToast());

        // Once the server is stopped, the request fails at the transport level instead of getting
        // an HTTP error status.
        server.stop();
        HttpClientUtil.get(App.getInstance(), this, "basic", ignored, new ResponseErrorHandler(App.getInstance()));
        waitForRequests();
        assertEquals("未识别的网络错误", ShadowToast.getTextOfLatestToast());
    }
}
