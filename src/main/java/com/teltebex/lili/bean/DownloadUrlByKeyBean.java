/*
 * Carries a picName besides the inherited coach fields.
 */
package com.teltebex.lili.bean;

public class DownloadUrlByKeyBean extends BaseCoachBean {

    private static final long serialVersionUID = -3551198331630201695L;
    public String picName;
}
