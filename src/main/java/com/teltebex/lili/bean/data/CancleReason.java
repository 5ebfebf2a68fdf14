/*
 * Serializable holder of one reason text and its numeric crid.
 */
package com.teltebex.lili.bean.data;

import java.io.Serializable;

public class CancleReason implements Serializable {

    private static final long serialVersionUID = -5981826290961377304L;

    public int crid;
    public String reason;
}
