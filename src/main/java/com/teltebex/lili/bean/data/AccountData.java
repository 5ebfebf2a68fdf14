package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * Wallet summary, both amounts in fen.
 */
public class AccountData implements Serializable {

    private static final long serialVersionUID = 6417403640213871503L;

    public long money;
    public int performance;
}
