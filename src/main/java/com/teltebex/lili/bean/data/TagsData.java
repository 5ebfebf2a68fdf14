package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * A rating item: its name, id, type and the current score ("0" to "100", twenty per star), with a
 * tip for each star count.
 */
public class TagsData implements Serializable {

    private static final long serialVersionUID = -2395530436386271826L;

    public String ctid;
    public String tag;
    public String type;
    public String score;
    public String star1;
    public String star2;
    public String star3;
    public String star4;
    public String star5;
    /** Selection on screen; kept locally. */
    public boolean isChecked;
}
