/*
 * Request data with a handle type, a list string, a template id and a template name.
 */
package com.teltebex.lili.bean;

public class SaveTemplateBean extends BaseCoachBean {

    private static final long serialVersionUID = -7143707675276010598L;
    public int handleType;
    public String list;
    public int tempId;
    public String tempName;
}
