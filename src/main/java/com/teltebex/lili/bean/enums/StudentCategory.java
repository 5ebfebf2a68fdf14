package com.teltebex.lili.bean.enums;

/**
 * 学员分类. The order of the constants is the order of the student tabs and of
 * StudentCounts.course0 to course5.
 */
public enum StudentCategory {
    CONSULT_STU("咨询学员", "0"),
    SUBJECT_1("科目一", "1"),
    SUBJECT_2("科目二", "2"),
    SUBJECT_3("科目三", "3"),
    SUBJECT_4("科目四", "4"),
    GRADUATED_STU("已毕业", "5");

    public String readableName;
    /** The student state the server uses for this category. */
    public String serverValue;

    private StudentCategory(String readableName, String serverValue) {
        this.readableName = readableName;
        this.serverValue = serverValue;
    }

    /**
     * Returns null for a state that matches no category.
     */
    public static StudentCategory getByState(int state) {
        for (StudentCategory category : StudentCategory.values()) {
            if (category.serverValue.equals(String.valueOf(state))) {
                return category;
            }
        }
        return null;
    }
}
