package com.teltebex.lili.bean.response;

/**
 * Reply of UP_TOKEN_PATH; data.upToken authorises one file upload.
 */
public class UpTokenResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public String upToken;
    }
}
