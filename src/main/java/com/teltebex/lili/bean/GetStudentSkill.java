/*
 * Carries studentId, subjectId, type and courseId, all strings, beyond the inherited coach fields.
 */
package com.teltebex.lili.bean;

public class GetStudentSkill extends BaseCoachBean {
    private static final long serialVersionUID = -1449897654203862977L;
    public String studentId;
    public String subjectId;
    public String type;
    public String courseId;
}
