/*
 * Request data adding a single ccid string to the inherited coach fields.
 */
package com.teltebex.lili.bean;

public class WechatClassBean extends BaseCoachBean {

    public String ccid;

}
