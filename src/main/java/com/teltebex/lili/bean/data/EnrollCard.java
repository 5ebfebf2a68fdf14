package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * One class type on the home page's enrolment cards. A card made with the no-arg constructor has
 * no class name and stands for the "add" tile.
 */
public class EnrollCard implements Serializable {

    private static final long serialVersionUID = -2338785117232713547L;

    private String className;
    private int enrollSum;
    private int newEnroll;

    public EnrollCard() {
    }

    public String getClassName() {
        return className;
    }

    public int getEnrollSum() {
        return enrollSum;
    }

    public int getNewEnroll() {
        return newEnroll;
    }
}
