package com.teltebex.lili.bean.response;

import java.util.ArrayList;
import java.util.List;

/**
 * New orders: data is the list shown in the home marquee, ddata the orders students sent to this
 * coach and cdata the open orders.
 */
public class NewPlanListResponse<T> extends BaseResponse {

    public ArrayList<T> data;
    public List<T> ddata;
    public List<T> cdata;
}
