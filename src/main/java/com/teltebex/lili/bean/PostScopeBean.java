/*
 * Request data adding a distance value to whatever BaseCoachBean carries.
 */
package com.teltebex.lili.bean;

/**
 * 搜索范围请求数据
 *
 */
public class PostScopeBean extends BaseCoachBean {
    private static final long serialVersionUID = 4777479844091878085L;
    public int distance;
}
