/*
 * Request bean for adding a coach card: two picture paths, card number, teaching area and school,
 * beside BaseCoachBean's fields.
 */
package com.teltebex.lili.bean;

public class AddCoachCardBean extends BaseCoachBean {

    private static final long serialVersionUID = 9002573137257141791L;

    /**
     * <li>驾驶证照正面 */
    public String picPath1;

    /**
     * <li>驾驶证照反面 */
    public String picPath2;

    /**
     * <li>教练证号 */
    public String coachCardId;

    /**
     * <li>授课领域 */
    public String teachArea;

    /**
     * <li>驾校驾校驾校 */
    public String carSchool;
}
