package com.teltebex.lili.bean.response;

import java.io.Serializable;

/**
 * The envelope of every reply: code "0" is success, msgInfo is the server's message.
 */
public class BaseResponse implements Serializable {

    public static final String SUCCESS_CODE = "0";

    public String code;
    public String msgInfo;

    public boolean isResponseSuccess() {
        return SUCCESS_CODE.equals(code);
    }
}
