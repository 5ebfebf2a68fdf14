package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * The start-up poster: its image and the page it links to.
 */
public class Poster implements Serializable {

    private static final long serialVersionUID = 4034931106633213340L;

    public String posterpic;
    public String posterurl;
}
