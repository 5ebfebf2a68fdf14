package com.teltebex.lili.bean.enums;

/**
 * What the coach can do with a student from the operations dialog: pin or unpin the student, or
 * move the student to another category.
 */
public enum StudentCategoryOperation {
    MOVE_TOP(null),
    CANCEL_TOP(null),
    TO_CONSULT_STU(StudentCategory.CONSULT_STU),
    TO_SUBJECT_1(StudentCategory.SUBJECT_1),
    TO_SUBJECT_2(StudentCategory.SUBJECT_2),
    TO_SUBJECT_3(StudentCategory.SUBJECT_3),
    TO_SUBJECT_4(StudentCategory.SUBJECT_4),
    TO_GRADUATED_STU(StudentCategory.GRADUATED_STU);

    private StudentCategory category;

    private StudentCategoryOperation(StudentCategory category) {
        this.category = category;
    }

    /**
     * The category a move goes to; null for MOVE_TOP and CANCEL_TOP.
     */
    public StudentCategory toStudentCategory() {
        return category;
    }
}
