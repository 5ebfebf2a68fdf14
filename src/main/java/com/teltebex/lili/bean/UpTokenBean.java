/*
 * Upload-token request extending BaseRequestBean with a user id and a byte-sized user type.
 */
package com.teltebex.lili.bean;

/**
 * 上传token请求bean
 *
 */
public class UpTokenBean extends BaseRequestBean {

    private static final long serialVersionUID = 3582312286978973334L;
    public String userId;
    public byte userType;
}
