/*
 * Adds a state string, empty by default, to the inherited paging fields.
 */
package com.teltebex.lili.bean;

public class GetExamPlaceOrder extends BaseListsBean {
    private static final long serialVersionUID = 16887369906355L;
    public String state="";
}
