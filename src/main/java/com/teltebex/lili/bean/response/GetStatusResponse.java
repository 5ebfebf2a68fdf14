package com.teltebex.lili.bean.response;

import com.teltebex.lili.bean.data.WaitData;

/**
 * The coach's current state (the codes MainFragment.updateStatusText shows), the current order and
 * any lessons still waiting for a rating.
 */
public class GetStatusResponse extends BaseResponse {

    public Data data;
    public WaitData wait;

    public static class Data {
        public int state;
        public OrderDetailResponse orderVo;
    }
}
