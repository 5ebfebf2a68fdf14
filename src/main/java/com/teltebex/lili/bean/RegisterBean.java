/*
 * Registration request extending BaseRequestBean with account, password, name and SMS code
 * strings.
 */
package com.teltebex.lili.bean;

/**
 * 注册信息bean
 *
 */
public class RegisterBean extends BaseRequestBean {

    public String mobile;// 账号
    public String password;// 密码
    public String name;
    public String codeInput; //短信验证码
}
