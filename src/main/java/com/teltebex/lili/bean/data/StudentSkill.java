package com.teltebex.lili.bean.data;

import java.io.Serializable;
import java.util.List;

/**
 * One rating of a student: tags and scores are parallel lists; cotime is in milliseconds.
 */
public class StudentSkill implements Serializable {

    private static final long serialVersionUID = 7153553694460305823L;

    public String courseId;
    public long cotime;
    public String oneWord;
    public List<String> tags;
    public List<Integer> scores;
}
