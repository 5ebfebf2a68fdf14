/*
 * Carries pw and a reqType string; the nested ReqType names the two values, SETTING as "0" and
 * CHANGE as "1".
 */
package com.teltebex.lili.bean;

public class PostPayPwBean extends BaseCoachBean{

        private static final long serialVersionUID = -2933362485720816708L;
        public String pw;
        public String reqType; //0设置 1 修改


    public static class ReqType{
        public static final String SETTING="0";
        public static final String CHANGE="1";
    }
}
