/*
 * Reply envelope whose data field is an ArrayList of T items.
 */
package com.teltebex.lili.bean.response;

import java.util.ArrayList;

public class BaseListResponse<T> extends BaseResponse {
    public ArrayList<T> data;
}
