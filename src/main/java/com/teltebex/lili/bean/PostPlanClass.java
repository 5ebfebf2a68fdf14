/*
 * Carries orderId, placeName and state strings, an int placeId, and placeLge and placeLae as
 * doubles.
 */
package com.teltebex.lili.bean;

public class PostPlanClass extends BaseCoachBean{
    private static final long serialVersionUID = -2933362485720816708L;
    public String orderId;
    public String placeName;
    public int placeId;
    public double placeLge;
    public double placeLae;
    public String state;
}
