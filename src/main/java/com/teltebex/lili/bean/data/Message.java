/*
 * Serializable notice record holding id, text, image, time, order and admin fields; ID_NEW_ORDER
 * is the notice id reserved for new-order prompts.
 */
package com.teltebex.lili.bean.data;

import java.io.Serializable;

public class Message implements Serializable {

    private static final long serialVersionUID = 818996306908275072L;
    public static final String ID_NEW_ORDER = "-999"; // 新订单提示
    public String noticeId;
    public String title;
    public String content;
    public String pic; // image
    public String extra;
    public String digest;
    public long time;
    public String orderId; // 订单ID
    public String msgType; // 消息类型
    public String adminId; // 管理员
    public boolean isDel; // 是否删除标识
    public int type;
    public String readFlag;
    
}
