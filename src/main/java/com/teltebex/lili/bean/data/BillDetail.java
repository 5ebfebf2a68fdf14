package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * One wallet bill; changevalue is in fen, operatetime in milliseconds.
 */
public class BillDetail implements Serializable {

    private static final long serialVersionUID = 3015694826307355291L;

    public String remark;
    public long operatetime;
    public int changevalue;
}
