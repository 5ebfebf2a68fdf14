/*
 * Reply envelope whose data field holds a single value of type T.
 */
package com.teltebex.lili.bean.response;

public class BaseDataResponse<T> extends BaseResponse {
    public T data;
}
