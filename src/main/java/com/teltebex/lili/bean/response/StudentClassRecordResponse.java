package com.teltebex.lili.bean.response;

import com.teltebex.lili.bean.data.StudentClassRecord;

import java.util.List;

public class StudentClassRecordResponse extends BaseResponse {

    public List<StudentClassRecord> data;
    /** Lessons to count at least, whatever the records add up to. */
    public int max_num;
}
