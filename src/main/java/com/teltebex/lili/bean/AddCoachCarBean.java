/*
 * Serializable public fields for a car: brand, plate, type, drivingLicense, picPath1, drtype,
 * carId and operateType, plus the inherited userId and userType.
 */
package com.teltebex.lili.bean;

public class AddCoachCarBean extends BaseCoachBean{
    private static final long serialVersionUID = 2505803926551916517L;
    public String brandName;
    public String licensePlateNumber;
    public String carType;
    public String drivingLicense;
    public String picPath1;
    public String drtype;
    public String carId;
    public int operateType;
}
