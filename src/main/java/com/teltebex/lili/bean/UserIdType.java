/*
 * Request bean pairing a user id with a one-byte user type.
 */
package com.teltebex.lili.bean;

public class UserIdType extends BaseRequestBean {
    //用户id
    public String userId;
    //用户类型
    public byte userType;
}
