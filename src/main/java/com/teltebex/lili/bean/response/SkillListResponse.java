package com.teltebex.lili.bean.response;

import com.teltebex.lili.bean.data.StudentSkill;

import java.util.ArrayList;

/**
 * A student's skill ratings; classHour is the time learned in minutes.
 */
public class SkillListResponse extends BaseResponse {

    public ArrayList<StudentSkill> data;
    public int classHour;
    public String subjectId;
}
