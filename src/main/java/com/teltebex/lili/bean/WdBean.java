/*
 * Withdrawal request with amount, password and card number as strings, where type defaults to
 * "bank".
 */
package com.teltebex.lili.bean;

/**
 * 提现接口
 *
 */
public class WdBean extends BaseCoachBean {

    private static final long serialVersionUID = 2472767347036215811L;
    public String money; //提现金额
    public String pw; //密码
    public String bankCard; //银行卡号
    public String type = "bank";
}
