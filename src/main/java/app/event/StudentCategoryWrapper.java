/*
 * Holds one StudentCategory value, the same shape as StudentCategoryHolder.
 */
package app.event;

import com.teltebex.lili.bean.enums.StudentCategory;

public class StudentCategoryWrapper{

    public StudentCategory category;

    public StudentCategoryWrapper(StudentCategory category) {
        this.category = category;
    }
}
