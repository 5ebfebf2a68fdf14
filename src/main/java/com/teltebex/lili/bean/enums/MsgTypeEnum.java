/*
 * Message categories, each tying a server type code to a title and an icon; getType looks up the
 * constant by code.
 */
package com.teltebex.lili.bean.enums;

import com.teltebex.lili.coach.R;

/**
 * 消息类别
 */
public enum MsgTypeEnum {
    MSG_LILI_NEWS("1", "小驾资讯",R.drawable.news_lili), // 普通资讯
    MSG_ORDER("2", "订单消息", R.drawable.news_order), // 订单消息
    MSG_SYSTEM("5", "系统消息",R.drawable.news_system); // 系统消息

    public String msgTypeValue;
    public String title;
    public int iconResId;

    private MsgTypeEnum(String msgTypeValue, String title, int iconResId) {
        this.msgTypeValue = msgTypeValue;
        this.title = title;
        this.iconResId = iconResId;
    }

    /**
     * A null or unmatched code such as "3" returns null, so callers must check the result; "5"
     * gives MSG_SYSTEM.
     */
    public static MsgTypeEnum getType(String typeValue) {
        if (typeValue == null)
            return null;
        for (MsgTypeEnum msgType : MsgTypeEnum.values())
            if (msgType.msgTypeValue.equals(typeValue)) {
                return msgType;
            }
        return null;
    }
}
