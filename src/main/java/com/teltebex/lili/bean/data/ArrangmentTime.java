/*
 * Serializable record holding a single int id.
 */
package com.teltebex.lili.bean.data;

import java.io.Serializable;

public class ArrangmentTime implements Serializable {

    private static final long serialVersionUID = 8309147436203478822L;

    public int id;
}
