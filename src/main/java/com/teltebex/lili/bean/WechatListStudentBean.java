/*
 * All-students list request whose filters default to empty strings and whose sortType defaults to
 * 1.
 */
package com.teltebex.lili.bean;

/**
 * 所有学员
 *
 */
public class WechatListStudentBean extends BaseListsBean {

    public String type = "";
    public String channel = "";
    public String studentName = "";
    public String state = "";
    public int sortType = 1;
}
