package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * One step of a student's progress through driving school. icon names the step's picture (e.g.
 * "progress_messages"); isPre marks a step not reached yet.
 */
public class ProgressInfo implements Serializable {

    private static final long serialVersionUID = 6330128740470860447L;

    public long ctime;
    public long mtime;
    public String icon;
    public boolean isPre;
    public String result;
}
