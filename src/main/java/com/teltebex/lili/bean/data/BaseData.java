package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * One server setting from BASIC_PATH: a key, its text value and the time it last changed.
 */
public class BaseData implements Serializable {

    private static final long serialVersionUID = -4437021389546016522L;

    public String key;
    public String value;
    public long mtime;

    public String getValue() {
        return value;
    }

    public long getMtime() {
        return mtime;
    }
}
