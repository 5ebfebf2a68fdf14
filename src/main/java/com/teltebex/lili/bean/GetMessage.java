/*
 * Adds a type string to the inherited paging fields.
 */
package com.teltebex.lili.bean;

public class GetMessage extends BaseListsBean {
    private static final long serialVersionUID = 1688736990600260L;
    public String type;
}
