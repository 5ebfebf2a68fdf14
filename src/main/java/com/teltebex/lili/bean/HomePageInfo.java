/*
 * Extends BaseResponse with private fields and plain accessors for a home page's data. coachClass,
 * wechatClass and classList have getters but no setters, so no method in this class ever assigns
 * them. Every other field has both a getter and a setter.
 */
package com.teltebex.lili.bean;

import com.teltebex.lili.bean.data.Arrangment;
import com.teltebex.lili.bean.data.EnrollCard;
import com.teltebex.lili.bean.data.WechatClass;
import com.teltebex.lili.bean.response.BaseResponse;

import java.util.List;

public class HomePageInfo extends BaseResponse {

    private Arrangment coachClass;
    private WechatClass wechatClass;

    private int wstate;
    private String studentName;
    private long rstart;
    private int waitComment;
    private int totalAccount;
    private List<EnrollCard> classList;
    private int acceptOrderDis;
    private String courses;



    public Arrangment getCoachClass() {
        return coachClass;
    }

    public int getWaitComment() {
        return waitComment;
    }

    public void setWaitComment(int waitComment) {
        this.waitComment = waitComment;
    }

    public long getRstart() {
        return rstart;
    }

    public void setRstart(long rstart) {
        this.rstart = rstart;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * code is the field inherited from BaseResponse; these two accessors read and write it
     * directly.
     */
    public String getCode(){
        return code;
    }

    public void setCode(String code){
        this.code = code;
    }
    public int getWstate() {
        return wstate;
    }

    public void setWstate(int wstate) {
        this.wstate = wstate;
    }

    public int getTotalAccount() {
        return totalAccount;
    }

    public void setTotalAccount(int totalAccount) {
        this.totalAccount = totalAccount;
    }

    public List<EnrollCard> getClassList() {
        return classList;
    }

    public int getAcceptOrderDis() {
        return acceptOrderDis;
    }

    public void setAcceptOrderDis(int acceptOrderDis) {
        this.acceptOrderDis = acceptOrderDis;
    }

    public String getCourses() {
        return courses;
    }

    public void setCourses(String courses) {
        this.courses = courses;
    }

    public WechatClass getWechatClass() {
        return wechatClass;
    }
}
