package com.teltebex.lili.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.teltebex.lili.App;
import com.teltebex.lili.utils.MD5Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    @Test
    public void theStoreKeepsWhatItSavesAcrossARestart() throws Exception {
        AppData data = App.getAppData();
        data.setMobile("13800000001");
        data.setPassword("secret");
        data.setToken("token-1");
        data.setCity("上海市");
        data.saveData(App.getInstance());

        AppData restarted = AppData.init(App.getInstance());
        assertNotSame(data, restarted);
        assertEquals("13800000001", restarted.getMobile());
        assertEquals(MD5Security.md5("secret"), restarted.getPassword());
        assertEquals("token-1", restarted.getToken());
        assertEquals("上海", restarted.getCity());
    }
}
