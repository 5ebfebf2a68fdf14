package com.teltebex.lili.bean.response;

/**
 * Reply of the auth-code requests; data.authcode is the code the server sent.
 */
public class AuthcodeResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public String authcode;
    }
}
