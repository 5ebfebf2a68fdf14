/*
 * agreement starts as the string "1", so every new instance already holds that value.
 */
package com.teltebex.lili.bean;

public class PostAgreement extends BaseCoachBean{

    private static final long serialVersionUID = -2933362485720816708L;
    public String agreement = "1";
}
