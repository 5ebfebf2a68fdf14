/*
 * Carries orderId, tags, studentId, scores and reason, all as strings.
 */
package com.teltebex.lili.bean;

public class EvaluationsBean extends BaseCoachBean {
    public String orderId;
    public String tags;
    public String studentId;
    public String scores;
    public String reason;
}
