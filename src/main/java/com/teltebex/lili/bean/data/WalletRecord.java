package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * One earning in the wallet; performance in fen, date in milliseconds.
 */
public class WalletRecord implements Serializable {

    private static final long serialVersionUID = 1871326557001567218L;

    public String course;
    public long date;
    public int performance;
}
