/*
 * Carries itemIds and appealContent strings beyond the inherited coach fields.
 */
package com.teltebex.lili.bean;

public class PostErrorAppeal extends BaseCoachBean{
    private static final long serialVersionUID = -2933362485720816708L;

    public String itemIds;
    public String appealContent;
}
