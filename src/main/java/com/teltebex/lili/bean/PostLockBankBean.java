/*
 * Carries bankName, bankCard, name and mobile, all strings, beyond the inherited coach fields.
 */
package com.teltebex.lili.bean;

public class PostLockBankBean extends BaseCoachBean{
    private static final long serialVersionUID = -2933362485720816708L;

    public String bankName;
    public String bankCard;
    public String name;
    public String mobile;
}
