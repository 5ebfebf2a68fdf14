package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * The latest message of one message category; type is a MsgTypeEnum value.
 */
public class MsgCenterItem implements Serializable {

    private static final long serialVersionUID = -4718012766000480353L;

    public String type;
    public String title;
    public String digest;
    public String content;
    /** Milliseconds; -1 when there is no message yet. */
    public long time;

    public MsgCenterItem(String type, long time, String title) {
        this.type = type;
        this.time = time;
        this.title = title;
    }

    public String getType() {
        return type;
    }
}
