package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * One withdrawal record. All values come as text: money in fen, times in milliseconds, checkStatus
 * a CheckStatusEnum index.
 */
public class DepositData implements Serializable {

    private static final long serialVersionUID = 7885520926521390114L;

    public String waterid;
    public String bankName;
    public String money;
    public String applyTime;
    public String checkTime;
    public String checkStatus;
    public String checkRemark;
}
