/*
 * Carries studentId, subjectId and courseId, plus the paging fields pageSize and pageNo, which
 * both start at 0.
 */
package com.teltebex.lili.bean;

public class EvaluationRecordBean extends BaseCoachBean {
    private static final long serialVersionUID = 2472767347036215811L;

    public String studentId;
    public String subjectId;
    public String courseId;
    public int pageSize;
    public int pageNo;
}
