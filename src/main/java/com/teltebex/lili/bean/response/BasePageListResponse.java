/*
 * Reply envelope whose data wraps one page of items in dataList.
 */
package com.teltebex.lili.bean.response;

import java.util.List;

public class BasePageListResponse<T> extends BaseResponse {
    public Page<T> data;

    public static class Page<T> {
        public List<T> dataList;
    }
}
