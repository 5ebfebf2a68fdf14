package com.teltebex.lili.bean.response;

import com.teltebex.lili.bean.data.Template;

import java.util.ArrayList;

/**
 * The coach's schedule templates: tempNameList holds one entry per template, classTempList the
 * classes of all templates (matched by tempId).
 */
public class TemplateListResponse extends BaseResponse {

    public ArrayList<Template> classTempList;
    public ArrayList<Template> tempNameList;
}
