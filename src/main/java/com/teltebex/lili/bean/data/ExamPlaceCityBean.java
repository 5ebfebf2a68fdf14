/*
 * Serializable pair of a city's id and name, both held as Strings and exposed only through
 * getters.
 */
package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * A city with exam places.
 */
public class ExamPlaceCityBean implements Serializable {

    private static final long serialVersionUID = -6893263457312233418L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
