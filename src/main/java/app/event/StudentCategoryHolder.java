/*
 * Holds one StudentCategory value in a public field set by the constructor.
 */
package app.event;

import com.teltebex.lili.bean.enums.StudentCategory;

public class StudentCategoryHolder {

    public StudentCategory category;

    public StudentCategoryHolder(StudentCategory category) {
        this.category = category;
    }
}
