package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * A course the coach can teach.
 */
public class Course implements Serializable {

    private static final long serialVersionUID = -4009627532216547617L;

    public String courseTmpId;
    public String name;
    public String coursetemid;
    public String coursenewname;
    /** Selection in the course pickers; kept locally. */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
