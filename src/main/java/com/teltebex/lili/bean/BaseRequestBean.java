/*
 * Root serializable bean. Every instance records its creation time in whole seconds, plus the app
 * version name in v.
 */
package com.teltebex.lili.bean;

import com.teltebex.lili.App;

import java.io.Serializable;

public class BaseRequestBean implements Serializable{
    private static final long serialVersionUID = 4029876253829488467L;
    public long timestamp = System.currentTimeMillis()/1000;
    public String v = App.getInstance().getVersionName();
}
