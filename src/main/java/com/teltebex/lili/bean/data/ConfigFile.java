package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * A home page banner: the page it opens and its image.
 */
public class ConfigFile implements Serializable {

    private static final long serialVersionUID = 4390563718226127160L;

    private String url;
    private String img3xUrl;

    public String getUrl() {
        return url;
    }

    public String getImg3xUrl() {
        return img3xUrl;
    }
}
