/*
 * List request, extending BaseListsBean, that adds a class id.
 */
package com.teltebex.lili.bean;

public class WechatEnrollBean extends BaseListsBean {
    public String classId;
}
