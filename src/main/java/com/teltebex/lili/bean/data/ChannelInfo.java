package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * The channel file packed with the app. SERVER_INDEX stays -1 when the file does not set it.
 */
public class ChannelInfo implements Serializable {

    private static final long serialVersionUID = -671474802440347455L;

    public String CHANNEL_NAME;
    public String UMENG_ID;
    public int SERVER_INDEX = -1;
}
