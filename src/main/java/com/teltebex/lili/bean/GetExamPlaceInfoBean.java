/*
 * Carries a pdate string together with placeId and drtype ints.
 */
package com.teltebex.lili.bean;

public class GetExamPlaceInfoBean extends BaseCoachBean {
    private static final long serialVersionUID = 324431371746713L;
    public String pdate;
    public int placeId;
    public int drtype;
}
