package com.teltebex.lili.bean.response;

/**
 * Reply of DOWN_URL_BY_KEY_PATH; data.downUrl is the download address of a stored file.
 */
public class DownloadResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public String downUrl;
    }
}
