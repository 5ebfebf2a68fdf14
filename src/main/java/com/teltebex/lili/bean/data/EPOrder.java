package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * An exam-place booking as placed. rstart is in milliseconds; the amounts are in fen, favorUse and
 * favorGen in hundredths of an hour.
 */
public class EPOrder implements Serializable {

    private static final long serialVersionUID = -1779101420339315713L;

    protected String orderId;
    protected String carNo;
    protected String placeName;
    protected long rstart;
    /** 1 C1, 2 C2. */
    protected int drtype;
    /** Subject: 2 or 3. */
    protected int type;
    /** 2 for cash back, otherwise practice hours are granted. */
    protected int favorType;
    protected int priceTotal;
    protected int payTotal;
    protected int couponTotal;
    protected int favorUse;
    protected int favorGen;
    protected int returnTotal;

    public String getOrderId() {
        return orderId;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getPlaceName() {
        return placeName;
    }

    public long getRstart() {
        return rstart;
    }

    public int getDrtype() {
        return drtype;
    }

    public int getType() {
        return type;
    }

    public int getFavorType() {
        return favorType;
    }

    public int getPriceTotal() {
        return priceTotal;
    }

    public int getPayTotal() {
        return payTotal;
    }

    public int getCouponTotal() {
        return couponTotal;
    }

    public int getFavorUse() {
        return favorUse;
    }

    public int getFavorGen() {
        return favorGen;
    }

    public int getReturnTotal() {
        return returnTotal;
    }
}
