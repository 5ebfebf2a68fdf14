package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * A course the coach can teach.
 */
public class Course implements Serializable {

    private static final long serialVersionUID = -4009627532216547617L;

    public String coursetemid;
    public String coursenewname;
    /** The drive type (1 C1, 2 C2) and the class type ("1" on the spot, "3" timed schedule) it is taught in. */
    public int dftype;
    public String ctype;
    /** Selection in the course pickers; kept locally. */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
