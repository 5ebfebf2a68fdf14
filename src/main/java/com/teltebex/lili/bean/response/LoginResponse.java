package com.teltebex.lili.bean.response;

/**
 * Reply of LOGIN_PATH. On success data carries the coach id and the token; a refused login (code
 * "24") may carry the reason.
 */
public class LoginResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public String coachId;
        public String token;
        public String reason;
    }
}
