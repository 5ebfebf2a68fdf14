/*
 * Serializable holder of a single car name string, carname.
 */
package com.teltebex.lili.bean.data;

import java.io.Serializable;

public class CarBrand implements Serializable {

    private static final long serialVersionUID = 7437356398614536604L;

    public String carname;
}
