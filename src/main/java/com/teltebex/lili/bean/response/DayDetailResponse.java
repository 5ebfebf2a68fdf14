package com.teltebex.lili.bean.response;

/**
 * Today's earnings, both amounts in fen.
 */
public class DayDetailResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public int money;
        public int bonus;
    }
}
