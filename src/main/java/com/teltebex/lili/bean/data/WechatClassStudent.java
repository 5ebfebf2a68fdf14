package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * A student of a WeChat class as sent to ADD_WECHAT_CLASS_PATH.
 */
public class WechatClassStudent implements Serializable {

    private static final long serialVersionUID = -7347019655096961342L;

    public String studentId;
    public String stuName;
    public String stuMobile;
    public String stuImg;

    public WechatClassStudent() {
    }
}
