package com.teltebex.lili.bean.response;

/**
 * Reply of WD_COUNT_PATH; data is the number of withdrawals left this week, as text.
 */
public class WdCountResponse extends BaseResponse {

    public String data;
}
