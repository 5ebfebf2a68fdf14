/*
 * Request data holding a transaction password and a bank card string.
 */
package com.teltebex.lili.bean;

public class PostUnLockBankBean extends BaseCoachBean {
    private static final long serialVersionUID = -2933362485720816708L;
    public String pw; // 交易密码
    public String bankCard; // 银行卡
}
