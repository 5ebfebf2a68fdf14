/*
 * Every String field starts empty, so none is null on a fresh instance, while osType and jpush
 * start at 0. The bean also inherits timestamp, v, userId and userType.
 */
package com.teltebex.lili.bean;

public class PostDeviceInfoBean extends BaseCoachBean{
    private static final long serialVersionUID = -25302990320037951L;
    public int osType;
    public int jpush;
    public String osv="";

    public String deviceType="";//设备
    public String imei="";
    public String mac="";
    public String mobile="";
    public String imsi="";
    public String ca="";
    public String ac="";
    public String lge="";
    public String lae="";
    public String appPackName="";
    public String appVersion="";
    public String appCode="";
}
