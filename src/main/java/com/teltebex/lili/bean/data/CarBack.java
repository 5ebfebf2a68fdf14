package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * Reply data of a car status change; income is the message shown on going off duty.
 */
public class CarBack implements Serializable {

    private static final long serialVersionUID = 1208874416427830637L;

    public String income;
}
